/*
 * Starts the fragment's fade animation on the tapped view, then asks the owning fragment to show
 * its video size choices. Nothing here catches exceptions.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

public class ScreenSizeClickListener implements View.OnClickListener {
    public final CommonMediaPlayerBaseFragment fragment;

    public ScreenSizeClickListener(CommonMediaPlayerBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(fragment.animAlpha);
        fragment.showVideoSizeType();
    }
}
