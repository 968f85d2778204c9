/*
 * Fades the tapped view and hands the split action to the owning fragment's splitButton. An
 * exception from either step is printed and swallowed, so the tap itself does not propagate it.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

public class SplitClickListener implements View.OnClickListener {

    public final CommonMediaPlayerBaseFragment owner;

    public SplitClickListener(CommonMediaPlayerBaseFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            v.startAnimation(owner.animAlpha);

            owner.splitButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
