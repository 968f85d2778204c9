/*
 * Keeps, per video id, the playback position in milliseconds in the SQLite table PlaybackStatus,
 * with a single shared helper from getPlaybackStatusDb.
 */
package com.torrovio.ump.tube.skytube.businessobjects.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrovio.ump.tube.skytube.app.TubeApp;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeVideo;

/**
 * The position at which the user last stopped each video.
 */
public class PlaybackStatusDb extends SQLiteOpenHelper {
	/**
	 * The shared helper; getPlaybackStatusDb reuses it only while it was built with the current
	 * application context.
	 */
	public static PlaybackStatusDb playbackStatusDb;
	public final Context context;

	public PlaybackStatusDb(Context context) {
		super(context, "playbackstatus.db", null, 1);
		this.context = context;
	}

	public static synchronized PlaybackStatusDb getPlaybackStatusDb() {
		// Compares the context objects by identity, so a new application context, as in a new test
		// run, gets a new helper.
		if (playbackStatusDb == null || playbackStatusDb.context != TubeApp.getContext())
			playbackStatusDb = new PlaybackStatusDb(TubeApp.getContext());
		return playbackStatusDb;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The video id is the primary key, which keeps one row per video and lets setVideoPosition
		// replace it.
		db.execSQL("CREATE TABLE PlaybackStatus (YouTube_Video_Id TEXT PRIMARY KEY NOT NULL, Position INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void setVideoPosition(YouTubeVideo video, long positionMs) {
		ContentValues values = new ContentValues();
		values.put("YouTube_Video_Id", video.id);
		values.put("Position", positionMs);
		// CONFLICT_REPLACE overwrites an earlier row: storing 5000 and then 12000 for one video
		// leaves a single row with 12000.
		getWritableDatabase().insertWithOnConflict("PlaybackStatus", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
