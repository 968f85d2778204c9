/*
 * Attaches the fragment's fade animation to the tapped view and asks the fragment to show the
 * subtitle language with the flag true.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

/**
 * 更新（切換）字幕語別 顯示
 */
public class SubtitleLanguageClickListener implements View.OnClickListener {
    public final CommonMediaPlayerBaseFragment fragment;

    public SubtitleLanguageClickListener(CommonMediaPlayerBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Unlike startAnimation, used by most of these listeners, setAnimation only attaches the
        // animation to the view.
        v.setAnimation(fragment.animAlpha);
        fragment.showSubtitleLang(true);
    }
}
