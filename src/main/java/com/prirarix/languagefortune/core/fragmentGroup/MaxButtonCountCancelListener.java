/*
 * Action of the Cancel button in the max-button-count popup: it only closes the dialog and leaves
 * the stored count unchanged.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

import com.prirarix.languagefortune.core.commonLib.MakeDialog;

public class MaxButtonCountCancelListener implements View.OnClickListener {
    public final MakeDialog mdPopup;

    public MaxButtonCountCancelListener(CommonMediaPlayerBaseFragment fragment, MakeDialog mdPopup) {
        this.mdPopup = mdPopup;
    }

    @Override
    public void onClick(View v) {
        mdPopup.setDismiss();
    }
}
