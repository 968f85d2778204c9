/*
 * Shrinks the subtitle text by one step while it is above minsp, re-enables the grow button and
 * saves the new size to shared preferences. At the limit it disables the tapped button instead.
 * Every tap restarts the delayed hiding of the on-screen controls.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.content.Context;
import android.view.View;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;

public class SubtitleTextSmallerClickListener implements View.OnClickListener {

    public final CommonMediaPlayerBaseFragment owner;
    public int minsp;

    public SubtitleTextSmallerClickListener(CommonMediaPlayerBaseFragment commonMediaPlayerBaseFragment) {
        this.owner = commonMediaPlayerBaseFragment;
        this.minsp = 8;
    }

    @Override
    public void onClick(View v) {
        Context context = this.owner.getActivity();
        // Pixels divided by scaledDensity give sp. For example, 27 px at scaledDensity 3 is 9 sp,
        // which becomes 8.
        float sp = this.owner.subtitleText.getTextSize() / context.getResources().getDisplayMetrics().scaledDensity;

        // The check uses the size before shrinking, so a fractional size such as 8.5 can end at
        // 7.5.
        if (sp > this.minsp) {
            this.owner.subtitleText.setTextSize(2, sp - 1.0f);

            boolean activated = true;

            VideoDuration.setButtonEnabled(activated, owner.btnIncrease);
            // The new size is saved, so the next start shows it again.
            owner.captionTextSizeSp = sp - 1.0f;

            VideoDuration.saveStrValue(owner.commonSharedPreferences, owner.sharedPrefKeyCaptionTextSize, String.valueOf(owner.captionTextSizeSp));
        } else {
            VideoDuration.setButtonEnabled(false, v);
        }

        this.owner.rootView.removeCallbacks(this.owner.runnableHideCtlsOnScreen);
        // Removing the pending hide first keeps a single one queued, with its delay counted from
        // this tap.
        this.owner.rootView.postDelayed(this.owner.runnableHideCtlsOnScreen, this.owner.afterTimeSeconds);
    }
}
