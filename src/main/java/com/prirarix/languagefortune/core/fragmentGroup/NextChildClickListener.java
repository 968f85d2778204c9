/*
 * Moves playback forward by one child button. With no current button it starts playing from sbA
 * or, failing that, from the first button in llBtns. With a current group it steps to the next
 * child; at the last child it moves on to the next group's first child or to the fragment's
 * forward button. abModeChildForward is consulted before each step and ends the click when it
 * returns true. Buttons that are not groups, and groups without a selected child, are ignored.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.ButtonType;

public class NextChildClickListener implements View.OnClickListener {

    public final CommonMediaPlayerBaseFragment owner;

    public NextChildClickListener(CommonMediaPlayerBaseFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            v.startAnimation(owner.animAlpha);

            if (owner.currentSbtn == null) {
                // sbA takes priority over the first button whenever it is set.
                SpecialButton sbf = owner.sbA != null ? owner.sbA
                        : SpecialButton.getFirstButton(owner.llBtns);

                if (sbf != null) {
                    // The start point is a double and is truncated to long for seekTo: 12.9 seeks
                    // to 12.
                    owner.mpc.seekTo((long) sbf.btnStartPoint);
                    owner.mpc.play();
                }
                return;
            }

            if (!owner.currentSbtn.isGroup || owner.currentSbtn.curSbtnChild == null) {
                return;
            }

            SpecialButton csc = owner.currentSbtn.curSbtnChild.rightSbtn;
            if (csc != null) {
                if (owner.abModeChildForward()) {
                    return;
                }

                // A clicked child passes the click on to the next child. Otherwise playback only
                // jumps to the next child's start, and in the Tube app the highlight moves from
                // the current child to the next one.
                if (owner.currentSbtn.curSbtnChild.isClicked) {
                    csc.callOnClick();
                } else {
                    double tms = csc.btnStartPoint;
                    if (StaticMembers.isTube) {
                        VideoDuration.changeButtonStyle(owner.getActivity(), owner.currentSbtn.curSbtnChild
                                , ButtonType.NORMAL, StaticMembers.childButtonTextSize);
                        VideoDuration.changeButtonStyle(owner.getActivity(), csc
                                , ButtonType.ONGOING, StaticMembers.childButtonTextSize);
                    }
                    owner.mpc.setJumpToPositionAndPlay(tms);
                }
            } else {
                if (owner.abModeChildForward()) {
                    return;
                }

                // At the last child the outcome depends only on the child's isClicked, whatever
                // the group's state. A clicked child leads to clicking the next group and
                // selecting its first child; an unclicked child uses the forward button.
                if (owner.currentSbtn.isClicked) {
                    if (owner.currentSbtn.curSbtnChild.isClicked) {
                        SpecialButton sb = owner.currentSbtn.rightSbtn;
                        if (sb != null) {
                            sb.callOnClick();
                            // This runs after the group click; when there is no right group
                            // nothing happens.
                            sb.clickFirstOrLastChildButton(true);
                        }
                    } else {
                        owner.imgDybtnForward.callOnClick();
                    }
                } else if (owner.currentSbtn.curSbtnChild.isClicked) {
                    SpecialButton sb = owner.currentSbtn.rightSbtn;
                    if (sb != null) {
                        sb.callOnClick();
                        sb.clickFirstOrLastChildButton(true);
                    }
                } else {
                    owner.imgDybtnForward.callOnClick();
                }
            }
        } catch (Exception e) {
            // Any exception is only logged, and the click ends quietly.
            e.printStackTrace();
        }
    }

}
