/*
 * Looks up one channel with a YouTube Data API channels.list request for the snippet part, off the
 * main thread, and turns the first item of the answer into a YouTubeChannel with id, title and a
 * thumbnail URL. The listener gets that channel, or null when the answer has no items or the
 * request throws IOException, on the main thread after the work ends.
 */
package com.torrovio.ump.tube.skytube.businessobjects.db.Tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeAPI;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeAPIKey;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeChannel;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeVideo;

import java.io.IOException;

/**
 * Fetches a channel's title and thumbnail by its id; the listener gets null if that fails.
 */
public class GetChannelInfo extends AsyncTask<String, Void, YouTubeChannel> {
	/**
	 * Called once per run, with null on failure.
	 */
	public interface GetChannelInfoListener {
		void onChannelInfo(YouTubeChannel youTubeChannel);
	}

	public final GetChannelInfoListener listener;

	public GetChannelInfo(Context context, GetChannelInfoListener listener) {
		this.listener = listener;
	}

	@Override
	protected YouTubeChannel doInBackground(String... channelIds) {
		try {
			// Only the first id passed to execute is asked for; any further ids are ignored.
			ChannelListResponse response = YouTubeAPI.create().channels().list("snippet")
					.setId(channelIds[0]).setKey(YouTubeAPIKey.get().getYouTubeAPIKey()).execute();
			// A null item list and an empty one are both treated as "not found" and give null.
			if (response.getItems() == null || response.getItems().isEmpty())
				return null;
			Channel channel = response.getItems().get(0);
			YouTubeChannel youTubeChannel = new YouTubeChannel();
			youTubeChannel.id = channel.getId();
			youTubeChannel.title = channel.getSnippet().getTitle();
			// With thumbnails, the URL comes from YouTubeVideo.url given the medium thumbnail,
			// with the result for the default thumbnail as its second argument; without
			// thumbnails, thumbnailNormalUrl stays unset.
			if (channel.getSnippet().getThumbnails() != null)
				youTubeChannel.thumbnailNormalUrl = YouTubeVideo.url(channel.getSnippet().getThumbnails().getMedium(),
						YouTubeVideo.url(channel.getSnippet().getThumbnails().getDefault(), null));
			return youTubeChannel;
		} catch (IOException e) {
			// The failure is only logged; the listener learns of it only through the null result.
			Log.e(GetChannelInfo.class.getSimpleName(), "Could not get the channel " + channelIds[0], e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(YouTubeChannel youTubeChannel) {
		// Runs on the main thread, so the listener may touch views directly.
		listener.onChannelInfo(youTubeChannel);
	}
}
