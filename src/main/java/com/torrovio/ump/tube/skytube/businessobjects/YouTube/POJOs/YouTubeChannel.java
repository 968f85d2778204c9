package com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs;

import java.io.Serializable;

/**
 * A YouTube channel: its id, title and thumbnail.
 */
public class YouTubeChannel implements Serializable {
	/**
	 * Serializable because YouTubeVideo holds a channel and is serialized whole.
	 */
	public String id;
	public String title;
	public String thumbnailNormalUrl;
}
