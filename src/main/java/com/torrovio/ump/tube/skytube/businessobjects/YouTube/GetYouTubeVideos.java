package com.torrovio.ump.tube.skytube.businessobjects.YouTube;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeVideo;

import java.io.IOException;
import java.util.List;

/**
 * Gets videos from YouTube one page at a time.
 */
public abstract class GetYouTubeVideos {
	/** Token of the next page; null before the first page. */
	public String nextPageToken = null;
	/**
	 * Set once a page comes back without a next page token. From then on, getNextVideos sends no
	 * request and returns empty lists until init clears it.
	 */
	public boolean noMoreVideoPages = false;
	/** The error of the last getNextVideos call, or null. */
	public IOException lastException = null;
	/** Marks the videos as the how-to videos, which are not counted as watched. */
	public boolean isManualsVideo = false;
	/** The search text, channel id or playlist id the videos are fetched for. */
	public String query;
	/** The video category (e.g. "10" music) of the most popular videos, or null for all. */
	public String categoryId;

	/** Prepares the request; the next getNextVideos call gets the first page. */
	public abstract void init() throws IOException;

	/** The next page of videos; empty once all pages were read or on an error (see lastException). */
	public abstract List<YouTubeVideo> getNextVideos();
}
