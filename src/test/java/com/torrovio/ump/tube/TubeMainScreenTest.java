package com.torrovio.ump.tube;

import static com.torrovio.ump.tube.TubeTestSupport.grid;
import static com.torrovio.ump.tube.TubeTestSupport.ids;
import static com.torrovio.ump.tube.TubeTestSupport.startMain;
import static com.torrovio.ump.tube.TubeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.torrovio.ump.tube.skytube.gui.fragments.FeaturedVideosFragment;
import com.torrovio.ump.tube.skytube.gui.fragments.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * The tube main screen (J2–J6, J14–J19), each started from SplashforTube against the YouTube
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TubeMainScreenTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private void region(String code) {
		app.getSharedPreferences("Media Setting Info", Context.MODE_PRIVATE).edit()
				.putString("Media Setting Info", "{\"currrent_country_code\":\"" + code + "\"}").commit();
	}

	@Test
	public void mainScreenHasTheFeaturedAndWatchedListTabs() throws Exception {
		MainTubeContainerActivity main = startMain();
		MainFragment mainFragment = main.mainFragment;
		TabLayout tabs = mainFragment.tabLayout;
		assertEquals(2, tabs.getTabCount());
		assertEquals(app.getString(R.string.featured), tabs.getTabAt(0).getText().toString());
		assertEquals(app.getString(R.string.fragment_name_my_watched_list), tabs.getTabAt(1).getText().toString());
		assertTrue(mainFragment.videosGridFragmentsList.get(0) instanceof FeaturedVideosFragment);
		assertNotNull(StaticMembers.generator);
	}

	@Test
	public void refusedStorageClosesTheMainScreenAfterTheNotice() {
		MainTubeContainerActivity main = Robolectric.buildActivity(MainTubeContainerActivity.class).setup().get();
		main.onRequestPermissionsResult(0, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_DENIED});
		ShadowLooper.idleMainLooper();
		TextView title = ShadowAlertDialog.getLatestAlertDialog().findViewById(com.prirarix.languagefortune.core.R.id.txtTitle);
		assertEquals(app.getString(R.string.title_notice), title.getText().toString());
		ShadowAlertDialog.getLatestAlertDialog().findViewById(com.prirarix.languagefortune.core.R.id.btnPopupOk).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void featuredShowsTheMostPopularVideosOfTheRegion() throws Exception {
		region("KR");
		MainTubeContainerActivity main = startMain();
		assertEquals(Arrays.asList("aMusic00001", "aGame000001", "aTedEd00001", "aTedTalk001"),
				ids(grid(main.mainFragment.videosGridFragmentsList.get(0))));

		region("");
		StaticMembers.currrent_country_code = "";
		main.mainFragment.videosGridFragmentsList.get(0).onRefresh();
		waitUntil(() -> grid(main.mainFragment.videosGridFragmentsList.get(0)).list.size() == 8);
	}
}
