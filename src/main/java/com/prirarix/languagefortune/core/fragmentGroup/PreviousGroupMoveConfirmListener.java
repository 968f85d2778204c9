/*
 * Runs when the user confirms moving a child button into the group on its left. The child is
 * unlinked from its siblings and from its group's layout, appended after the left group's last
 * child, and both groups' ranges are resized. Next, the left group and the child's new left
 * neighbour are clicked, the earlier clicked state is restored, playback pauses, and the fragment
 * merges buttons at that neighbour. The dialog is dismissed whether or not a move took place.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.content.DialogInterface;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.enumGroup.ButtonType;

public class PreviousGroupMoveConfirmListener implements DialogInterface.OnClickListener {

    public final CommonMediaPlayerBaseFragment owner;
    public final SpecialButton curSbtn;
    public final MakeDialog chkDialog;

    public PreviousGroupMoveConfirmListener(CommonMediaPlayerBaseFragment commonMediaPlayerBaseFragment, SpecialButton specialButton, MakeDialog makeDialog) {
        this.owner = commonMediaPlayerBaseFragment;
        this.curSbtn = specialButton;
        this.chkDialog = makeDialog;
    }

    public void onClick(DialogInterface dialog, int which) {
        boolean isClickedParent;
        // Both clicked states are read before the simulated clicks below change them.
        boolean isClickedChild = this.owner.currentSbtn.isClicked;

        isClickedParent = this.curSbtn.isClicked;

        // move the child button out of its group to the end of the left neighbouring group
        SpecialButton delButton = null;
        if (this.curSbtn.isChildButton()) {
            SpecialButton groupButton = this.curSbtn.groupButton;
            // The child is detached only when both its group and the one to its left are groups.
            // Its right sibling becomes the first child, and the old group now starts at the moved
            // child's end point.
            if (groupButton.isGroup && groupButton.leftSbtn != null && groupButton.leftSbtn.isGroup) {
                this.curSbtn.rightSbtn.leftSbtn = null;
                this.curSbtn.rightSbtn = null;
                groupButton.innerLinearChildButtons.removeView(this.curSbtn);
                groupButton.resizeWidth(this.curSbtn.btnEndPoint, groupButton.btnEndPoint);
            }
            SpecialButton leftGroupButton = groupButton.leftSbtn;
            if (leftGroupButton != null) {
                if (leftGroupButton.isGroup) {
                    this.curSbtn.groupButton = leftGroupButton;
                    SpecialButton lastChildButton = leftGroupButton.getFirstOrLastChildButton(false);
                    lastChildButton.rightSbtn = this.curSbtn;
                    this.curSbtn.leftSbtn = lastChildButton;
                    leftGroupButton.innerLinearChildButtons.addView(this.curSbtn);
                    // The left group is stretched from its own start to the moved child's end
                    // point, so it now covers the child's time range.
                    leftGroupButton.resizeWidth(leftGroupButton.btnStartPoint, this.curSbtn.btnEndPoint);
                    // Set only when the left neighbour is a group.
                    delButton = this.curSbtn;
                }
            }
        }

        if (delButton != null) {
            SpecialButton parentSBtn = delButton.groupButton;

            if (parentSBtn != null) {
                parentSBtn.callOnClick();
                parentSBtn.clickChildButtonWithIndex(delButton.leftSbtn.orderIndex);
            }
            // If the current button was not clicked before the move, the clicked state set by the
            // simulated clicks is undone, the group shows as ongoing, and part play is turned off.
            if (!isClickedChild) {

                parentSBtn.isClicked = false;
                VideoDuration.changeButtonStyle(this.owner.getActivity(), parentSBtn, ButtonType.ONGOING);

                this.owner.changeButtonStyle(this.owner.lblPartNum, ButtonType.ONGOING);
                this.owner.setEnableCaptionAndWordButton(false);

                this.owner.mpc.setPartPlay(false);

                if (isClickedParent) {
                } else if (parentSBtn.releaseChildClickButtonToOngoing()) {
                    VideoDuration.changeButtonStyle(this.owner.getActivity(), this.owner.lblPartNumChild, ButtonType.ONGOING, 10);
                }
            }
            this.owner.mpc.pause(null);

            this.owner.doMergeButtons(delButton.leftSbtn);
        }
        this.chkDialog.setDismiss();
    }
}
