package com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs;

import java.io.Serializable;

/**
 * A YouTube playlist: its id, title and thumbnail.
 */
public class YouTubePlaylist implements Serializable {
	/**
	 * Plain public fields, all null until a caller sets them.
	 */
	public String id;
	public String title;
	public String thumbnailUrl;
}
