/*
 * Builds the tube main screen: a toolbar with a drawer toggle, a ViewPager of VideosGridFragments
 * with tabs, and the drawer entries. The pages live in videosGridFragmentsList, whose index is
 * both the pager position and the tab order; after a recreation the child fragments the system
 * restored replace the new ones. The page to open is marked selected before the pager is built, so
 * it fetches when its view is made, and every other page fetches on its first selection through
 * onFragmentSelected. Each drawer entry closes the drawer, then runs its action.
 */
package com.torrovio.ump.tube.skytube.gui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirarix.languagefortune.core.MagicPlayerInfo;
import com.prirarix.languagefortune.core.OpenSourceLicenseActivity;
import com.torrovio.ump.tube.MyWatchedListFragment;
import com.torrovio.ump.tube.R;
import com.torrovio.ump.tube.TubeInfo;
import com.torrovio.ump.tube.TubeSettingActivity;
import com.torrovio.ump.tube.manual.ManualContainerActivity;
import com.torrovio.ump.tube.skytube.gui.businessobjects.MainActivityListener;
import com.torrovio.ump.tube.skytube.gui.businessobjects.fragments.FragmentEx;

import java.util.ArrayList;
import java.util.List;

/**
 * The tube main screen: the tabs Featured and My watched list, and a drawer leading to the
 * settings, the info page, the manual, the how-to videos, about and the licences.
 */
public class MainFragment extends FragmentEx {
	/**
	 * Index 0 is the featured videos and index 1 the watched list; the selection number and the
	 * restored tags rely on this order.
	 */
	public List<VideosGridFragment> videosGridFragmentsList = new ArrayList<>();
	public DrawerLayout drawerLayout;
	public ViewPager viewPager;
	public TabLayout tabLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tube_main_drawer, container, false);
		Toolbar toolbar = view.findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		drawerLayout = view.findViewById(R.id.drawer_layout);
		// The toggle links the toolbar's navigation icon to the drawer; syncState sets the icon to
		// the drawer's current state.
		ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
		drawerLayout.addDrawerListener(drawerToggle);
		drawerToggle.syncState();

		// The list outlives the view when the fragment instance is kept, for example on the back
		// stack, so pages are made only once per fragment.
		if (videosGridFragmentsList.isEmpty()) {
			videosGridFragmentsList.add(new FeaturedVideosFragment());
			videosGridFragmentsList.add(new MyWatchedListFragment());
		}
		// after a turn the pager's pages come back by themselves (under its adapter's tags): the list holds those
		for (int i = 0; savedInstanceState != null && i < videosGridFragmentsList.size(); i++) {
			// FragmentPagerAdapter tags its pages as "android:switcher:" + pager id + ":" +
			// position, so page 1 is looked up under "android:switcher:<pager id>:1".
			Fragment restored = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
			if (restored != null) videosGridFragmentsList.set(i, (VideosGridFragment) restored);
		}
		// The watched list is the user's own feed.
		int selected = getArguments() != null && getArguments().getBoolean("MainFragment.SHOULD_SELECTED_FEED_TAB") ? 1 : 0;
		// selected is 1, the watched list, only when the arguments exist and the flag is true;
		// otherwise it is 0, the featured videos.
		videosGridFragmentsList.get(selected).isFragmentSelected = true;

		viewPager = view.findViewById(R.id.pager);
		// With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed; the
		// others stay started.
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
			@Override
			public Fragment getItem(int position) {
				return videosGridFragmentsList.get(position);
			}

			@Override
			public int getCount() {
				return videosGridFragmentsList.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return videosGridFragmentsList.get(position).getFragmentName();
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The first selection of a page starts its fetch; later selections do nothing.
				videosGridFragmentsList.get(position).onFragmentSelected();
			}
		});
		// The selected page is already marked, so any page-change event this causes fetches
		// nothing a second time.
		viewPager.setCurrentItem(selected);
		tabLayout = view.findViewById(R.id.tab_layout);
		// The tab titles come from getPageTitle, that is from each page's getFragmentName.
		tabLayout.setupWithViewPager(viewPager);

		onDrawerItem(view, R.id.drawerTubeSetting, () -> startActivity(new Intent(getActivity(), TubeSettingActivity.class)));
		onDrawerItem(view, R.id.drawerTubeInfo, () -> startActivity(new Intent(getActivity(), TubeInfo.class)));
		onDrawerItem(view, R.id.drawerManual, () -> startActivity(new Intent(getActivity(), ManualContainerActivity.class)));
		// The host activity must implement MainActivityListener.
		onDrawerItem(view, R.id.drawerYouTubeManuals, () -> ((MainActivityListener) getActivity()).showYouTubeManuals());
		onDrawerItem(view, R.id.drawerAbout, () -> startActivity(new Intent(getActivity(), MagicPlayerInfo.class)));
		onDrawerItem(view, R.id.drawerLicence, () -> startActivity(new Intent(getActivity(), OpenSourceLicenseActivity.class)));
		return view;
	}

	public void onDrawerItem(View view, int id, Runnable action) {
		view.findViewById(id).setOnClickListener(v -> {
			// The drawer is closed before the action runs, so it is already closing when a new
			// screen opens.
			closeDrawer();
			action.run();
		});
	}

	public boolean isDrawerOpen() {
		// Checks the drawer at the start edge, the one closeDrawer closes.
		return drawerLayout.isDrawerOpen(GravityCompat.START);
	}

	public void closeDrawer() {
		drawerLayout.closeDrawer(GravityCompat.START);
	}
}
