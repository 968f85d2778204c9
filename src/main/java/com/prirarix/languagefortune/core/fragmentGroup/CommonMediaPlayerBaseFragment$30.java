package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

/**
 * Click handler that merges the current button with its right neighbour.
 */
public class CommonMediaPlayerBaseFragment$30 implements View.OnClickListener {

    public final CommonMediaPlayerBaseFragment owner;

    public CommonMediaPlayerBaseFragment$30(CommonMediaPlayerBaseFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(owner.animAlpha);
        owner.mergeRightSbtn();
    }

}
