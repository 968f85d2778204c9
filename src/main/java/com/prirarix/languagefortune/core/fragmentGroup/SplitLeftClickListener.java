package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;
import android.widget.Button;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.enumGroup.ButtonType;

/**
 * Left preview button: replays from newLeftStartPoint up to the current check position, so the
 * left side of a pending split can be heard. Only one preview button is highlighted at a time,
 * shared with the other preview listeners.
 */
public class SplitLeftClickListener implements View.OnClickListener {
	/**
	 * The fragment whose split-check positions, preview highlight and player are used on every
	 * click.
	 */
	public final CommonMediaPlayerBaseFragment owner;

	public SplitLeftClickListener(CommonMediaPlayerBaseFragment owner) {
		this.owner = owner;
	}

	// Play from the new left start point up to the current split position.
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
		double startPoint = owner.checkSplit.newLeftStartPoint;
		// The end point is read at click time, so it reflects the latest increase or decrease
		// step.
		double endPoint = owner.checkSplit.getCurrentPosition();

		// The last argument is false here, as in the other left-side preview, and true only in the
		// right-side preview.
		owner.mpc.playPartForCheckBeforeSplit(startPoint, endPoint, false);
	}
}
