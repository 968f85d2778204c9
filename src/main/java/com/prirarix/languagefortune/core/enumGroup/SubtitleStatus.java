package com.prirarix.languagefortune.core.enumGroup;

/**
 * Source of the segment buttons.
 */
public enum SubtitleStatus {
	DefaultButtons, Subtitles, OtherSubtitle
}
