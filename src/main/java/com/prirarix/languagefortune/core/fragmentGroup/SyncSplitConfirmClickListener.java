/*
 * Commits whichever mode is active. In sync mode it pauses playback, restores the hidden views,
 * and completes a changed sync on the first button in llBtns (its first child for a group). It
 * records in isSyncHappened whether anything changed, then saves the button info and shows a toast
 * on success. In split mode it stops the preview, moves the player to the chosen point, and lets
 * the fragment check subtitles and words there. It then restores the controls and part-label style
 * the same way the cancel listener does. Finally, the bottom and sub/sync/copy buttons may
 * reappear.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.commonLib.SyncCaptions;
import com.prirarix.languagefortune.core.enumGroup.ButtonType;

public class SyncSplitConfirmClickListener implements View.OnClickListener {
    public final CommonMediaPlayerBaseFragment owner;

    public SyncSplitConfirmClickListener(CommonMediaPlayerBaseFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // This stays true unless sync mode finds no changed value. In split mode it is never read.
        boolean isSyncChanged = true;
        if (this.owner.isSyncStatus) {
            this.owner.pauseMediaPlayer();
            this.owner.hideShowUtil.restoreAll();
            SpecialButton sbTmpAdded = (SpecialButton) this.owner.llBtns.getChildAt(0);
            SyncCaptions syncCaptions = this.owner.syncCaptions;
            // Here SyncCaptions is reset only when a value changed, and restoreAll has already run
            // before this check.
            if (syncCaptions.isSbtnValueChanged) {
                if (sbTmpAdded.isGroup) {
                    sbTmpAdded = sbTmpAdded.getFirstOrLastChildButton(true);
                }
                sbTmpAdded.completeSync(sbTmpAdded);
                sbTmpAdded.saveCurrentPointToTempSync(sbTmpAdded);
                syncCaptions.syncStartButton = null;
                syncCaptions.currentSumSeconds = 0;
                syncCaptions.isSbtnValueChanged = false;
                syncCaptions.showSyncMode(false, -1);
            } else {
                isSyncChanged = false;
            }
            this.owner.isSyncHappened = isSyncChanged;
            this.owner.isSyncStatus = false;
            // Saving runs even when nothing changed. The toast appears only when saveButtonsInfo
            // returns true.
            if (this.owner.saveButtonsInfo()) {
                StaticMembers.showToastCenter(this.owner.getActivity().getApplication(), this.owner.getString(R.string.buttons_saved), Toast.LENGTH_SHORT);
            }
        } else if (this.owner.isButtonSplitStatus) {
            this.owner.mpc.pausePlayPartForCheckBeforeSplit();
            double currentPosition = this.owner.checkSplit.getCurrentPosition();
            // The jump is skipped when the chosen point exactly equals the position held before
            // the split.
            if (currentPosition != this.owner.curPositionBeforeSplit) {
                this.owner.mpc.jumpToPosition(currentPosition, false);
            }
            // Receives the chosen position and the button that was current before the split.
            this.owner.doCheckSubtitleAndWordsBeforeSplit(currentPosition, this.owner.curSbtnBeforeSplit);
            this.owner.linearNormalPlayerButtons.setVisibility(View.VISIBLE);
            this.owner.linearConfirmBeforeSplit.setVisibility(View.GONE);
            this.owner.setButtonSplitStatus(false);
            this.owner.lblSplitMode.setText("");
            this.owner.lblSplitMode.setVisibility(View.INVISIBLE);
            TextView partNumLabel;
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
