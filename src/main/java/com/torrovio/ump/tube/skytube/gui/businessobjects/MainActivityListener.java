package com.torrovio.ump.tube.skytube.gui.businessobjects;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeChannel;

/**
 * What the tube screens ask of the activity that hosts them.
 */
public interface MainActivityListener {
	void onChannelClick(YouTubeChannel channel);

	/**
	 * For a channel known only by its id, as the video's channel.id in the grid options.
	 */
	void onChannelClick(String channelId);

	void onCategoryId(String categoryId);

	void showYouTubeManuals();

	void puchaseItem(String productId);
}
