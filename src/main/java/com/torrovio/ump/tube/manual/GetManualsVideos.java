/*
 * Fetches details for a fixed list of video IDs through the YouTube Data API videos.list request
 * and turns each returned item into a YouTubeVideo marked as a manual video. init builds the
 * request (parts, field mask, key, page size of 25 and the ID list) and must run before
 * getNextVideos, because videosList is null until then. getNextVideos pages with nextPageToken and
 * stops requesting once a response carries no token. On an IOException it stores the error in
 * lastException, logs it and returns an empty list.
 */
package com.torrovio.ump.tube.manual;

import android.util.Log;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.GetYouTubeVideos;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeAPI;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeAPIKey;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeVideo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Get manuals videos from YouTube.
 *
 */
public class GetManualsVideos extends GetYouTubeVideos {
	public YouTube.Videos.List videosList = null;
	public List<String> videoIdsList = null;

	/**
	 * @see GetYouTubeVideos#getNextVideos()
	 */
	@Override
	public List<YouTubeVideo> getNextVideos() {
		List<Video>        videoListResponses = null;
		VideoListResponse  videoListResponse;
		// Cleared on each call so lastException only describes this call's request.
		lastException = null;

		if (!noMoreVideoPages) {
			try {
				// Right after init the token is null, so the first call asks for the first page.
				videosList.setPageToken(nextPageToken);

				videoListResponse   =   videosList.execute();
				videoListResponses  =   videoListResponse.getItems();
				nextPageToken       =   videoListResponse.getNextPageToken();


				// With two IDs and a page size of 25 the first response fits in one page, so the
				// next call makes no request and returns an empty list.
				if (nextPageToken == null)
					noMoreVideoPages = true;
			} catch (IOException e) {
				lastException = e;
				Log.e(GetManualsVideos.class.getSimpleName(), "Error has occurred while getting Featured Videos.", e);
			}
		}


		ArrayList<YouTubeVideo> youTubeVideos = new ArrayList<YouTubeVideo>();

		// Null after the pages run out or after a failed request, and both cases return an empty
		// list instead of null.
		if (videoListResponses != null) {
			for (Video video : videoListResponses) {
				YouTubeVideo youTubeVideo = new YouTubeVideo(video);
				youTubeVideo.isManualsVideo = true;
				youTubeVideo.retrievalTimestamp = System.currentTimeMillis();
				youTubeVideos.add(youTubeVideo);
			}
		}

		return youTubeVideos;
	}


	@Override
	public void init() throws IOException {
		videosList = YouTubeAPI.create().videos()
						.list("snippet, statistics, contentDetails");

		// Limits the response to the listed item fields plus nextPageToken, which the paging in
		// getNextVideos reads.
		videosList.setFields("items(id, snippet/defaultAudioLanguage, snippet/defaultLanguage, " +
						"snippet/publishedAt, snippet/title, snippet/channelId, snippet/channelTitle," +
						"snippet/thumbnails, contentDetails/duration, statistics),nextPageToken");

		videosList.setKey(YouTubeAPIKey.get().getYouTubeAPIKey());
		videosList.setMaxResults(25L);

		// Fixed set of manual video IDs
		videoIdsList = new ArrayList<>();
		videoIdsList.add("8wj2mnXpeuE");
		videoIdsList.add("crM7_q3oLVQ");

		// Joins the IDs with commas into a single id parameter, giving "8wj2mnXpeuE,crM7_q3oLVQ,"
		// for the two entries.
		StringBuilder idsBuilder = new StringBuilder();
		for (String mId : videoIdsList)
			idsBuilder.append(mId).append(",");

		String idsString = idsBuilder.toString();

		videosList.setId(idsString);
		// Clears any chart so the request selects videos by ID.
		videosList.setChart(null);

		nextPageToken = null;
	}
}
