/*
 * Cancels whichever of two modes is active. In sync mode it pauses playback, undoes a changed sync
 * on the first button in llBtns (its first child for a group), clears the SyncCaptions state and
 * restores the views hidden when sync began. In split mode it stops the preview, jumps back to the
 * position held before the split, and restores the part-time label, the controls of the child or
 * top-level row and the part label's style. Either way, and with neither mode active, the bottom
 * and sub/sync/copy buttons may then reappear.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;
import android.widget.TextView;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.commonLib.SyncCaptions;
import com.prirarix.languagefortune.core.enumGroup.ButtonType;

public class SyncSplitCancelClickListener implements View.OnClickListener {
    public final CommonMediaPlayerBaseFragment owner;

    public SyncSplitCancelClickListener(CommonMediaPlayerBaseFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.isSyncStatus) {
            this.owner.pauseMediaPlayer();
            SpecialButton sbTmpAdded = (SpecialButton) this.owner.llBtns.getChildAt(0);
            SyncCaptions syncCaptions = this.owner.syncCaptions;
            // cancelSync and saveCurrentPointToTempSync run only when sync changed a button value.
            // Otherwise the button is left as it is.
            if (syncCaptions.isSbtnValueChanged) {
                if (sbTmpAdded.isGroup) {
                    sbTmpAdded = sbTmpAdded.getFirstOrLastChildButton(true);
                }
                sbTmpAdded.cancelSync(sbTmpAdded);
                sbTmpAdded.saveCurrentPointToTempSync(sbTmpAdded);
            }
            // The SyncCaptions fields are cleared even when nothing changed, and btnConfirm is
            // re-enabled before sync mode display is switched off.
            syncCaptions.syncStartButton = null;
            syncCaptions.currentSumSeconds = 0;
            syncCaptions.isSbtnValueChanged = false;
            VideoDuration.setButtonEnabled(true, syncCaptions.btnConfirm);
            syncCaptions.showSyncMode(false, -1);
            this.owner.hideShowUtil.restoreAll();
            this.owner.isSyncStatus = false;
        } else if (this.owner.isButtonSplitStatus) {
            this.owner.mpc.pausePlayPartForCheckBeforeSplit();
            this.owner.mpc.jumpToPosition(this.owner.curPositionBeforeSplit, false);
            this.owner.linearNormalPlayerButtons.setVisibility(View.VISIBLE);
            this.owner.linearConfirmBeforeSplit.setVisibility(View.GONE);
            // The part time is the span from the button's start to the position before the split.
            // For example, a start of 12.0 and a position of 15.5 give 3.5, which is passed to
            // displayTime.
            double timeDurationLeft = this.owner.curPositionBeforeSplit - this.owner.curSbtnBeforeSplit.btnStartPoint;
            if (!this.owner.curSbtnBeforeSplit.isChildButton()) {
                this.owner.lblPartTime.setText(VideoDuration.displayTime(timeDurationLeft));
            } else {
                this.owner.lblPartTimeChild.setText(VideoDuration.displayTime(timeDurationLeft));
            }
            this.owner.setButtonSplitStatus(false);
            this.owner.lblSplitMode.setText("");
            this.owner.lblSplitMode.setVisibility(View.INVISIBLE);
            TextView partNumLabel;
            // Which controls return depends on whether the child button row is visible.
            // partNumLabel becomes that row's part label.
            if (this.owner.linearChildButtonsParent.isShown()) {
                this.owner.imgDybtnBackwardChild.setVisibility(View.VISIBLE);
                this.owner.imgDybtnForwardChild.setVisibility(View.VISIBLE);
                this.owner.linearChildButtons.setVisibility(View.VISIBLE);
                this.owner.llPartTime.setVisibility(View.VISIBLE);
                partNumLabel = this.owner.lblPartNumChild;
                this.owner.linearMergeSplit.setVisibility(View.VISIBLE);
            } else {
                partNumLabel = this.owner.lblPartNum;
                this.owner.imgSaveButtons.setVisibility(View.VISIBLE);
                this.owner.imgSubtitleOn.setVisibility(View.VISIBLE);
                this.owner.imgEditScript.setVisibility(View.VISIBLE);
                this.owner.imgAddWords.setVisibility(View.VISIBLE);
            }
            // The part label takes the clicked style if the pre-split button was clicked, and the
            // ongoing style otherwise.
            if (this.owner.curSbtnBeforeSplit.isClicked) {
                VideoDuration.changeButtonStyle(this.owner.getActivity(), partNumLabel, ButtonType.CLICKED);
            } else {
                VideoDuration.changeButtonStyle(this.owner.getActivity(), partNumLabel, ButtonType.ONGOING);
            }
        }
        // These checks run after either mode, and also when neither mode was active.
        if (this.owner.isOtherNormalPlayerButtonsShow()) {
            this.owner.showBottomButtons(true);
        }
        if (this.owner.sbA == null) {
            this.owner.showSub_Sync_or_CopyButtons(true);
        }
    }
}
