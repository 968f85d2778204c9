/*
 * Plays the first Featured video in TubePlayerActivity under Robolectric, with IFramePlayerPage
 * giving the IFrame page's ready, duration, state and time reports. play starts main, taps the row
 * and builds the player from the intent that tap started. It keeps the controller, the player and
 * the screen fragment in fields for the test. options and choose drive the screen's popup menu.
 * The tests then check the files in the video's folder, the databases, the clipboard, the layout
 * in both orientations and the watched list afterwards.
 */
package com.torrovio.ump.tube;

import static com.torrovio.ump.tube.TubeTestSupport.row;
import static com.torrovio.ump.tube.TubeTestSupport.startMain;
import static com.torrovio.ump.tube.TubeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.MyJSON;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.torrovio.ump.stubs.youtube.IFramePlayerPage;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tube.skytube.businessobjects.db.BookmarksDb;
import com.torrovio.ump.tube.skytube.businessobjects.db.PlaybackStatusDb;
import com.torrovio.ump.tubeplayer.TubeMediaPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Playing a video of the Featured grid with the learning player; the IFrame page's
 * part is played by {@link IFramePlayerPage}.
 */
@RunWith(RobolectricTestRunner.class)
public class TubePlayerTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private MainTubeContainerActivity main;
	/**
	 * Kept so a test can change configuration, or run pause, stop and destroy on the player.
	 */
	private ActivityController<TubePlayerActivity> controller;
	private TubePlayerActivity player;
	private MediaPlayerScreenTubeFragment screen;
	/**
	 * Has a slash at both ends, so CheckFolder.Tube + folder + a file name forms a path inside the
	 * video's folder.
	 */
	private final String folder = "/aMusic00001/";

	/** Taps the first Featured video (aMusic00001, 4:13) and lets its player load it. */
	private IFramePlayerPage play() throws Exception {
		main = startMain();
		row(main.mainFragment.videosGridFragmentsList.get(0).gridView, 0).findViewById(R.id.thumbnail_image_view).performClick();
		// Idles so the activity start caused by the tap is recorded before it is read.
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(main).getNextStartedActivity();
		controller = Robolectric.buildActivity(TubePlayerActivity.class, intent).setup();
		player = controller.get();
		// The learning screen fragment sits in the player's fragment container.
		screen = (MediaPlayerScreenTubeFragment) player.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// Reports the page as ready and the length as 253 seconds, the 4:13 of the video, and
		// returns the page so a test can report more.
		return IFramePlayerPage.of(player).ready().duration(253f);
	}

	private Menu options() {
		screen.options_button.performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Waits until exactly one of bookmark and unbookmark is visible, which means the bookmark
		// state has been looked up.
		waitUntil(() -> popup.getMenu().findItem(R.id.bookmark_video).isVisible() != popup.getMenu().findItem(R.id.unbookmark_video).isVisible());
		return popup.getMenu();
	}

	private void choose(Menu menu, int item) {
		// Calls the popup's listener directly with the item, then idles so toasts and dialogs
		// appear.
		shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(item));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void tappingAVideoOpensTheLearningPlayerOnItsFolder() throws Exception {
		play();
		assertEquals("aMusic00001", player.getIntent().getStringExtra("videoId"));
		// The media path is the video's folder followed by its id, the same form the watched list
		// uses.
		assertEquals(CheckFolder.Tube + folder + "aMusic00001", player.getIntent().getStringExtra("MediaFilefullPathFromYoutube"));
		JSONObject videoInfo = MyJSON.getJSONOject(app, CheckFolder.Tube + folder + "videoInfo.json");
		assertEquals("Evening piano practice", videoInfo.getString("videoTitle"));
		// videoLength is stored in seconds.
		assertEquals(253, videoInfo.getLong("videoLength"));
		assertFalse(StaticMembers.isManualsVideo);

		TubeMediaPlayer tubeMediaPlayer = player.tubeMediaPlayer;
		// The screen's mpc and the activity's tubeMediaPlayer are the same object.
		assertTrue(screen.mpc == tubeMediaPlayer);
		assertEquals("aMusic00001", tubeMediaPlayer.videoId);
		assertTrue(tubeMediaPlayer.isMediaFileLoaded);
		// The 253 s reported by the page becomes 253000 ms.
		assertEquals(253000, tubeMediaPlayer.fileDuration);
		// After this first play, the stored video list holds one entry.
		assertEquals(1, VideoDuration.getYouTubeVideoListCountFromJson(app));
		// the YouTube version's top-row icons
		assertTrue(screen.imgCaptionList.isShown() && screen.imgScreenSize.isShown());
		// the progress overlay of the screen's Transaction leaves the player the whole screen
		ShadowLooper.idleMainLooper();
		// Both heights are compared after the idle, and the positive-height check rules out two
		// equal zeros.
		assertEquals(player.rootConstraint.getHeight(), screen.getView().getHeight());
		assertTrue(screen.getView().getHeight() > 0);
	}

	@Test
	public void landscapeHidesTheBarsAndMovesTheProgressRow() throws Exception {
		play();
		// Qualifier changes take effect through configurationChange on the kept controller; the
		// same player and screen objects are checked afterwards.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertFalse(player.getSupportActionBar().isShowing());
		assertEquals(View.GONE, screen.linearMediaButtons.getVisibility());
		// In landscape, three views move into the landscape progress row.
		assertEquals(3, screen.linearLandscapeProgress.getChildCount());

		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		// One second of looper time lets the portrait layout settle before the checks.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(player.getSupportActionBar().isShowing());
		assertEquals(0, screen.linearLandscapeProgress.getChildCount());
		// The seekbar is back under its portrait parent.
		assertTrue(screen.seekbar.getParent() == screen.llSeekbar);
	}

	@Test
	public void playerOptionsBookmarkAndCopyTheUrl() throws Exception {
		play();
		Menu menu = options();
		// Open-with is hidden in this player's menu.
		assertFalse(menu.findItem(R.id.menu_open_video_with).isVisible());
		choose(menu, R.id.bookmark_video);
		assertEquals(app.getString(R.string.video_bookmarked), ShadowToast.getTextOfLatestToast());
		assertTrue(BookmarksDb.getBookmarksDb().isBookmarked(screen.youTubeVideo));
		// The menu read before choosing now shows unbookmark, so visibility is updated on that
		// same menu object.
		assertTrue(menu.findItem(R.id.unbookmark_video).isVisible());

		// A fresh options menu is opened for the copy item.
		choose(options(), R.id.copyurl);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text is the short video link built from the id.
		assertEquals("https://youtu.be/aMusic00001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void backSavesThePositionAndShowsTheVideoInTheWatchedList() throws Exception {
		// A current time of 42.5 s while playing is saved as 42500 ms when back is pressed.
		play().state("PLAYING").currentTime(42.5f);
		player.onBackPressed();
		ShadowLooper.idleMainLooper();
		// The position is read straight from the PlaybackStatus table by video id.
		assertEquals(42500, DatabaseUtils.longForQuery(PlaybackStatusDb.getPlaybackStatusDb().getReadableDatabase(),
				"SELECT Position FROM PlaybackStatus WHERE YouTube_Video_Id = ?", new String[]{"aMusic00001"}));
		// The player is fully torn down before the watched list is shown.
		controller.pause().stop().destroy();
		// the first return to the watched list shows the new video's row at the position left
		main.mainFragment.tabLayout.getTabAt(1).select();
		MyWatchedListFragment watched = (MyWatchedListFragment) main.mainFragment.videosGridFragmentsList.get(1);
		// Exactly one row is expected, since this is the only video played.
		waitUntil(() -> watched.gridView.getChildCount() == 1);
		assertEquals("aMusic00001", watched.rowItemVideoListAdapterExtend.itemList.get(0).videoId);
		assertEquals(42500, ((ProgressBar) watched.gridView.getChildAt(0).findViewById(com.prirarix.languagefortune.core.R.id.pbRowVideo)).getProgress());
	}

	@Test
	public void descriptionShowsTheVideoDetailsAndItsLinkedDescription() throws Exception {
		play();
		choose(options(), R.id.showDescription);
		TextView title = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.video_desc_title);
		TextView description = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.video_desc_description);
		assertEquals("Evening piano practice", title.getText().toString());
		waitUntil(() -> description.getText().length() > 0);
		assertTrue(description.getText().toString().startsWith("Slow pieces to study along with."));
		// The description text carries links, and its first URL span holds the address written in
		// the description.
		assertEquals("https://example.org/piano", ((Spanned) description.getText()).getSpans(0, description.length(), URLSpan.class)[0].getURL());
	}

	@Test
	public void firstPlayOffersTheCaptionLanguagesAndDownloadsTheChosenTwo() throws Exception {
		play();
		RecyclerView first = ShadowAlertDialog.getLatestAlertDialog().findViewById(com.prirarix.languagefortune.core.R.id.recyclerView_1st);
		// The first caption list offers three languages; row 1 is chosen in each list.
		assertEquals(3, first.getAdapter().getItemCount());
		row(first, 1).findViewById(com.prirarix.languagefortune.core.R.id.linearRow).performClick();
		// Next moves the dialog on to the second list.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(com.prirarix.languagefortune.core.R.id.btnNext).performClick();
		RecyclerView second = ShadowAlertDialog.getLatestAlertDialog().findViewById(com.prirarix.languagefortune.core.R.id.recyclerView_2nd);
		row(second, 1).findViewById(com.prirarix.languagefortune.core.R.id.linearRow).performClick();
		// Complete starts fetching the two chosen tracks.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(com.prirarix.languagefortune.core.R.id.btnComplete).performClick();
		// the two tracks are fetched, then turned into buttons in the background, which rewrites them
		waitUntil(() -> screen.subsFetchTask != null && screen.subsFetchTask.getStatus() == AsyncTask.Status.FINISHED);

		// Each chosen track is saved as script_ plus its language code in the video's folder.
		assertTrue(VideoDuration.readStringFromFile(CheckFolder.Tube + folder + "script_en").contains("Good evening, everyone."));
		assertTrue(VideoDuration.readStringFromFile(CheckFolder.Tube + folder + "script_ko").contains("안녕하세요"));
		// lang_code_list.json caches both codes.
		JSONObject cached = MyJSON.getJSONOject(app, CheckFolder.Tube + folder + "lang_code_list.json");
		assertTrue(cached.has("en") && cached.has("ko"));
		// script_list is written as a file next to the scripts.
		assertTrue(new File(CheckFolder.Tube + folder + "script_list").isFile());
		// the label of the chosen languages, white by the code, reads on its own background
		TextView kind = screen.lblCaptionKind;
		assertFalse(kind.getText().toString().isEmpty());
		// The label's text color must reach a contrast ratio of at least 4.5 against its solid
		// background color.
		assertTrue(ColorUtils.calculateContrast(kind.getCurrentTextColor(), ((ColorDrawable) kind.getBackground()).getColor()) >= 4.5);
	}
}
