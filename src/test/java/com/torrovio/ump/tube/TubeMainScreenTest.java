/*
 * Exercises the main tube screen under Robolectric: its tabs, the Featured grid and its trending,
 * channel and how-to entries, and search with its history. It also covers the settings, info and
 * manual screens reached from the drawer, and recreation of the activity. Most tests start from
 * TubeTestSupport.startMain and then drive views directly, idling the main looper after each click
 * so fragment transactions and dialogs settle. The helpers shown, loaded and dialogView read what
 * the fragment container or the latest dialog holds. region writes a country code into the
 * media-settings preferences before Featured loads.
 */
package com.torrovio.ump.tube;

import static com.torrovio.ump.tube.TubeTestSupport.grid;
import static com.torrovio.ump.tube.TubeTestSupport.ids;
import static com.torrovio.ump.tube.TubeTestSupport.next;
import static com.torrovio.ump.tube.TubeTestSupport.row;
import static com.torrovio.ump.tube.TubeTestSupport.startMain;
import static com.torrovio.ump.tube.TubeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.torrovio.ump.tube.manual.MainManualFragment;
import com.torrovio.ump.tube.manual.ManualContainerActivity;
import com.torrovio.ump.tube.manual.PlaylistVideosFragmentEx;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeVideo;
import com.torrovio.ump.tube.skytube.businessobjects.db.SearchHistoryDb;
import com.torrovio.ump.tube.skytube.gui.businessobjects.adapters.SearchHistoryCursorAdapter;
import com.torrovio.ump.tube.skytube.gui.businessobjects.adapters.VideoGridAdapter;
import com.torrovio.ump.tube.skytube.gui.fragments.ChannelBrowserFragment;
import com.torrovio.ump.tube.skytube.gui.fragments.FeaturedVideosFragment;
import com.torrovio.ump.tube.skytube.gui.fragments.FeaturedVideosFragmentEx;
import com.torrovio.ump.tube.skytube.gui.fragments.MainFragment;
import com.torrovio.ump.tube.skytube.gui.fragments.SearchVideoGridFragment;
import com.torrovio.ump.tube.skytube.gui.fragments.VideosGridFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The tube main screen, each started from SplashforTube against the YouTube
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TubeMainScreenTest {
	/**
	 * Application context, used for preferences and for string resources.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Stores the region as JSON under a key of the same name as the preferences; the settings test
	 * later finds this same form after choosing KR.
	 */
	private void region(String code) {
		app.getSharedPreferences("Media Setting Info", Context.MODE_PRIVATE).edit()
				.putString("Media Setting Info", "{\"currrent_country_code\":\"" + code + "\"}").commit();
	}

	/**
	 * Idles the looper first so pending fragment transactions are committed before the container
	 * is read.
	 */
	private static Fragment shown(MainTubeContainerActivity main) {
		ShadowLooper.idleMainLooper();
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/**
	 * Casts the shown fragment to a grid fragment and waits until its adapter holds at least one
	 * video; a non-grid fragment would fail the cast.
	 */
	private static VideosGridFragment loaded(MainTubeContainerActivity main) {
		VideosGridFragment fragment = (VideosGridFragment) shown(main);
		waitUntil(() -> !grid(fragment).list.isEmpty());
		return fragment;
	}

	/**
	 * Clicks the view found by id, then lets the resulting work run on the main looper.
	 */
	private static void click(View root, int id) {
		root.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static View dialogView(int id) {
		return ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
	}

	@Test
	public void mainScreenHasTheFeaturedAndWatchedListTabs() throws Exception {
		MainTubeContainerActivity main = startMain();
		MainFragment mainFragment = main.mainFragment;
		TabLayout tabs = mainFragment.tabLayout;
		// Two tabs: Featured at index 0 and the watched list at index 1, matching the fragment
		// list.
		assertEquals(2, tabs.getTabCount());
		assertEquals(app.getString(R.string.featured), tabs.getTabAt(0).getText().toString());
		assertEquals(app.getString(R.string.fragment_name_my_watched_list), tabs.getTabAt(1).getText().toString());
		assertTrue(mainFragment.videosGridFragmentsList.get(0) instanceof FeaturedVideosFragment);
		// Starting main also sets the shared generator in StaticMembers.
		assertNotNull(StaticMembers.generator);
	}

	@Test
	public void refusedStorageClosesTheMainScreenAfterTheNotice() {
		// Built directly rather than through startMain, so the test can deliver the permission
		// result itself.
		MainTubeContainerActivity main = Robolectric.buildActivity(MainTubeContainerActivity.class).setup().get();
		// A denied storage permission answer is fed straight into the activity's callback.
		main.onRequestPermissionsResult(0, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_DENIED});
		ShadowLooper.idleMainLooper();
		TextView title = ShadowAlertDialog.getLatestAlertDialog().findViewById(com.prirarix.languagefortune.core.R.id.txtTitle);
		assertEquals(app.getString(R.string.title_notice), title.getText().toString());
		// Dismissing the notice finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(com.prirarix.languagefortune.core.R.id.btnPopupOk).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void featuredShowsTheMostPopularVideosOfTheRegion() throws Exception {
		// KR is stored before startMain, so Featured loads that region's videos, in the order
		// asserted.
		region("KR");
		MainTubeContainerActivity main = startMain();
		assertEquals(Arrays.asList("aMusic00001", "aGame000001", "aTedEd00001", "aTedTalk001"),
				ids(grid(main.mainFragment.videosGridFragmentsList.get(0))));

		// Both the stored and the in-memory country code are cleared before the refresh, so
		// neither leaves KR in place; without a region, the list grows to eight videos.
		region("");
		StaticMembers.currrent_country_code = "";
		main.mainFragment.videosGridFragmentsList.get(0).onRefresh();
		waitUntil(() -> grid(main.mainFragment.videosGridFragmentsList.get(0)).list.size() == 8);
	}

	@Test
	public void aFeaturedVideosDescriptionLeadsToItsChannel() throws Exception {
		MainTubeContainerActivity main = startMain();
		VideoGridAdapter featured = grid(main.mainFragment.videosGridFragmentsList.get(0));
		// showOptions is called on the adapter directly with the first video, and the popup then
		// fires the description item by its id.
		featured.showOptions(main.mainFragment.getView(), featured.list.get(0));
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.showDescription, 0);
		View thumbnail = dialogView(R.id.video_desc_channel_thumbnail_image_view);
		// the thumbnail leads to the channel once the channel's details arrived
		waitUntil(() -> {
			// Each poll clicks again, because the shown fragment changes only once a click lands
			// after the channel details have arrived.
			thumbnail.performClick();
			return shown(main) instanceof ChannelBrowserFragment;
		});
		ChannelBrowserFragment channel = (ChannelBrowserFragment) shown(main);
		waitUntil(() -> channel.channel != null);
		// The channel that opens is the first Featured video's own channel.
		assertEquals(featured.list.get(0).channel.title, channel.channel.title);
	}

	@Test
	public void musicAndGamingButtonsShowTheTrendingVideosOfTheirCategory() throws Exception {
		MainTubeContainerActivity main = startMain();
		// The Music button sits inside the Featured fragment's own view, not the main fragment's.
		click(main.mainFragment.videosGridFragmentsList.get(0).getView(), R.id.btnTrendMusic);
		VideosGridFragment music = loaded(main);
		// A category trend opens a FeaturedVideosFragmentEx, titled in the action bar with the
		// category name.
		assertTrue(music instanceof FeaturedVideosFragmentEx);
		assertEquals(app.getString(R.string.category_name_music), main.getSupportActionBar().getTitle().toString());
		assertEquals(Arrays.asList("aMusic00001", "aMusic00002"), ids(grid(music)));

		// Back returns to the main fragment so the Featured buttons are reachable again.
		main.onBackPressed();
		click(main.mainFragment.videosGridFragmentsList.get(0).getView(), R.id.btnTrendGaming);
		assertEquals(Arrays.asList("aGame000001"), ids(grid(loaded(main))));
	}

	@Test
	public void searchKeepsTheTextInTheHistoryAndOffersItAgain() throws Exception {
		MainTubeContainerActivity main = startMain();
		Toolbar toolbar = main.findViewById(R.id.toolbar);
		SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
		// Submitting the query, with a second argument of true, runs the search and leaves the
		// text in the search history.
		searchView.setQuery("piano", true);
		VideosGridFragment results = loaded(main);
		assertTrue(results instanceof SearchVideoGridFragment);
		assertEquals(Arrays.asList("aMusic00001"), ids(grid(results)));

		main.onBackPressed();
		// Typing without submitting only updates the suggestions. "ia" lies inside "piano" but not
		// at its start, and the one suggestion returned is that entry.
		searchView.setQuery("ia", false);
		SearchHistoryCursorAdapter suggestions = (SearchHistoryCursorAdapter) searchView.getSuggestionsAdapter();
		assertEquals(1, suggestions.getCount());
		// Tapping the suggestion's text view runs the stored query again as a new search.
		suggestions.getView(0, null, new FrameLayout(main)).findViewById(android.R.id.text1).performClick();
		assertEquals("piano", ((SearchVideoGridFragment) shown(main)).searchQuery);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void tedButtonOpensTheChannelWithItsNewestVideosFirst() throws Exception {
		MainTubeContainerActivity main = startMain();
		View trending = main.mainFragment.videosGridFragmentsList.get(0).getView().findViewById(R.id.linearTrending);
		ImageView tedEd = trending.findViewById(R.id.imgTedEd);
		// The drawable's bounds, mapped through the image matrix, give where the image is actually
		// drawn inside the view.
		RectF image = new RectF(tedEd.getDrawable().getBounds());
		tedEd.getImageMatrix().mapRect(image);
		// The view must end within the trending row. The drawn image must start at or after 0 and
		// end within the view width less its horizontal padding.
		assertTrue(tedEd.getRight() <= trending.getWidth() && image.left >= 0 && image.right <= tedEd.getWidth() - tedEd.getPaddingLeft() - tedEd.getPaddingRight());
		// The imgTed button shows the go_to_channel toast and opens the channel browser.
		click(main.mainFragment.videosGridFragmentsList.get(0).getView(), R.id.imgTed);
		assertEquals(app.getString(R.string.go_to_channel), ShadowToast.getTextOfLatestToast());
		ChannelBrowserFragment channel = (ChannelBrowserFragment) shown(main);
		// The channel's video fragment is created later, so both its existence and a non-empty
		// list are polled.
		waitUntil(() -> channel.channelVideosFragment != null && !grid(channel.channelVideosFragment).list.isEmpty());
		assertEquals("TED", ((TextView) channel.getView().findViewById(R.id.channel_title_text_view)).getText().toString());
		// Newest first: the 002 video comes before the 001 video.
		assertEquals(Arrays.asList("aTedTalk002", "aTedTalk001"), ids(grid(channel.channelVideosFragment)));
	}

	@Test
	public void tubeSettingsSaveTheRegionAndClearTheSearchHistory() throws Exception {
		MainTubeContainerActivity main = startMain();
		// A history row is inserted before settings open, so that clearing it can be seen.
		SearchHistoryDb.getSearchHistoryDb().insertSearchText("piano");
		click(main.mainFragment.getView(), R.id.drawerTubeSetting);
		TubeSettingActivity settings = next(main, TubeSettingActivity.class);

		// Opens the region picker.
		click(settings.findViewById(R.id.linearRegion), R.id.linearRegion);
		int korea = 0;
		// Walks the adapter's items to find the index of the KR row.
		while (!settings.selectRegion.rowItemCountryCodeNameAdapter.itemList.get(korea).countryCode.equals("KR"))
			korea++;
		// Clicking the row sets the in-memory code and also saves it to preferences, as the two
		// checks show.
		row(settings.selectRegion.recyclerView, korea).findViewById(R.id.linearRow).performClick();
		assertEquals("KR", StaticMembers.currrent_country_code);
		assertTrue(app.getSharedPreferences("Media Setting Info", Context.MODE_PRIVATE).getString("Media Setting Info", "").contains("\"currrent_country_code\":\"KR\""));

		// Clearing the history needs the OK of the confirmation dialog.
		click(settings.findViewById(R.id.linearClearHistory), R.id.linearClearHistory);
		dialogView(com.prirarix.languagefortune.core.R.id.btnOk).performClick();
		// try-with-resources closes the cursor once its count is checked.
		try (Cursor history = SearchHistoryDb.getSearchHistoryDb().getSearchCursor("", false)) {
			assertEquals(0, history.getCount());
		}
	}

	@Test
	public void infoPageOpensFromTheDrawer() throws Exception {
		MainTubeContainerActivity main = startMain();
		ArrayList<View> drawerButton = new ArrayList<>();
		// The drawer toggle is found through the toolbar by its drawer_open content description.
		main.findViewById(R.id.toolbar).findViewsWithText(drawerButton, app.getString(R.string.drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		// Opening the drawer first makes its info entry clickable.
		drawerButton.get(0).performClick();
		click(main.mainFragment.getView(), R.id.drawerTubeInfo);
		// The info activity is checked only for having a content view.
		assertNotNull(next(main, TubeInfo.class).findViewById(android.R.id.content));
	}

	@Test
	public void manualShowsItsTwoIllustratedTabs() throws Exception {
		MainTubeContainerActivity main = startMain();
		click(main.mainFragment.getView(), R.id.drawerManual);
		ManualContainerActivity manual = next(main, ManualContainerActivity.class);
		MainManualFragment fragment = manual.mainManualFragment;
		assertEquals(2, fragment.tabLayout.getTabCount());
		assertEquals(app.getString(R.string.manual_using_subtitles), fragment.tabLayout.getTabAt(1).getText().toString());
		// The first tab's adapter holds 24 manual items.
		assertEquals(24, fragment.userSectionDefinitionFragment.manualAdapter.getItemCount());
		// After the pager moves to the second tab and the looper idles, that tab's adapter holds
		// 20 items.
		fragment.viewPager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		assertEquals(20, fragment.usingSubtitleFragment.manualAdapter.getItemCount());
	}

	@Test
	public void howToVideosListThePlaylistAsManualVideos() throws Exception {
		MainTubeContainerActivity main = startMain();
		// The drawer's how-to entry opens a playlist grid, titled in the action bar.
		click(main.mainFragment.getView(), R.id.drawerYouTubeManuals);
		VideosGridFragment howTo = loaded(main);
		assertTrue(howTo instanceof PlaylistVideosFragmentEx);
		assertEquals(app.getString(R.string.how_to_use_with_youtube_video), main.getSupportActionBar().getTitle().toString());
		assertEquals(Arrays.asList("8wj2mnXpeuE", "crM7_q3oLVQ"), ids(grid(howTo)));
		// Every listed video carries the manual-video flag.
		for (YouTubeVideo video : grid(howTo).list)
			assertTrue(video.isManualsVideo);
		row(howTo.gridView, 0).findViewById(R.id.thumbnail_image_view).performClick();
		// Tapping a video sets the shared manual-video flag, and the player is opened with that
		// video's id.
		assertTrue(StaticMembers.isManualsVideo);
		assertEquals("8wj2mnXpeuE", next(main, TubePlayerActivity.class).getIntent().getStringExtra("videoId"));
	}

	@Test
	public void mainScreenShowsTheSameWhenCreatedAgain() throws Exception {
		// startMain runs first; the activity recreated below is a second instance built
		// separately.
		startMain();
		ActivityController<MainTubeContainerActivity> controller = Robolectric.buildActivity(MainTubeContainerActivity.class).setup();
		// Closes that instance's notice with Later.
		dialogView(R.id.btnLater).performClick();
		// the device turns: Featured shows its videos again, and the closed notice stays closed
		MainTubeContainerActivity turned = controller.recreate().get();
		VideosGridFragment featured = turned.mainFragment.videosGridFragmentsList.get(0);
		waitUntil(() -> featured.isVisible() && !grid(featured).list.isEmpty());
		// After recreation the latest dialog is not showing, so the notice closed before did not
		// come back.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void firstStartOffersTheTutorial() throws Exception {
		MainTubeContainerActivity main = startMain();
		// The tutorial button of the first-start notice opens the manual and closes the notice.
		dialogView(R.id.btnSeeTutorial).performClick();
		next(main, ManualContainerActivity.class);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
