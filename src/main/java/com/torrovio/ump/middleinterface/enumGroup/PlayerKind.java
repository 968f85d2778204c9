/*
 * Names the kind of playback backend a player instance uses.
 */
package com.torrovio.ump.middleinterface.enumGroup;

public enum PlayerKind {
	
	Exo,
	Vlc,
	Tube;
	
}
