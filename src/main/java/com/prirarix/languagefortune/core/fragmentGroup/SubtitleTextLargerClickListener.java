/*
 * Grows the subtitle text by one step while it is below maxsp, re-enables the shrink button and
 * saves the new size to shared preferences. At the limit it disables the tapped button instead.
 * Every tap restarts the delayed hiding of the on-screen controls.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.content.Context;
import android.view.View;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;

public class SubtitleTextLargerClickListener implements View.OnClickListener {

    public final CommonMediaPlayerBaseFragment owner;
    public int maxsp;

    public SubtitleTextLargerClickListener(CommonMediaPlayerBaseFragment commonMediaPlayerBaseFragment) {
        this.owner = commonMediaPlayerBaseFragment;
        this.maxsp = 40;
    }

    @Override
    public void onClick(View v) {
        Context context = this.owner.getActivity();
        // getTextSize returns pixels, so dividing by scaledDensity gives sp. For example, 45 px at
        // scaledDensity 3 is 15 sp, which becomes 16.
        float sp = this.owner.subtitleText.getTextSize() / context.getResources().getDisplayMetrics().scaledDensity;

        // The check uses the size before growing, so a fractional size such as 39.5 can end at
        // 40.5.
        if (sp < this.maxsp) {
            this.owner.subtitleText.setTextSize(2, 1.0f + sp);

            boolean activated = true;

            VideoDuration.setButtonEnabled(activated, owner.btnDecrease);
            // The new size is saved, so the next start shows it again.
            owner.captionTextSizeSp = sp + 1.0f;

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
