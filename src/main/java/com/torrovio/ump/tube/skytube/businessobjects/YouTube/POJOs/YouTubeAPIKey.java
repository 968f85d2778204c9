package com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs;

import com.torrovio.ump.tube.R;
import com.torrovio.ump.tube.skytube.app.TubeApp;

/**
 * The Data API key: the youtube_api_key setting (no key ships with the app).
 */
public class YouTubeAPIKey {
	/**
	 * A single shared instance that holds no state of its own.
	 */
	public static final YouTubeAPIKey youTubeAPIKey = new YouTubeAPIKey();

	public static YouTubeAPIKey get() {
		return youTubeAPIKey;
	}

	public String getYouTubeAPIKey() {
		// Read from resources on every call, so a changed setting applies to the next request.
		return TubeApp.getStr(R.string.youtube_api_key);
	}
}
