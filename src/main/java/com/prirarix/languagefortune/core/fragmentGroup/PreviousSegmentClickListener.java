/*
 * Moves playback to the previous top-level button. It wraps to the last button in the row when
 * there is no clickable left neighbour. With no current button, it seeks to the last button's
 * start and plays.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;
import android.widget.LinearLayout;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.ButtonType;

public class PreviousSegmentClickListener implements View.OnClickListener {

    public final CommonMediaPlayerBaseFragment owner;

    public PreviousSegmentClickListener(CommonMediaPlayerBaseFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            v.startAnimation(owner.animAlpha);
            if (owner.currentSbtn != null) {
                if (owner.currentSbtn.isGroup) {
                    // Leaving a group resets its child stepping and clears the player's child-play
                    // flag before the switch.
                    owner.currentSbtn.setInitPrevChildSbtn(true);
                    owner.mpc.isChildButtonPlayOfGroupButton = false;
                }
                SpecialButton currentSbtn = owner.currentSbtn;
                LinearLayout llBtns = owner.llBtns;
                // previous clickable button, wrapping around to the last one
                SpecialButton ps = null;
                if (currentSbtn != null) {
                    SpecialButton leftSbtn = currentSbtn.leftSbtn;
                    if (leftSbtn != null && leftSbtn.isClickable()) {
                        ps = leftSbtn;
                    }
                }
                // Wrap-around: a missing or non-clickable left neighbour falls back to the last
                // button in the row, so the first button's predecessor is the last one.
                if (ps == null) {
                    ps = SpecialButton.getLastButton(llBtns);
                }

                if (ps != null) {
                    // If the current button is clicked, the click passes to the target; otherwise
                    // only the tube-mode highlight moves and playback jumps to the target's start.
                    if (owner.currentSbtn.isClicked) {
                        ps.callOnClick();
                    } else {
                        if (StaticMembers.isTube) {
                            VideoDuration.changeButtonStyle(owner.getActivity(), owner.currentSbtn
                                    , ButtonType.NORMAL, StaticMembers.groupButtonTextSize);
                            VideoDuration.changeButtonStyle(owner.getActivity(), ps
                                    , ButtonType.ONGOING, StaticMembers.groupButtonTextSize);
                        }
                        owner.mpc.setJumpToPositionAndPlay(ps.btnStartPoint);
                    }
                }
            } else {
                SpecialButton sbl = SpecialButton.getLastButton(owner.llBtns);
                if (sbl != null) {
                    owner.mpc.seekTo((long) sbl.btnStartPoint);
                    owner.mpc.play();
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed instead of being passed to the click
            // dispatcher.
            e.printStackTrace();
        }
    }

}
