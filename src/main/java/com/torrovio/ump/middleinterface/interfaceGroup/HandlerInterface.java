package com.torrovio.ump.middleinterface.interfaceGroup;

import com.torrovio.ump.middleinterface.enumGroup.PlayerStatus;

/**
 * Callbacks a player sends to the screen that hosts it; positions are in milliseconds.
 */
public interface HandlerInterface {

	void onPlayerStatusChanged(PlayerStatus playerStatus);

	void onReceiveCurrentPosition(double currentPosition);

	void onFromPartPlay(double position);

	/**
	 * isShow says whether the screen shows the time difference or hides it.
	 */
	void setShowTimeDifference(boolean isShow);
}
