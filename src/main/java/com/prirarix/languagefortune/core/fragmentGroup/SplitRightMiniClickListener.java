package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;
import android.widget.Button;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.enumGroup.ButtonType;

/**
 * Short right preview button: replays from the current check position up to newRightEndPointMini.
 * Clicking it moves the highlight here from whichever left or right preview button held it.
 */
public class SplitRightMiniClickListener implements View.OnClickListener {
	/**
	 * The highlight state lives in the fragment's btnTempLeftOrRightForSplit, so all preview
	 * listeners see the same button.
	 */
	public final CommonMediaPlayerBaseFragment owner;

	public SplitRightMiniClickListener(CommonMediaPlayerBaseFragment owner) {
		this.owner = owner;
	}

	// Play from the current split position up to the short right end point.
	@Override
	public void onClick(View v) {
		// 1) change the NORMAL button.
		if (owner.btnTempLeftOrRightForSplit != null) {
			// Only one left or right preview button is highlighted at a time; the previous one is
			// reset first.
			VideoDuration.changeButtonStyle(owner.getActivity(), owner.btnTempLeftOrRightForSplit, ButtonType.NORMAL,
					owner.textSizeBeforeSplit);
		}

		// 2) Save clicked button.
		owner.btnTempLeftOrRightForSplit = (Button) v;

		// 3) Set background color for the clicked button.
		VideoDuration.changeButtonStyle(owner.getActivity(), owner.btnTempLeftOrRightForSplit, ButtonType.CLICKED,
				owner.textSizeBeforeSplit);

		// 4) Display time on label.
		owner.checkSplit.displayTime(owner.checkSplit.getCurrentPosition());

		// 5) Save variables for position time and play.
		double startPoint = owner.checkSplit.getCurrentPosition();
		// Here the current split position is the start and the short right point is the end, the
		// reverse of the left previews.
		double endPoint = owner.checkSplit.newRightEndPointMini;

		// This is the only preview call that passes true as the last argument.
		owner.mpc.playPartForCheckBeforeSplit(startPoint, endPoint, true);
	}
}
