package com.torrovio.ump.tube.skytube.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

/**
 * Wrapper to set application settings.
 */
public class Settings {
	public final TubeApp app;

	public Settings(TubeApp tubeApp) {
		this.app = tubeApp;
	}

	/**
	 * Update the last update time of feeds.
	 *
	 * @param timeInMilliSeconds Update time in milli-seconds.  If the param is null, it will be saved as -1.
	 */
	public void updateFeedsLastUpdateTime(@Nullable Long timeInMilliSeconds) {
		// A null time is stored as -1, so readers must treat -1 as never updated.
		if (timeInMilliSeconds == null) {
			timeInMilliSeconds = -1L;
		}
		SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(app).edit();
		prefEditor.putLong("TubeApp.KEY_SUBSCRIPTIONS_LAST_UPDATED", timeInMilliSeconds);
		// apply() writes asynchronously; the new value is visible in memory at once.
		prefEditor.apply();
	}

}
