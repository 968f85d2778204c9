/*
 * Dismisses the confirmation dialog for moving a button into the previous group, and leaves the
 * buttons and playback as they are.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.content.DialogInterface;

import com.prirarix.languagefortune.core.commonLib.MakeDialog;

public class PreviousGroupMoveCancelListener implements DialogInterface.OnClickListener {

    public final MakeDialog chkDialog;

    public PreviousGroupMoveCancelListener(CommonMediaPlayerBaseFragment commonMediaPlayerBaseFragment, MakeDialog makeDialog) {
        this.chkDialog = makeDialog;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.chkDialog.setDismiss();
    }
}
