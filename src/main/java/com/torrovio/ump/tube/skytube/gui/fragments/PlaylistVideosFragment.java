/*
 * Shows the videos of one playlist as a grid that fetches as soon as its view is made. The
 * playlist is read from the arguments before super.onCreateView, because the base class then asks
 * getSearchString, which gives the playlist id. After that the toolbar title and the banner come
 * from the playlist.
 */
package com.torrovio.ump.tube.skytube.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.torrovio.ump.tube.R;
import com.torrovio.ump.tube.skytube.businessobjects.VideoCategory;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubePlaylist;

/**
 * The videos of the playlist of the argument "PlaylistVideosFragment.PLAYLIST_OBJ".
 */
public class PlaylistVideosFragment extends VideosGridFragment {
	public YouTubePlaylist youTubePlaylist;

	public PlaylistVideosFragment() {
		// Selected from the start, so the base onCreateView calls initializeList right away.
		isFragmentSelected = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must come before super.onCreateView, whose setVideoCategory call reads youTubePlaylist
		// through getSearchString.
		youTubePlaylist = (YouTubePlaylist) getArguments().getSerializable("PlaylistVideosFragment.PLAYLIST_OBJ");
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setSupportActionBar((Toolbar) view.findViewById(R.id.toolbar));
		getSupportActionBar().setTitle(youTubePlaylist.title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The banner shows the playlist's thumbnail.
		Glide.with(this).load(youTubePlaylist.thumbnailUrl).into((ImageView) view.findViewById(R.id.playlist_banner_image_view));
		return view;
	}

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_playlist_videos;
	}

	@Override
	public VideoCategory getVideoCategory() {
		return VideoCategory.PLAYLIST_VIDEOS;
	}

	@Override
	public String getSearchString() {
		// The playlist id is the query of the PLAYLIST_VIDEOS fetcher.
		return youTubePlaylist.id;
	}

	@Override
	public String getFragmentName() {
		return youTubePlaylist.title;
	}
}
