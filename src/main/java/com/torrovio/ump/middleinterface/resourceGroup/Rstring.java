package com.torrovio.ump.middleinterface.resourceGroup;

/**
 * String ids the player uses; the app assigns them from its R in setInterface. The jump_* strings
 * take one format argument.
 */
public class Rstring {
	public static int notice_repeat_released;
	public static int notice_repeat_started;
	/**
	 * Like the others, this is 0 until setInterface assigns it. Once assigned, it must be
	 * formatted with its one argument.
	 */
	public static int jump_forward;
	public static int jump_backward;
	public static int jump_forward_move;
	public static int jump_backward_move;
}
