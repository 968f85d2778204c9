/*
 * Forwards a click to the owner's releaseAbModeGroup with false, behaving exactly like
 * ReleaseAbModeGroupFalseClickListener for a second view.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

class ReleaseAbModeGroupFalseSecondClickListener implements View.OnClickListener {
    private final CommonMediaPlayerBaseFragment owner;

    public ReleaseAbModeGroupFalseSecondClickListener(CommonMediaPlayerBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.releaseAbModeGroup(false);
    }
}
