/*
 * Keeps bookmarked videos in one SQLite table keyed by video id, with the title and the time added
 * in epoch milliseconds. getBookmarksDb hands out a shared instance; add, remove and isBookmarked
 * open the database through the helper when called.
 */
package com.torrovio.ump.tube.skytube.businessobjects.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrovio.ump.tube.skytube.app.TubeApp;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeVideo;

/**
 * The videos the user bookmarked.
 */
public class BookmarksDb extends SQLiteOpenHelper {
	public static BookmarksDb bookmarksDb;
	public final Context context;

	public BookmarksDb(Context context) {
		super(context, "bookmarks.db", null, 1);
		this.context = context;
	}

	public static synchronized BookmarksDb getBookmarksDb() {
		// Synchronized so that two threads cannot each build a helper. A new helper is built when
		// the app context differs from the one the current helper holds.
		if (bookmarksDb == null || bookmarksDb.context != TubeApp.getContext())
			bookmarksDb = new BookmarksDb(TubeApp.getContext());
		return bookmarksDb;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The primary key on the id is what makes a second add of the same video fail.
		db.execSQL("CREATE TABLE Bookmarks (YouTube_Video_Id TEXT PRIMARY KEY NOT NULL, YouTube_Video_Title TEXT, Date_Added INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** @return false if it could not be added (e.g. it is bookmarked already). */
	public boolean add(YouTubeVideo video) {
		ContentValues values = new ContentValues();
		values.put("YouTube_Video_Id", video.id);
		values.put("YouTube_Video_Title", video.title);
		values.put("Date_Added", System.currentTimeMillis());
		// insert returns -1 on an error such as that key conflict, and the new row id otherwise.
		return getWritableDatabase().insert("Bookmarks", null, values) != -1;
	}

	public boolean remove(YouTubeVideo video) {
		// delete returns the number of rows removed, so a video that was never bookmarked gives
		// false.
		return getWritableDatabase().delete("Bookmarks", "YouTube_Video_Id = ?", new String[]{video.id}) > 0;
	}

	public boolean isBookmarked(YouTubeVideo video) {
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), "Bookmarks", "YouTube_Video_Id = ?", new String[]{video.id}) > 0;
	}
}
