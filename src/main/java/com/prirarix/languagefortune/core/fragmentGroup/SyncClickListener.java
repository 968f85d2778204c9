/*
 * Enters caption sync mode for the current special button. A tap while already syncing only shows
 * a toast. Otherwise, while the normal player buttons show, it needs at least two buttons in
 * llBtns and a clicked current button, or a clicked current child for a group. It then pauses
 * playback, builds a new SyncCaptions over the fragment's controls, resets the offset controls and
 * hides the normal controls through hideShowUtil. The cancel and confirm listeners call restoreAll
 * on that object.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;
import android.widget.Toast;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.commonLib.SyncCaptions;

public class SyncClickListener implements View.OnClickListener {
    public final CommonMediaPlayerBaseFragment owner;

    public SyncClickListener(CommonMediaPlayerBaseFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.isSyncStatus) {
            StaticMembers.showToastCenter(this.owner.getActivity().getApplication(), this.owner.getString(R.string.toast_current_sync), Toast.LENGTH_SHORT);
        } else if (this.owner.isNormalPlayerButtonsShow()) {
            int countButtons = this.owner.llBtns.getChildCount();
            // With fewer than two child buttons the tap only warns and returns without entering
            // sync.
            if (countButtons < 2) {
                StaticMembers.showToastCenter(this.owner.getActivity(), this.owner.getString(R.string.notice_more_than_two_buttons), Toast.LENGTH_SHORT);
                return;
            }
            boolean hasAnyClickButtons = false;
            // For a group, its current child's clicked state decides. No current button, or a
            // group with no current child, counts as not clicked and leads to the popup below.
            if (this.owner.currentSbtn != null) {
                if (this.owner.currentSbtn.isGroup) {
                    if (this.owner.currentSbtn.curSbtnChild != null) {
                        hasAnyClickButtons = this.owner.currentSbtn.curSbtnChild.isClicked;
                    }
                } else if (this.owner.currentSbtn.isClicked) {
                    hasAnyClickButtons = true;
                }
            }
            if (hasAnyClickButtons) {
                // Closes the caption position and font-size panels, which a subtitle tap may have
                // opened, before sync starts.
                if (this.owner.linearFontSize.isShown()) {
                    this.owner.frameLayoutCaptionPosition.setVisibility(View.INVISIBLE);
                    this.owner.linearFontSize.setVisibility(View.INVISIBLE);
                }
                this.owner.pauseMediaPlayer();
                this.owner.isSyncStatus = true;
                this.owner.syncCaptions = new SyncCaptions(this.owner.getActivity(), this.owner.lblTimeIncrease, this.owner.btnDecreaseSeconds, this.owner.btnIncreaseSeconds, this.owner.btnConfirmBeforeSplit, this.owner.linearABModeEtc, this.owner.lblSplitMode);
                // Taken from the last index: with 3 buttons this is index 2.
                SpecialButton firstButton = (SpecialButton) this.owner.llBtns.getChildAt(countButtons - 1);
                // For a group, sync starts from its current child rather than the group button
                // itself.
                if (this.owner.currentSbtn != null) {
                    if (this.owner.currentSbtn.isGroup) {
                        this.owner.syncCaptions.setSyncStartButton(this.owner.currentSbtn.curSbtnChild, firstButton);
                    } else {
                        this.owner.syncCaptions.setSyncStartButton(this.owner.currentSbtn, firstButton);
                    }
                } else {
                    this.owner.syncCaptions.setSyncStartButton(null, firstButton);
                }
                // Checks rb001 and rb010 and shows 0 as the starting time offset.
                this.owner.rb001.setChecked(true);
                this.owner.lblTimeIncrease.setText("0");
                this.owner.rb010.setChecked(true);
                // The visibility list is cleared, then linearConfirmBeforeSplit is registered
                // through a ViewVisibility before being made visible.
                this.owner.hideShowUtil.viewVisibilities.clear();
                this.owner.hideShowUtil.viewVisibilities.add(this.owner.hideShowUtil.new ViewVisibility(this.owner.linearConfirmBeforeSplit));
                this.owner.linearConfirmBeforeSplit.setVisibility(View.VISIBLE);
                this.owner.hideShowUtil.setGone(this.owner.linearFourButtons);
                this.owner.hideShowUtil.setGone(this.owner.rgEdges);
                // Single-button mode and multi-button mode hide different sets of controls.
                if (this.owner.isSingleButtonMode) {
                    this.owner.hideShowUtil.setGone(this.owner.parentllSeekbar);
                    this.owner.hideShowUtil.setGone(this.owner.linearMergeSplit_parent);
                    this.owner.hideShowUtil.setGone(this.owner.linearSecondButtons);
                } else {
                    this.owner.hideShowUtil.setGone(this.owner.linearMergeSplit_temp);
                    this.owner.hideShowUtil.setGone(this.owner.llPartTime);
                    this.owner.hideShowUtil.setGone(this.owner.linearNormalPlayerButtons);
                }
                this.owner.showBottomButtons(false);
                this.owner.showSub_Sync_or_CopyButtons(false);
            } else {
                VideoDuration.showCommonPopup(this.owner.getActivity(), this.owner.getString(R.string.btn_name_sync), this.owner.getString(R.string.sync_click_button), true);
            }
        }
    }
}
