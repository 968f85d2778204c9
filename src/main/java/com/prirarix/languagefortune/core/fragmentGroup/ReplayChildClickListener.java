/*
 * Replays the current group's current child by simulating a click on it. Taps are skipped while
 * buttons are being split, and with no current child there is neither a click nor an animation.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

public class ReplayChildClickListener implements View.OnClickListener {

    public final CommonMediaPlayerBaseFragment owner;

    public ReplayChildClickListener(CommonMediaPlayerBaseFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.isButtonSplitStatus) {
            return;
        }

        if (owner.currentSbtn != null && owner.currentSbtn.curSbtnChild != null) {
            v.startAnimation(owner.animAlpha);
            owner.currentSbtn.curSbtnChild.callOnClick();
        }
    }

}
