/*
 * Runs one background request for a single video's description, asking only for
 * snippet/description to keep the response small. The text reaches the listener on the UI thread.
 * If the request throws or returns no items, the listener gets a localized error string through
 * the same callback.
 */
package com.torrovio.ump.tube.skytube.businessobjects.YouTube.Tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.api.services.youtube.model.VideoListResponse;
import com.torrovio.ump.tube.R;
import com.torrovio.ump.tube.skytube.app.TubeApp;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeAPI;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeAPIKey;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeVideo;

import java.io.IOException;

/**
 * Fetches a video's description (the lists leave it out); the listener gets an error text if that
 * fails.
 */
public class GetVideoDescriptionTask extends AsyncTask<Void, Void, String> {
	public interface GetVideoDescriptionTaskListener {
		void onFinished(String description);
	}

	public final YouTubeVideo youTubeVideo;
	public final GetVideoDescriptionTaskListener listener;

	public GetVideoDescriptionTask(YouTubeVideo youTubeVideo, GetVideoDescriptionTaskListener listener) {
		this.youTubeVideo = youTubeVideo;
		this.listener = listener;
	}

	/**
	 * The thread pool lets several of these tasks run at once rather than queue on the default
	 * serial executor.
	 */
	public void executeInParallel() {
		executeOnExecutor(THREAD_POOL_EXECUTOR);
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			VideoListResponse response = YouTubeAPI.create().videos().list("snippet").setId(youTubeVideo.id)
					.setFields("items(snippet/description)").setKey(YouTubeAPIKey.get().getYouTubeAPIKey()).execute();
			// An unknown id yields no items and so falls through to the error string below.
			if (response.getItems() != null && !response.getItems().isEmpty())
				return response.getItems().get(0).getSnippet().getDescription();
		} catch (IOException e) {
			Log.e(GetVideoDescriptionTask.class.getSimpleName(), "Could not get the description of " + youTubeVideo.id, e);
		}
		return TubeApp.getStr(R.string.error_get_video_desc);
	}

	@Override
	protected void onPostExecute(String description) {
		// onPostExecute runs on the main thread, so the listener may update views directly.
		listener.onFinished(description);
	}
}
