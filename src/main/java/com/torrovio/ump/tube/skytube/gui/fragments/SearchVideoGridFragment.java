/*
 * Shows the videos found for one search text as a grid that fetches as soon as its view is made;
 * the text is read from the arguments before super.onCreateView, because the base class asks
 * getSearchString for it, then it becomes the toolbar title.
 */
package com.torrovio.ump.tube.skytube.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.torrovio.ump.tube.R;
import com.torrovio.ump.tube.skytube.businessobjects.VideoCategory;

/**
 * The videos found for the text of the argument "SearchVideoGridFragment.Query".
 */
public class SearchVideoGridFragment extends VideosGridFragment {
	/**
	 * Empty until onCreateView reads the argument, which gives null if the argument is missing.
	 */
	public String searchQuery = "";

	public SearchVideoGridFragment() {
		isFragmentSelected = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must come before super.onCreateView, which passes getSearchString to the fetcher.
		searchQuery = getArguments().getString("SearchVideoGridFragment.Query");
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setSupportActionBar((Toolbar) view.findViewById(R.id.toolbar));
		getSupportActionBar().setTitle(searchQuery);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		return view;
	}

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_search;
	}

	@Override
	public VideoCategory getVideoCategory() {
		return VideoCategory.SEARCH_QUERY;
	}

	@Override
	public String getSearchString() {
		return searchQuery;
	}

	@Override
	public String getFragmentName() {
		return searchQuery;
	}
}
