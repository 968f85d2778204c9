/*
 * Enumerates player status values, including the endings of part play and check play.
 */
package com.torrovio.ump.middleinterface.enumGroup;

public enum PlayerStatus {
	RESET,
	PAUSE,
	RESUME,
	PART_PLAY_FINISHED,
	PART_PLAY_RELEASE,
	CHILD_BUTTON_PLAY_FINISHED,
	TEMP_PlAY_FOR_CHECK_BEFORE_SPLIT_FINISHED;
	
}
