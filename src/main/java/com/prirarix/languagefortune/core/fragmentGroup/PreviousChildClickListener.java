/*
 * Steps back one child button inside the current group, and crosses into the group on the left
 * when the current child has no left sibling. If the fragment's abModeChildBackward returns true,
 * the step stops there. Whether the target is selected by a simulated click or only played from
 * its start depends on the clicked state of the current child and group. Any exception is printed
 * and swallowed.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.ButtonType;

public class PreviousChildClickListener implements View.OnClickListener {

    public final CommonMediaPlayerBaseFragment owner;

    public PreviousChildClickListener(CommonMediaPlayerBaseFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            v.startAnimation(owner.animAlpha);

            SpecialButton sb = owner.currentSbtn;

            // Only a group with a current child can step back; in every other case playback stays
            // as it is.
            if (sb == null || !sb.isGroup || sb.curSbtnChild == null) {
                return;
            }

            SpecialButton csc = sb.curSbtnChild.leftSbtn;
            if (csc != null) {
                if (owner.abModeChildBackward()) {
                    return;
                }

                // If the current child is clicked, the click passes to its left sibling; otherwise
                // only the highlight moves (in tube mode) and playback jumps to the sibling's
                // start point.
                if (sb.curSbtnChild.isClicked) {
                    csc.callOnClick();
                } else {
                    double tms = csc.btnStartPoint;
                    if (StaticMembers.isTube) {
                        VideoDuration.changeButtonStyle(owner.getActivity(), sb.curSbtnChild
                                , ButtonType.NORMAL, StaticMembers.childButtonTextSize);
                        VideoDuration.changeButtonStyle(owner.getActivity(), csc
                                , ButtonType.ONGOING, StaticMembers.childButtonTextSize);
                    }
                    owner.mpc.setJumpToPositionAndPlay(tms);
                }
            } else {
                if (owner.abModeChildBackward()) {
                    return;
                }

                // With no left sibling, the step goes to the previous group and uses the child
                // that getFirstOrLastChildButton(false) picks there; nothing happens when there is
                // no previous group.
                SpecialButton prevGroupSb = sb.leftSbtn;

                // If the group is clicked, an unclicked child still makes the previous group
                // clicked before the jump; if the group is unclicked, only playback jumps.
                if (owner.currentSbtn.isClicked) {
                    if (sb.curSbtnChild.isClicked) {
                        if (prevGroupSb != null) {
                            prevGroupSb.callOnClick();
                            prevGroupSb.clickFirstOrLastChildButton(false);
                        }
                    } else {
                        if (prevGroupSb != null) {
                            csc = prevGroupSb.getFirstOrLastChildButton(false);
                            if (csc != null) {
                                prevGroupSb.callOnClick();
                                owner.mpc.setJumpToPositionAndPlay(csc.btnStartPoint);
                            }
                        }
                    }
                } else {
                    if (sb.curSbtnChild.isClicked) {
                        if (prevGroupSb != null) {

                            prevGroupSb.callOnClick();
                            prevGroupSb.clickFirstOrLastChildButton(false);
                        }
                    } else {
                        if (prevGroupSb != null) {
                            csc = prevGroupSb.getFirstOrLastChildButton(false);
                            if (csc != null) {
                                owner.mpc.setJumpToPositionAndPlay(csc.btnStartPoint);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
