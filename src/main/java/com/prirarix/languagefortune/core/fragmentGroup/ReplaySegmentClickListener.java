/*
 * Replays the current button by simulating a click on it. Taps are ignored in split mode or when
 * there is no current button, and any exception is printed and swallowed.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

public class ReplaySegmentClickListener implements View.OnClickListener {

    public final CommonMediaPlayerBaseFragment owner;

    public ReplaySegmentClickListener(CommonMediaPlayerBaseFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            if (owner.isButtonSplitStatus) {
                return;
            }

            if (owner.currentSbtn != null) {
                v.startAnimation(owner.animAlpha);
                owner.currentSbtn.callOnClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
