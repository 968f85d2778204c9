package com.prirarix.languagefortune.core.enumGroup;

/**
 * Look of a segment button or label: NORMAL, CLICKED (selected) or ONGOING (playing).
 */
public enum ButtonType {
	NORMAL, CLICKED, ONGOING
}
