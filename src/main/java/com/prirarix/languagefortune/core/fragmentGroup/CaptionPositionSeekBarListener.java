package com.prirarix.languagefortune.core.fragmentGroup;

import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;

/**
 * Caption-position slider: progress becomes the caption's bottom margin and is saved when dragging
 * ends.
 */
public class CaptionPositionSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final CommonMediaPlayerBaseFragment owner;
    public FrameLayout.LayoutParams subtitleTextLayoutParams = null;
    public int progress = 0;

    public CaptionPositionSeekBarListener(CommonMediaPlayerBaseFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes are ignored; subtitleTextLayoutParams is set when touch
        // tracking starts, or on the first user change if tracking never started.
        if (fromUser) {
            if (this.subtitleTextLayoutParams == null) {
                this.subtitleTextLayoutParams = (FrameLayout.LayoutParams) this.owner.subtitleText.getLayoutParams();
            }
            // Bottom margin equals progress, e.g. progress 40 lifts the caption 40 pixels.
            this.subtitleTextLayoutParams.setMargins(0, 0, 0, progress);
            this.owner.subtitleText.setLayoutParams(this.subtitleTextLayoutParams);
            this.progress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Marks that the user is dragging the caption slider.
        this.owner.isUsingSeekBarCaption = true;
        this.subtitleTextLayoutParams = (FrameLayout.LayoutParams) this.owner.subtitleText.getLayoutParams();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        CommonMediaPlayerBaseFragment fragment = this.owner;
        fragment.isUsingSeekBarCaption = false;
        // Saves the last user-set progress, or 0 if the thumb was never moved since construction.
        int position = this.progress;
        fragment.captionPostionPercent = position;
        // Stored as a string under the caption-position preference key.
        VideoDuration.saveStrValue(fragment.commonSharedPreferences, fragment.sharedPrefKeyCaptionPosition, String.valueOf(position));
    }
}
