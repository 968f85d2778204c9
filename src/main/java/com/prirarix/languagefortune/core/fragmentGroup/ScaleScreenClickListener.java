/*
 * Plays the scale animation on the tapped view, then asks the fragment to show its video size
 * choices.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

// 影片大小按鈕
public class ScaleScreenClickListener implements View.OnClickListener {
    public final CommonMediaPlayerBaseFragment fragment;

    public ScaleScreenClickListener(CommonMediaPlayerBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(fragment.animScale);
        fragment.showVideoSizeType();
    }
}
