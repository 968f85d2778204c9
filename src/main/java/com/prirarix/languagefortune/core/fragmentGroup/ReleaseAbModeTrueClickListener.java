/*
 * Forwards a click to the owner fragment's releaseAbMode, always passing true, and ignores which
 * view was clicked.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

class ReleaseAbModeTrueClickListener implements View.OnClickListener {
    private final CommonMediaPlayerBaseFragment owner;

    public ReleaseAbModeTrueClickListener(CommonMediaPlayerBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.releaseAbMode(true);
    }
}
