/*
 * Reuses VideosGridFragment to show one fixed playlist's videos under its own toolbar titled with
 * the manual string. The overrides supply the playlist category, the playlist layout and a
 * constant search string. onCreateView calls the base class first, so the view and
 * videoGridAdapter exist before this class hides the banner and title row, flags the fetcher as
 * manual videos and initializes the list.
 */
package com.torrovio.ump.tube.manual;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.torrovio.ump.tube.R;
import com.torrovio.ump.tube.skytube.businessobjects.VideoCategory;
import com.torrovio.ump.tube.skytube.gui.fragments.VideosGridFragment;

/**
 * A Fragment with a Grid View and/or List View of YouTube Playlist videos.
 */
public class PlaylistVideosFragmentEx extends VideosGridFragment {
	@Override
	public VideoCategory getVideoCategory() {
		return VideoCategory.PLAYLIST_VIDEOS;
	}
	@Override
	public int getLayoutResource(){
		return R.layout.fragment_playlist_videos;
	}
	@Override
	public String getFragmentName() { return null; }

	/**
	 * Called only because setHasOptionsMenu(true) is set in onCreateView. It hides the search item
	 * that the menu otherwise contains.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// do not show "search" here
		menu.findItem(R.id.menu_search).setVisible(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		setSupportActionBar((Toolbar) v.findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.how_to_use_with_youtube_video));
		}
		//Banner表示なしに
		ImageView v_banner = (ImageView)v.findViewById(R.id.playlist_banner_image_view);
		v_banner.setVisibility(View.GONE);
		RelativeLayout relativePlaylistTitle = (RelativeLayout) v.findViewById(R.id.relativePlaylistTitle);
		relativePlaylistTitle.setVisibility(View.GONE);

		setHasOptionsMenu(true);
		// The flag is set before initializeList, so the first load of the list already sees it.
		videoGridAdapter.getYouTubeVideos.isManualsVideo = true;
		videoGridAdapter.initializeList();
		return v;
	}
	@Override
	public String getSearchString(){
		return "PLxu_RJ39Ib8x66xFfaJ1CIpQpaDIQTh7W";
	}

}
