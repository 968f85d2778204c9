/*
 * Builds watched videos on disk the way the player leaves them, then drives the watched-list tab
 * of the main screen through Robolectric. Each test first calls openWatchedList. It starts the
 * main screen, writes two video folders and their file-history entries in order, moves the pager
 * to the second page and waits for both rows. The tests then read rows through
 * TubeTestSupport.row, open a row's options popup with chooseOption, or call the shared
 * play-position callback. Last, they check the rows, the player intent that was started, the files
 * left on disk and the file history.
 */
package com.torrovio.ump.tube;

import static com.torrovio.ump.tube.TubeTestSupport.row;
import static com.torrovio.ump.tube.TubeTestSupport.startMain;
import static com.torrovio.ump.tube.TubeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.MyJSON;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.fileHistory.XmlFileHistory;
import com.torrovio.ump.stubs.youtube.IFramePlayerPage;
import com.torrovio.ump.tube.skytube.gui.fragments.ChannelBrowserFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * My watched list: the videos played before, as the player leaves them (a folder with
 * videoInfo.json, an entry in the file history).
 */
@RunWith(RobolectricTestRunner.class)
public class MyWatchedListTest {
	/**
	 * Application context, used here only to resolve the deleted-result string for the toast
	 * check.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Set by openWatchedList, which every test calls first, so these fields are never read before
	 * being assigned.
	 */
	private MainTubeContainerActivity main;
	private MyWatchedListFragment watched;

	/**
	 * Writes one video as played before. It creates a folder named by the id under
	 * CheckFolder.Tube, holding videoInfo.json, and records a history entry for folder/id. That is
	 * the same path the list later hands to the player. Seconds go to videoLength, and
	 * lastPositionMs, in milliseconds, goes to videoLastPosition.
	 */
	private void watchedBefore(String id, String title, String channelId, String channel, long seconds, long lastPositionMs, String... languages) throws Exception {
		String folder = CheckFolder.Tube + "/" + id;
		CheckFolder.createDir(folder);
		JSONObject info = new JSONObject().put("videoId", id).put("videoTitle", title).put("videoChannelId", channelId).put("videoChannelName", channel)
				.put("videoLength", seconds).put("videoLastPosition", lastPositionMs);
		// The caption language names are written only when exactly two are given; with none, as
		// for the first video, the JSON carries no language keys at all.
		if (languages.length == 2)
			info.put("videoLangLocaleName_1st", languages[0]).put("videoLangLocaleName_2nd", languages[1]);
		MyJSON.saveData(info, folder + "/videoInfo.json");
		// Calls are order-sensitive for the list: a later call is the newer entry, which the first
		// test expects at row 0.
		new XmlFileHistory().addFileToFileHistoryXML(folder + "/" + id);
	}

	/** The watched list of a main screen whose user watched aTedTalk001 and then aMusic00001. */
	private void openWatchedList() throws Exception {
		// The main screen starts before the videos are written; the list is checked only after the
		// pager reaches its page and the wait below sees both items.
		main = startMain();
		watchedBefore("aTedTalk001", "How languages shape the way we think", "UCAuUUnT6oDeKwE6v1NGQxug", "TED", 852, 0);
		// Second and therefore newest entry: 253 s long, left at 126500 ms, with two caption
		// languages, so it becomes row 0.
		watchedBefore("aMusic00001", "Evening piano practice", "UCpianoRoom000000000001", "Piano Room", 253, 126500, "English", "한국어");
		// Page 1 of the pager matches index 1 of videosGridFragmentsList, the watched list.
		main.mainFragment.viewPager.setCurrentItem(1);
		watched = (MyWatchedListFragment) main.mainFragment.videosGridFragmentsList.get(1);
		// Loading is polled rather than assumed: the test goes on only once the adapter reports
		// both entries.
		waitUntil(() -> watched.rowItemVideoListAdapterExtend.getItemCount() == 2);
	}

