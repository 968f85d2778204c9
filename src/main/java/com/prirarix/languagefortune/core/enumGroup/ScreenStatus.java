package com.prirarix.languagefortune.core.enumGroup;

/**
 * Panel shown in the player; ordinal switches rely on this order.
 */
public enum ScreenStatus {
	MEDIA, SCRIPT, WORDS
}
