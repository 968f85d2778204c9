package com.prirarix.languagefortune.core.enumGroup;

/**
 * Change made to a category's file list.
 */
public enum FileStatus {
	Insert, Add, Delete
}