	/** Opens the row's options and picks the item from the popup list. */
	private void chooseOption(View row, int itemId) {
		// The options button opens a popup window rather than a PopupMenu; its content holds a
		// ListView whose entries are MenuItem objects.
		row.findViewById(com.prirarix.languagefortune.core.R.id.options_button).performClick();
		// Idling lets the popup show before it is looked up through the application shadow.
		ShadowLooper.idleMainLooper();
		ListView list = TubeTestSupport.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
		// Every entry is scanned without stopping, so an item id present twice is clicked twice
		// and an absent id clicks nothing.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId)
				list.performItemClick(null, i, 0);
		// Runs the click's handlers, such as showing a confirmation dialog, before the caller
		// looks for them.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void watchedListShowsTheVideosNewestFirstAndPlaysOne() throws Exception {
		openWatchedList();
		// With rows present, the empty-list label is hidden.
		assertEquals(View.GONE, watched.lblNoWatchedVideo.getVisibility());
		View first = row(watched.gridView, 0);
		assertEquals("Evening piano practice", ((TextView) first.findViewById(com.prirarix.languagefortune.core.R.id.lblTitle)).getText().toString());
		assertEquals("Piano Room", ((TextView) first.findViewById(com.prirarix.languagefortune.core.R.id.lblAuthor)).getText().toString());
		// Both caption languages from videoInfo.json are joined by " + " in the lblHeight view.
		assertEquals("English + 한국어", ((TextView) first.findViewById(com.prirarix.languagefortune.core.R.id.lblHeight)).getText().toString());
		// 253 s is 4 min 13 s, shown as 04:13.
		assertEquals("04:13", ((TextView) first.findViewById(com.prirarix.languagefortune.core.R.id.lblVideoLength)).getText().toString());
		// The progress bar counts milliseconds, so the stored 126500 ms position is the progress
		// value itself.
		assertEquals(126500, ((ProgressBar) first.findViewById(com.prirarix.languagefortune.core.R.id.pbRowVideo)).getProgress());

		first.findViewById(com.prirarix.languagefortune.core.R.id.imgvCover).performClick();
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(TubePlayerActivity.class.getName(), play.getComponent().getClassName());
		// The path passed to the player is the same folder/id path recorded in the history by
		// watchedBefore.
		assertEquals(CheckFolder.Tube + "/aMusic00001/aMusic00001", play.getStringExtra("MediaFilefullPathFromYoutube"));
		assertTrue(StaticMembers.isNeedUpdate);
		// the player starts the video at the whole second it was left at and plays on from there
		TubePlayerActivity player = Robolectric.buildActivity(TubePlayerActivity.class, play).setup().get();
		// Traced from the note above: 126500 ms gives a start at 126 s, and passing 0.5 s of play
		// brings it to 126.5 s. The position is therefore 126500 ms, give or take 1 ms.
		IFramePlayerPage.of(player).ready().duration(253f).pass(0.5f);
		assertEquals(126500, player.tubeMediaPlayer.getCurPosition(), 1);
	}

	@Test
	public void playerStopUpdatesTheRowOfAListedVideo() throws Exception {
		openWatchedList();
		// The callback takes a video id and a position in ms; the older video sits at row 1, so
		// that row's bar moves to 60000.
		StaticMembers.updatePlayPositionInterface.updatePlayPosition("aTedTalk001", 60000);
		assertEquals(60000, ((ProgressBar) row(watched.gridView, 1).findViewById(com.prirarix.languagefortune.core.R.id.pbRowVideo)).getProgress());
	}

	@Test
	public void deletingARowRemovesTheVideoFolderAndItsHistory() throws Exception {
		openWatchedList();
		// Row 1 is the older video; the delete item asks for confirmation before anything is
		// removed.
		chooseOption(row(watched.gridView, 1), R.id.delete_info_file);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(com.prirarix.languagefortune.core.R.id.btnOk).performClick();
		// Lets the delete finish so the folder, the adapter and the history can be checked.
		ShadowLooper.idleMainLooper();
		assertFalse(new File(CheckFolder.Tube + "/aTedTalk001").exists());
		assertEquals(1, watched.rowItemVideoListAdapterExtend.getItemCount());
		// One history entry remains: the newer video's.
		assertEquals(1, new XmlFileHistory().filterDocFileHistory().getLength());
		assertEquals(app.getString(R.string.result_deleted), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowDescriptionLeadsToTheChannel() throws Exception {
		openWatchedList();
		chooseOption(row(watched.gridView, 1), R.id.showDescription);
		View thumbnail = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.video_desc_channel_thumbnail_image_view);
		// the thumbnail leads to the channel once the channel's details arrived
		waitUntil(() -> {
			// Clicking on every poll, rather than once, keeps retrying until a click lands after
			// the details have arrived.
			thumbnail.performClick();
			ShadowLooper.idleMainLooper();
			return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ChannelBrowserFragment;
		});
		ChannelBrowserFragment channel = (ChannelBrowserFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// The channel fragment fills its channel field later, so the field is polled before the
		// title is read.
		waitUntil(() -> channel.channel != null);
		assertEquals("TED", channel.channel.title);
	}
}
