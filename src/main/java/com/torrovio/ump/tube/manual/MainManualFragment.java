/*
 * Shows the manual pages as tabs, with a ViewPager driven by a TabLayout. The PagerAdapter
 * constructor creates the two ManualSubFragment pages once and refills manualSubFragmentsList.
 * getItem, getCount, getPageTitle and the tab labelling in onCreateView all read that list by
 * index. Because of this, onCreateView must build the adapter before it reads the list size.
 */
package com.torrovio.ump.tube.manual;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torrovio.ump.tube.R;
import com.torrovio.ump.tube.skytube.gui.businessobjects.fragments.FragmentEx;

import java.util.ArrayList;
import java.util.List;

public class MainManualFragment extends FragmentEx {
	public List<ManualSubFragment> manualSubFragmentsList = new ArrayList<>();
	public ViewPager viewPager;
	public PagerAdapter pagerAdapter;
	public TabLayout tabLayout = null;
	public ManualSubFragment userSectionDefinitionFragment;
	public ManualSubFragment usingSubtitleFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
													 Bundle savedInstanceState) {
		// This inflates the layout
		View view = inflater.inflate(R.layout.fragment_main_manual, container, false);

		Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		setHasOptionsMenu(true);
		final ActionBar ab = getSupportActionBar();
		if(ab !=null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setHomeButtonEnabled(true);
		}

		// Must come before the size check below, because this constructor fills the list; on the
		// first view creation the list would otherwise be empty and give a limit of 0.
		pagerAdapter = new MainManualFragment.PagerAdapter(getChildFragmentManager());

		viewPager = view.findViewById(R.id.pager);

		// With the two pages the size is 2, so the limit is 2 and both pages stay alive; with,
		// say, 5 pages the limit would be 4.
		if(manualSubFragmentsList.size() > 3)
			viewPager.setOffscreenPageLimit(manualSubFragmentsList.size()-1);
		else
			viewPager.setOffscreenPageLimit(manualSubFragmentsList.size());

		viewPager.setAdapter(pagerAdapter);

		tabLayout = view.findViewById(R.id.tab_layout);
		// Creates one tab per adapter page, so the loop below indexes the list with positions 0 to
		// getCount()-1.
		tabLayout.setupWithViewPager(viewPager);

		for(int i=0; i < tabLayout.getTabCount(); i++) {
			tabLayout.getTabAt(i).setText(manualSubFragmentsList.get(i).title);
		}

		// Moves the pager to the tapped tab.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());
			}

			public void onTabUnselected(TabLayout.Tab tab) { }

			public void onTabReselected(TabLayout.Tab tab) { }
		});

		return view;
	}



	public class PagerAdapter extends FragmentPagerAdapter {
		public PagerAdapter(FragmentManager fm) {
			super(fm);

			// The fragments are reused across adapter instances, and the list is refilled
			// below, so a second adapter does not add duplicate entries to it.
			if(userSectionDefinitionFragment == null){
				userSectionDefinitionFragment = new ManualSubFragment();
				// manual_kind 1 and 2 are what set the two sub-fragments apart.
				userSectionDefinitionFragment.manual_kind = 1;
				userSectionDefinitionFragment.title = getString(R.string.manual_making_play_sections);
			}

			if(usingSubtitleFragment == null){
				usingSubtitleFragment = new ManualSubFragment();
				usingSubtitleFragment.manual_kind = 2;
				usingSubtitleFragment.title = getString(R.string.manual_using_subtitles);
			}

			manualSubFragmentsList.clear();
			manualSubFragmentsList.add(userSectionDefinitionFragment);
			manualSubFragmentsList.add(usingSubtitleFragment);

		}
		@Override
		public Fragment getItem(int position) {
			// Returns the shared instance from the list, so the same fragment object serves each
			// adapter built for this fragment.
			return manualSubFragmentsList.get(position);
		}

		@Override
		public int getCount() {
			return manualSubFragmentsList.size();
		}

		// This determines the title for each tab
		@Override
		public CharSequence getPageTitle(int position) {
			return manualSubFragmentsList.get(position).title;
		}
	}
}
