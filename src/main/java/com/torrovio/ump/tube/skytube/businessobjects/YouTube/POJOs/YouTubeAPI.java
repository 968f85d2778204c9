/*
 * Builds a new YouTube Data API client on each call, using the Android HTTP transport and JSON
 * factory, the root URL from StaticMembers and the app name string.
 */
package com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.services.youtube.YouTube;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.torrovio.ump.tube.R;
import com.torrovio.ump.tube.skytube.app.TubeApp;

/**
 * The YouTube Data API client, talking to the server at the youtube_api_root_url setting.
 */
public class YouTubeAPI {
	public static YouTube create() {
		// The null third argument means no request initializer, so requests carry no credentials;
		// GetVideoDescriptionTask adds the API key to each request itself.
		return new YouTube.Builder(AndroidHttp.newCompatibleTransport(), AndroidJsonFactory.getDefaultInstance(), null)
				.setRootUrl(StaticMembers.youTubeApiRootUrl)
				.setApplicationName(TubeApp.getStr(R.string.app_name))
				.build();
	}
}
