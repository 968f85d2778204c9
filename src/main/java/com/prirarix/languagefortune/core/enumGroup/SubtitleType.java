package com.prirarix.languagefortune.core.enumGroup;

/**
 * Subtitle format; ordinal switches rely on this order.
 */
public enum SubtitleType {
	Srt, Smi, DefaultButton, WithYouTube
}
