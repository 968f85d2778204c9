/*
 * Toggles captions by the fragment's isCaptionOn flag. Turning them on resumes subtitle processing
 * only while media is playing, shows and raises the subtitle text, and records true. Turning them
 * off pauses processing, hides the text and records false. Exceptions are printed and swallowed.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

public class SubtitleOnOffClickListener implements View.OnClickListener {
	public final CommonMediaPlayerBaseFragment owner;

	public SubtitleOnOffClickListener(CommonMediaPlayerBaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		try {
			v.setAnimation(owner.animAlpha);

			if (!owner.isCaptionOn) {
				if (owner.mpc != null && owner.mpc.isPlaying()) {
					owner.resumeSubtitleProcess();
				}
				owner.subtitleText.setVisibility(View.VISIBLE);
				owner.subtitleText.bringToFront();

				owner.setCaptionOn(true, true);
			} else {
				owner.pauseSubtitleProcess();
				owner.subtitleText.setVisibility(View.INVISIBLE);

				owner.setCaptionOn(false, true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
