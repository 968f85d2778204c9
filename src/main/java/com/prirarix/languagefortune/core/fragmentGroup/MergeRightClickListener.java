/*
 * Plays the tap animation and merges the current button with its right neighbour through the
 * fragment's mergeRightSbtn; unlike the left merge it adds no checks of its own.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

public class MergeRightClickListener implements View.OnClickListener {

    public final CommonMediaPlayerBaseFragment owner;

    public MergeRightClickListener(CommonMediaPlayerBaseFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(owner.animAlpha);
        owner.mergeRightSbtn();
    }

}
