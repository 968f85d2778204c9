/*
 * Handles confirmation of moving a child segment button. It reads the click states of the current
 * top button and the chosen button, asks the owner fragment to re-parent the chosen button, and
 * then updates playback, styles and grouping. The handler then pauses playback and merges buttons
 * around the moved one. The dialog is dismissed in every case, even when the move returns null.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.content.DialogInterface;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.enumGroup.ButtonType;

/**
 * 하위 버튼 이동 확인 리스너
 */
class ChildButtonMoveConfirmListener implements DialogInterface.OnClickListener {
    private final MakeDialog confirmDialog;
    private final SpecialButton clickedButton;
    private final CommonMediaPlayerBaseFragment owner;

    public ChildButtonMoveConfirmListener(CommonMediaPlayerBaseFragment owner, SpecialButton clickedButton, MakeDialog confirmDialog) {
        this.owner = owner;
        this.clickedButton = clickedButton;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both flags are read before the move call, so the later branches act on the state as it
        // was when the user confirmed.
        final boolean isClickedButtonIsTop = owner.currentSbtn.isClicked;
        final boolean isClickedButtonIsTopChild = clickedButton.isClicked;

        // call move Method
        SpecialButton clickedButtonAfter = owner.getClickedChildBtnAfterResetParent(clickedButton);
        // A null result skips all updates, leaving only the dismissal below.
        if (clickedButtonAfter != null) {

            //만약 하부재생원위치도이면 되돌린다
            if (clickedButtonAfter.groupButton != null) {
                // Clicks the group button, then asks it to click its first or last child with
                // true, returning playback to that group's range.
                clickedButtonAfter.groupButton.callOnClick();
                clickedButtonAfter.groupButton.clickFirstOrLastChildButton(true);
            }

            // When the top button was not selected, its parent is set back to the ongoing style,
            // caption and word buttons are disabled, and part play is turned off.
            if (!isClickedButtonIsTop) {
                SpecialButton parentButton = clickedButtonAfter.groupButton;
                parentButton.isClicked = false;
                VideoDuration.changeButtonStyle(owner.getActivity(), parentButton, ButtonType.ONGOING);
                owner.changeButtonStyle(owner.lblPartNum, ButtonType.ONGOING);
                owner.setEnableCaptionAndWordButton(false);
                owner.mpc.setPartPlay(false);
                if (!isClickedButtonIsTopChild) {
                    // The child label is restyled only when releasing a clicked child actually
                    // changed something.
                    boolean topChildChanged = parentButton.releaseChildClickButtonToOngoing();
                    if (topChildChanged)
                        VideoDuration.changeButtonStyle(owner.getActivity(), owner.lblPartNumChild, ButtonType.ONGOING,10);
                }
            }

            //멈춘다
            owner.mpc.pause(null);
            // Pauses playback before merging so the merge happens while the player is stopped.
            owner.doMergeButtons(clickedButtonAfter);
        }
        confirmDialog.setDismiss();
    }
}
