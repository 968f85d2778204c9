/*
 * Shows a channel's title and thumbnail and puts a ChannelVideosFragment for it in a child
 * container. A channel object in the arguments is shown at once; otherwise GetChannelInfo fetches
 * it by id and showChannel runs when the answer arrives, if the fragment is still added. A null
 * channel, from a failed fetch, gives a no-connectivity toast and no video grid. The child
 * fragment is made once and reused when showChannel runs again.
 */
package com.torrovio.ump.tube.skytube.gui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.torrovio.ump.tube.R;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeChannel;
import com.torrovio.ump.tube.skytube.businessobjects.db.Tasks.GetChannelInfo;
import com.torrovio.ump.tube.skytube.gui.businessobjects.fragments.FragmentEx;

/**
 * A channel: its title and thumbnail over the grid of its videos. The channel comes as the argument
 * "ChannelBrowserFragment.ChannelObj", or as the id "ChannelBrowserFragment.ChannelID" and is then
 * fetched first.
 */
public class ChannelBrowserFragment extends FragmentEx {
	public YouTubeChannel channel;
	/**
	 * Kept so later calls of showChannel reuse the same child fragment.
	 */
	public ChannelVideosFragment channelVideosFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_channel_browser, container, false);
		setSupportActionBar((Toolbar) view.findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// getArguments must not be null; a missing channel object leads to the fetch by id.
		channel = (YouTubeChannel) getArguments().getSerializable("ChannelBrowserFragment.ChannelObj");
		if (channel != null)
			showChannel(view);
		else
			new GetChannelInfo(getActivity(), youTubeChannel -> {
				// The result is stored even when the fragment has gone, but the views are touched
				// only while it is added.
				channel = youTubeChannel;
				// The answer can come after the fragment was removed, when its activity and child
				// fragment manager can no longer be used.
				if (isAdded())
					showChannel(view);
			}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getArguments().getString("ChannelBrowserFragment.ChannelID"));
		return view;
	}

	public void showChannel(View view) {
		if (channel == null) {
			Toast.makeText(getActivity(), R.string.no_internet_connectivity, Toast.LENGTH_LONG).show();
			return;
		}
		getSupportActionBar().setTitle(channel.title);
		((TextView) view.findViewById(R.id.channel_title_text_view)).setText(channel.title);
		Glide.with(this).load(channel.thumbnailNormalUrl).into((ImageView) view.findViewById(R.id.channel_thumbnail_image_view));
		if (channelVideosFragment == null) {
			channelVideosFragment = new ChannelVideosFragment();
			Bundle bundle = new Bundle();
			// The channel is handed on under the same argument key.
			bundle.putSerializable("ChannelBrowserFragment.ChannelObj", channel);
			channelVideosFragment.setArguments(bundle);
			// Marked selected so its grid starts fetching as soon as its view is made, without
			// waiting for onFragmentSelected.
			channelVideosFragment.isFragmentSelected = true;
		}
		// commitAllowingStateLoss lets the transaction go through even when the answer arrives
		// after the state was saved; it may then be lost on restore.
		getChildFragmentManager().beginTransaction().replace(R.id.channel_videos_container, channelVideosFragment).commitAllowingStateLoss();
	}
}
