/*
 * Grid of featured videos for one category, shown in the search layout with its own toolbar. The
 * category id comes from the arguments in onCreate. In onCreateView it picks a localized keyword
 * that becomes the toolbar title. That keyword is returned as the search string and restored into
 * the search box when the search item expands.
 */
package com.torrovio.ump.tube.skytube.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.torrovio.ump.tube.R;
import com.torrovio.ump.tube.skytube.businessobjects.VideoCategory;

/**
 * See {@link VideosGridFragment}.
 */
public class FeaturedVideosFragmentEx extends VideosGridFragment
{
	/**
	 * Stays empty unless the category id matches one of the cases in onCreateView.
	 */
	public String search_keyWord = "";  // the search string used to find videos
	public String categoryId = null;

	@Override
	public String getSearchString() { return search_keyWord; }

	@Override
	public VideoCategory getVideoCategory()
	{
		return VideoCategory.FEATURED;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Copied to the adapter only when present; otherwise the adapter keeps its own value.
		categoryId = getArguments().getString("categoryId");
		if (categoryId != null)
		{
			videoGridAdapter.categoryId = categoryId;
		}
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater)
	{
		// "Search" button
		MenuItem item = menu.findItem(R.id.menu_search);
		// The search item is looked up rather than inflated, so the menu must already contain
		// menu_search, and its action view must be an appcompat SearchView.
		final SearchView searchView = (SearchView) item.getActionView();

		item.setOnActionExpandListener(new MenuItem.OnActionExpandListener()
		{
			@Override
			public boolean onMenuItemActionExpand(MenuItem item)
			{
				// restore the current keyword into the search view when it is reopened
				if (FeaturedVideosFragmentEx.this.search_keyWord != null && !FeaturedVideosFragmentEx.this.search_keyWord.isEmpty())
				{
					searchView.onActionViewExpanded();
					searchView.setQuery(FeaturedVideosFragmentEx.this.search_keyWord, false);
				}

				// Returning true lets the item expand; the collapse callback likewise returns true
				// to allow collapsing.
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item)
			{
				return true;
			}
		});
	}

	@Override
	public int getLayoutResource()
	{
		return R.layout.fragment_search;
	}

	@Override
	public String getFragmentName() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);

		final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ActionBar actionBar = getSupportActionBar();

		// Category ids other than these two leave the keyword empty, and the empty keyword is then
		// used as the title.
		switch (categoryId)
		{
			case "10":
				search_keyWord = getString(R.string.category_name_music);
				break;
			case "20":
				search_keyWord = getString(R.string.category_name_game);
				break;
			default:
				break;
		}

		if (actionBar != null)
		{
			actionBar.setTitle(search_keyWord);
		}

		setHasOptionsMenu(true);

		// Called last, after the keyword, the title and the options menu have been set up.
		videoGridAdapter.initializeList();

		return view;
	}
}
