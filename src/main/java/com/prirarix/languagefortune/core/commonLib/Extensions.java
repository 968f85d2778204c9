package com.prirarix.languagefortune.core.commonLib;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Media file extensions, lower case with the leading dot (".mp4"); recordings are ".3gpp".
 */
public class Extensions {
	public static final Set<String> VIDEO = new HashSet<String>(Arrays.asList(
			".mp4", ".mkv", ".avi", ".3gp", ".webm", ".mov", ".wmv", ".flv", ".m4v", ".mpg", ".mpeg", ".ts"));
	public static final Set<String> AUDIO = new HashSet<String>(Arrays.asList(
			".mp3", ".m4a", ".wav", ".aac", ".ogg", ".flac", ".wma", ".3gpp", ".amr"));
}
