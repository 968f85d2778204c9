/*
 * Fetches pages of up to 20 videos for one category. nextPageToken and noMoreVideoPages are kept
 * between calls, so repeated getNextVideos calls walk the pages in order. init must run first, to
 * create the API client and reset paging. FEATURED reads full video records straight from the
 * chart. The other categories first collect video ids from a playlist or search request, then
 * fetch the full records for those ids in one videos request.
 */
package com.torrovio.ump.tube.skytube.businessobjects.YouTube;

import android.text.TextUtils;
import android.util.Log;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.torrovio.ump.tube.skytube.businessobjects.VideoCategory;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeAPI;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeAPIKey;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeVideo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Gets the videos of a category: FEATURED = the most popular videos of the current region
 * (of categoryId if set), SEARCH_QUERY = the videos found for the query, CHANNEL_VIDEOS = the
 * newest videos of the channel whose id is the query, PLAYLIST_VIDEOS = the videos of the playlist
 * whose id is the query.
 */
public class GetCategoryVideos extends GetYouTubeVideos {
	/**
	 * The parts requested in each videos list call.
	 */
	public static final String PARTS = "snippet, statistics, contentDetails";
	public static final long MAX_RESULTS = 20L;
	public final VideoCategory category;
	public YouTube youTube;

	public GetCategoryVideos(VideoCategory category) {
		this.category = category;
	}

	@Override
	public void init() throws IOException {
		youTube = YouTubeAPI.create();
		// Resetting both fields makes the next getNextVideos start again at the first page.
		nextPageToken = null;
		noMoreVideoPages = false;
	}

	@Override
	public List<YouTubeVideo> getNextVideos() {
		List<YouTubeVideo> youTubeVideos = new ArrayList<>();
		lastException = null;
		// After the last page, calls return an empty list without any request.
		if (noMoreVideoPages)
			return youTubeVideos;
		try {
			String key = YouTubeAPIKey.get().getYouTubeAPIKey();
			List<Video> videos;
			List<String> ids = new ArrayList<>();
			String next;
			if (category == VideoCategory.FEATURED) {
				YouTube.Videos.List list = youTube.videos().list(PARTS).setChart("mostPopular")
						.setKey(key).setMaxResults(MAX_RESULTS).setPageToken(nextPageToken);
				// The region is set only when a country code is stored.
				if (!VideoDuration.isNullOrEmpty(StaticMembers.currrent_country_code))
					list.setRegionCode(StaticMembers.currrent_country_code);
				if (categoryId != null)
					list.setVideoCategoryId(categoryId);
				VideoListResponse response = list.execute();
				videos = response.getItems();
				next = response.getNextPageToken();
			} else {
				if (category == VideoCategory.PLAYLIST_VIDEOS) {
					PlaylistItemListResponse response = youTube.playlistItems().list("contentDetails").setPlaylistId(query)
							.setKey(key).setMaxResults(MAX_RESULTS).setPageToken(nextPageToken).execute();
					for (PlaylistItem item : response.getItems())
						ids.add(item.getContentDetails().getVideoId());
					next = response.getNextPageToken();
				} else {
					YouTube.Search.List search = youTube.search().list("id").setType("video")
							.setKey(key).setMaxResults(MAX_RESULTS).setPageToken(nextPageToken);
					if (category == VideoCategory.CHANNEL_VIDEOS)
						search.setChannelId(query).setOrder("date");
					else
						search.setQ(query);
					SearchListResponse response = search.execute();
					for (SearchResult result : response.getItems())
						ids.add(result.getId().getVideoId());
					next = response.getNextPageToken();
				}
				// A page with no ids skips the second request and yields no videos, but the page
				// token below still advances.
				videos = ids.isEmpty() ? new ArrayList<>() : youTube.videos().list(PARTS).setId(TextUtils.join(",", ids)).setKey(key).execute().getItems();
			}
			nextPageToken = next;
			// A response without a next token marks the last page. An IOException skips both
			// assignments, so the same page is requested again on the next call.
			noMoreVideoPages = next == null;
			for (Video video : videos) {
				YouTubeVideo youTubeVideo = new YouTubeVideo(video);
				// Each video takes the fetcher's isManualsVideo flag and is stamped with the time
				// it was fetched.
				youTubeVideo.isManualsVideo = isManualsVideo;
				youTubeVideo.retrievalTimestamp = System.currentTimeMillis();
				youTubeVideos.add(youTubeVideo);
			}
		} catch (IOException e) {
			// The list is filled only after every request has succeeded, so a failed call returns
			// an empty list and the cause is kept in lastException.
			lastException = e;
			Log.e(GetCategoryVideos.class.getSimpleName(), "Could not get the videos of " + category, e);
		}
		return youTubeVideos;
	}
}
