/*
 * Forwards a click to the owner's releaseAbMode with false, behaving exactly like
 * ReleaseAbModeFalseClickListener for a second view.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

class ReleaseAbModeFalseSecondClickListener implements View.OnClickListener {
    private final CommonMediaPlayerBaseFragment owner;

    public ReleaseAbModeFalseSecondClickListener(CommonMediaPlayerBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.releaseAbMode(false);
    }
}
