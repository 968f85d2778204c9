package com.prirarix.languagefortune.core.enumGroup;

/**
 * Position of the current file in its category list.
 */
public enum CurrentFilePosition {
	None, OnlyOne, First, Middle, Last
}
