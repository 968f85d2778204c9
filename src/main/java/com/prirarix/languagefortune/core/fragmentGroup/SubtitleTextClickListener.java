/*
 * Makes a tap on the visible, non-empty subtitle text toggle the caption-position and font-size
 * panels, but only outside the left menu, split mode and sync mode. Opening the panels sizes the
 * position seek bar, remembers whether media was playing, pauses it and schedules auto-hiding. A
 * tap while the panels show hides them and resumes playback if it was running when they opened.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;
import android.widget.FrameLayout;

import com.torrovio.ump.middleinterface.AbstractMediaPlayer;

public class SubtitleTextClickListener implements View.OnClickListener {

    public final CommonMediaPlayerBaseFragment owner;

    public SubtitleTextClickListener(CommonMediaPlayerBaseFragment commonMediaPlayerBaseFragment) {
        this.owner = commonMediaPlayerBaseFragment;
    }

    public void onClick(View v) {
        if (!this.owner.isLeftMenuOpen
                && !this.owner.isButtonSplitStatus) {
            if (!this.owner.isSyncStatus) {

                AbstractMediaPlayer player;
                String str = this.owner.subtitleText.getText().toString();

                // The double negation means the code continues only when the subtitle view is
                // shown and its text is non-empty.
                if (!(this.owner.subtitleText.isShown() == false || str.isEmpty() == true)) {

                    if (this.owner.frameLayoutCaptionPosition.isShown()) {
                        this.owner.hideCtlsOnScreen();
                        player = this.owner.mpc;
                        // The player resumes only if it was playing when the panels opened and is
                        // not playing now.
                        if (player.isPlayingOnPause && !player.isPlaying()) {
                            player.play();
                        }
                    } else {

                        double frameLayoutCaptionPositionHeight = (double) this.owner.frameLayoutCaptionPosition.getMeasuredHeight();
                        // The bar width is 80% of the panel's measured height. For example, a
                        // 500-pixel panel gives a 400-pixel bar with max 400. A height of 0, as
                        // before layout, skips the resize.
                        int maxWidth = (int) (frameLayoutCaptionPositionHeight * 0.8d);

                        if (maxWidth > 0) {
                            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) this.owner.seekBarCaptionPosition.getLayoutParams();
                            param.width = maxWidth;
                            this.owner.seekBarCaptionPosition.setLayoutParams(param);
                            this.owner.seekBarCaptionPosition.setMax(maxWidth);
                            // A stored value of 0 or less leaves the bar's progress untouched.
                            if (this.owner.captionPostionPercent > 0) {
                                this.owner.seekBarCaptionPosition.setProgress(this.owner.captionPostionPercent);
                            }
                        }

                        this.owner.frameLayoutCaptionPosition.setVisibility(View.VISIBLE);
                        this.owner.frameLayoutCaptionPosition.bringToFront();

                        this.owner.linearFontSize.setVisibility(View.VISIBLE);
                        this.owner.linearFontSize.bringToFront();

                        player = this.owner.mpc;
                        if (player.isMediaFileLoaded) {
                            boolean isPlaying = player.isPlaying();
                            // This is recorded before the pause so the closing tap knows whether
                            // to resume. It stays unchanged when no media file is loaded.
                            player.isPlayingOnPause = isPlaying;
                        }

                        this.owner.mpc.pause(null);
                        this.owner.rootView.postDelayed(this.owner.runnableHideCtlsOnScreen, this.owner.afterTimeSeconds);
                    }
                }
            }
        }
    }
}
