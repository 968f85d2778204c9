package com.prirarix.languagefortune.core.fragmentGroup;

import android.content.DialogInterface;

import com.prirarix.languagefortune.core.commonLib.MakeDialog;

// 單字播放按鈕不動作
public class ConvertSubtitleCancelListener implements DialogInterface.OnClickListener {
    public final MakeDialog chkButtonInfo;

    /**
     * The fragment argument is not kept; only the dialog is needed, to close it.
     */
    public ConvertSubtitleCancelListener(CommonMediaPlayerBaseFragment fragment, MakeDialog chkButtonInfo) {
        this.chkButtonInfo = chkButtonInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the dialog and nothing else, so the word play button keeps its current state.
        chkButtonInfo.setDismiss();
    }
}
