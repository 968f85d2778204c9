/*
 * Retries subtitle setup after a subtitle problem was reported in a dialog. When the dialog's
 * button is pressed, it restarts subtitle processing on the task's fragment using the task's file
 * history, then closes the dialog.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.content.DialogInterface;

import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.enumGroup.SubtitleStatus;
import com.prirarix.languagefortune.core.enumGroup.SubtitleType;

class AbnormalSubtitleRetryListener implements DialogInterface.OnClickListener {
    private final CommonMediaPlayerBaseFragment.SubtitleProcessingTask task;
    private final MakeDialog abnormalSubtitleDialog;

    public AbnormalSubtitleRetryListener(CommonMediaPlayerBaseFragment.SubtitleProcessingTask task, MakeDialog abnormalSubtitleDialog) {
        this.task = task;
        this.abnormalSubtitleDialog = abnormalSubtitleDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Restarts processing with the default type and status, the task's saved
            // xmlFileHistory and a final true flag; any exception is printed and otherwise
            // ignored.
            task.fragment.initSubtitleProcess(SubtitleType.DefaultButton, SubtitleStatus.DefaultButtons, task.xmlFileHistory, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try/catch, so the dialog closes whether or not the retry threw.
        abnormalSubtitleDialog.setDismiss();
    }
}
