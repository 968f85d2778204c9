/*
 * Handles the decrease-seconds button in two fragment modes. In caption sync mode it pauses
 * playback and tells syncCaptions to step backward. In split mode it steps the split point back
 * through checkSplit, refreshes the step label and the arrow buttons, and moves the player to the
 * new point without playing. It then shows that point's offset from the split button's start on
 * the part or child-part label. It matches IncreaseSecondsClickListener except that setIncrease
 * receives false.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.enumGroup.ButtonType;

public class DecreaseSecondsClickListener implements View.OnClickListener {
	public final CommonMediaPlayerBaseFragment owner;

	public DecreaseSecondsClickListener(CommonMediaPlayerBaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		v.startAnimation(owner.animAlpha);

		// Sync mode is tested first, so if both flags are set only the caption step happens.
		if (owner.isSyncStatus) {
			owner.pauseMediaPlayer();
			owner.syncCaptions.setIncrease(false);

		} else if (owner.isButtonSplitStatus) {
			// If media player was playing, put it on pause.
			owner.mpc.pausePlayPartForCheckBeforeSplit();

			// change the NORMAL button.
			if (owner.btnTempLeftOrRightForSplit != null) {
				VideoDuration.changeButtonStyle(owner.getActivity(), owner.btnTempLeftOrRightForSplit,
						ButtonType.NORMAL, owner.textSizeBeforeSplit);
			}

			// The step is applied before the label and the arrow buttons are refreshed, so both
			// reflect the new position.
			owner.checkSplit.setIncrease(false);
			owner.lblTimeIncrease.setText(owner.checkSplit.getCurrentIncreaseAmount());
			owner.checkSplit.setEnableLeftAndRightButton(owner.btnIncreaseSeconds, owner.btnDecreaseSeconds);

			// The seek is skipped when the stepped position equals curPositionBeforeSplit.
			double movePosition = owner.checkSplit.getCurrentPosition();
			if (movePosition != owner.curPositionBeforeSplit) {
				// 3) Move player to the new position without playing.
				owner.mpc.jumpToPosition(movePosition, false);
			}

			// 4) Display split time on label.
			SpecialButton sbtnTemp = owner.curSbtnBeforeSplit;

			if (sbtnTemp.isChildButton() == false) {
				// The label shows time relative to the button's own start: a split at 12.5 with
				// btnStartPoint 10.0 displays displayTime(2.5).
				owner.lblPartTime.setText(VideoDuration.displayTime(movePosition - sbtnTemp.btnStartPoint));
			} else {
				owner.lblPartTimeChild.setText(VideoDuration.displayTime(movePosition - sbtnTemp.btnStartPoint));
			}
		}
	}
}
