/*
 * Forwards a click to the owner fragment's releaseAbModeGroup, always passing false, and ignores
 * which view was clicked.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

class ReleaseAbModeGroupFalseClickListener implements View.OnClickListener {
    private final CommonMediaPlayerBaseFragment owner;

    public ReleaseAbModeGroupFalseClickListener(CommonMediaPlayerBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.releaseAbModeGroup(false);
    }
}
