/*
 * Asks BookmarksDb off the main thread whether the video is bookmarked, then on the main thread
 * shows exactly one of the menu's bookmark and unbookmark items.
 */
package com.torrovio.ump.tube.skytube.businessobjects.db.Tasks;

import android.os.AsyncTask;
import android.view.Menu;

import com.torrovio.ump.tube.R;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeVideo;
import com.torrovio.ump.tube.skytube.businessobjects.db.BookmarksDb;

/**
 * Looks the video up in the bookmarks, then shows either "bookmark" or "unbookmark" in the menu.
 */
public class IsVideoBookmarkedTask extends AsyncTask<Void, Void, Boolean> {
	public final YouTubeVideo youTubeVideo;
	public final Menu menu;

	public IsVideoBookmarkedTask(YouTubeVideo youTubeVideo, Menu menu) {
		this.youTubeVideo = youTubeVideo;
		this.menu = menu;
	}

	public void executeInParallel() {
		// The thread pool lets this run beside other AsyncTasks instead of queuing on the default
		// serial executor.
		executeOnExecutor(THREAD_POOL_EXECUTOR);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return BookmarksDb.getBookmarksDb().isBookmarked(youTubeVideo);
	}

	@Override
	protected void onPostExecute(Boolean bookmarked) {
		// The two items are set as opposites, so only the action that applies stays visible.
		menu.findItem(R.id.bookmark_video).setVisible(!bookmarked);
		menu.findItem(R.id.unbookmark_video).setVisible(bookmarked);
	}
}
