/*
 * Lists the videos of one YouTube channel in the grid inherited from VideosGridFragment. The
 * channel is read from the fragment arguments when the view is created, and its id is used as the
 * search string.
 */
package com.torrovio.ump.tube.skytube.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrovio.ump.tube.R;
import com.torrovio.ump.tube.skytube.app.TubeApp;
import com.torrovio.ump.tube.skytube.businessobjects.VideoCategory;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeChannel;

/**
 * Shows Videos of a given YouTube Channel (specified by {@link #channel}) - See {@link VideosGridFragment}.
 *
 * @see ChannelBrowserFragment
 */

public class ChannelVideosFragment extends VideosGridFragment {

	public YouTubeChannel channel;

	@Override
	public String getSearchString() {
		// Needs channel to be non-null, so it relies on onCreateView having found a channel in the
		// arguments.
		return channel.id;  // search for videos from this Channel
	}

	@Override
	public VideoCategory getVideoCategory() {
		return VideoCategory.CHANNEL_VIDEOS;
	}

	@Override
	public String getFragmentName() {
		return TubeApp.getStr(R.string.videos);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Assigned before the superclass builds the view.
		channel = (YouTubeChannel)getArguments().getSerializable("ChannelBrowserFragment.ChannelObj");

		View view = super.onCreateView(inflater, container, savedInstanceState);

		// Without a channel in the arguments, the adapter keeps whatever channel it already had.
		if (channel != null) {
			videoGridAdapter.youTubeChannel = channel;
		}

		return view;
	}
}
