package com.torrovio.ump.tube.skytube.businessobjects;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.GetCategoryVideos;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.GetYouTubeVideos;

/**
 * What a video grid shows; each kind but the watched list (read from the device) has its fetcher.
 */
public enum VideoCategory {
	FEATURED, SEARCH_QUERY, CHANNEL_VIDEOS, PLAYLIST_VIDEOS, MY_WATCHED_LIST;

	/** @return the fetcher of this category, or null for MY_WATCHED_LIST. */
	public GetYouTubeVideos createGetYouTubeVideos() {
		// Every call returns a new fetcher. Paging state lives in that object, so a caller must
		// keep the one it initialized.
		return this == MY_WATCHED_LIST ? null : new GetCategoryVideos(this);
	}
}
