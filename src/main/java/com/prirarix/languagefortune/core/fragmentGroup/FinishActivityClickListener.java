/*
 * Closes the host activity on any click of the view it is attached to, with no checks or
 * confirmation.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    private final CommonMediaPlayerBaseFragment owner;

    public FinishActivityClickListener(CommonMediaPlayerBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().finish();
    }
}
