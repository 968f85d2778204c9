/*
 * Plays the stretch from the current split position to the fragment's right end point. Before
 * that, the button saved in the shared field btnTempLeftOrRightForSplit goes back to normal style,
 * so only the tapped one shows the clicked style.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;
import android.widget.Button;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.enumGroup.ButtonType;

public class SplitRightClickListener implements View.OnClickListener {
    public final CommonMediaPlayerBaseFragment owner;

    public SplitRightClickListener(CommonMediaPlayerBaseFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.btnTempLeftOrRightForSplit != null) {
            VideoDuration.changeButtonStyle(this.owner.getActivity(), this.owner.btnTempLeftOrRightForSplit, ButtonType.NORMAL, this.owner.textSizeBeforeSplit);
        }
        // The cast throws ClassCastException unless the tapped view is a Button. The saved button
        // is the one that the next left or right tap resets.
        this.owner.btnTempLeftOrRightForSplit = (Button) v;
        VideoDuration.changeButtonStyle(this.owner.getActivity(), this.owner.btnTempLeftOrRightForSplit, ButtonType.CLICKED, this.owner.textSizeBeforeSplit);
        this.owner.checkSplit.displayTime(this.owner.checkSplit.getCurrentPosition());
        // The current position is the start and newRightEndPoint is the end, with the final flag
        // true for this right-side playback.
        this.owner.mpc.playPartForCheckBeforeSplit(this.owner.checkSplit.getCurrentPosition(), this.owner.checkSplit.newRightEndPoint, true);
    }
}
