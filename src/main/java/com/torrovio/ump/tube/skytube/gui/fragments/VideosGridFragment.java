package com.torrovio.ump.tube.skytube.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torrovio.ump.tube.R;
import com.torrovio.ump.tube.skytube.businessobjects.VideoCategory;
import com.torrovio.ump.tube.skytube.gui.businessobjects.adapters.VideoGridAdapter;
import com.torrovio.ump.tube.skytube.gui.businessobjects.fragments.FragmentEx;

/**
 * A grid of videos of one category. The videos are fetched once the fragment is selected
 * (isFragmentSelected when the view is made, or onFragmentSelected later); pulling down fetches
 * them again.
 */
public abstract class VideosGridFragment extends FragmentEx implements SwipeRefreshLayout.OnRefreshListener {
	/** Made with the fragment, so settings can be made on it before the view exists. */
	public VideoGridAdapter videoGridAdapter = new VideoGridAdapter();
	public SwipeRefreshLayout swipeRefreshLayout;
	public RecyclerView gridView;
	public boolean isFragmentSelected = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutResource(), container, false);
		swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(this);
		gridView = view.findViewById(R.id.grid_view);
		// The column count comes from resources, so it can differ by configuration.
		gridView.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.video_grid_num_columns)));
		// The adapter outlives the views, so every new view points its context and refresh layout
		// at the current ones before any fetch.
		videoGridAdapter.context = getActivity();
		videoGridAdapter.swipeRefreshLayout = swipeRefreshLayout;
		// A new fetcher replaces the old one on every new view. With isFragmentSelected set,
		// initializeList then clears the grid and fetches again.
		videoGridAdapter.setVideoCategory(getVideoCategory(), getSearchString());
		gridView.setAdapter(videoGridAdapter);
		if (isFragmentSelected)
			videoGridAdapter.initializeList();
		return view;
	}

	public int getLayoutResource() {
		return R.layout.videos_gridview;
	}

	public abstract VideoCategory getVideoCategory();

	/** The search text, channel id or playlist id of the videos; null if the category needs none. */
	public String getSearchString() {
		return null;
	}

	/** The tab title. */
	public abstract String getFragmentName();

	/** Called when its tab is selected: fetches the videos the first time. */
	public void onFragmentSelected() {
		// Only the first selection fetches; later selections keep the list.
		if (!isFragmentSelected) {
			isFragmentSelected = true;
			videoGridAdapter.initializeList();
		}
	}

	@Override
	public void onRefresh() {
		// Pull-down clears the grid and fetches again from the first page. Paging stops after an
		// error, and this is the way to retry.
		videoGridAdapter.initializeList();
	}
}
