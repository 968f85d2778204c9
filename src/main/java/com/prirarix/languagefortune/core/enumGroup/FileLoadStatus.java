package com.prirarix.languagefortune.core.enumGroup;

/**
 * Result of loading an interview file; QuestionFragment switches on the ordinal.
 */
public enum FileLoadStatus {
	Normal, NoRealFile, NewFile
}
