/*
 * Forwards a click to the owner fragment's releaseAbModeGroup, always passing true, and ignores
 * which view was clicked.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

class ReleaseAbModeGroupTrueClickListener implements View.OnClickListener {
    private final CommonMediaPlayerBaseFragment owner;

    public ReleaseAbModeGroupTrueClickListener(CommonMediaPlayerBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.releaseAbModeGroup(true);
    }
}
