package com.prirarix.languagefortune.core.fragmentGroup;

import android.content.DialogInterface;

import com.prirarix.languagefortune.core.commonLib.MakeDialog;

// 單字播放按鈕轉換回原始字幕
public class ConvertSubtitleConfirmListener implements DialogInterface.OnClickListener {
    public final CommonMediaPlayerBaseFragment fragment;
    public final MakeDialog chkButtonInfo;

    /**
     * Keeps the fragment so the confirm action can restore its subtitle buttons.
     */
    public ConvertSubtitleConfirmListener(CommonMediaPlayerBaseFragment fragment, MakeDialog chkButtonInfo) {
        this.fragment = fragment;
        this.chkButtonInfo = chkButtonInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Restores the default subtitle buttons before closing the dialog, so the change is
        // already made when the dialog goes away.
        fragment.convertSubtitleToDefaultButtons();
        chkButtonInfo.setDismiss();
    }

}
