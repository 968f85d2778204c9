package com.prirarix.languagefortune.core.enumGroup;

/**
 * How a media file was opened.
 */
public enum OpenType {
	MEDIAFILE, HISTORY, OTHERSUBTITLE
}
