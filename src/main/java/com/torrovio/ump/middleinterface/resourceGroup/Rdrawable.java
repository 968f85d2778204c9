package com.torrovio.ump.middleinterface.resourceGroup;

/**
 * Drawable ids the player uses; the app assigns them from its R in setInterface.
 */
public class Rdrawable {
	/**
	 * Each id is 0 until setInterface assigns it, and 0 is no valid resource.
	 */
	public static int media_play;
	public static int media_repeat;
	public static int media_repeat_1;
	public static int media_pause;
	public static int btn_backgroud_new_orange_rectangle;
	public static int btn_backgroud_new_blue_rectangle;
}
