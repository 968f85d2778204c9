package com.torrovio.ump.tube.skytube.businessobjects.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrovio.ump.tube.skytube.app.TubeApp;

/**
 * The texts the user searched for, newest first, offered as suggestions in the search box.
 */
public class SearchHistoryDb extends SQLiteOpenHelper {
	public static SearchHistoryDb searchHistoryDb;
	public final Context context;

	public SearchHistoryDb(Context context) {
		super(context, "searchhistory.db", null, 1);
		this.context = context;
	}

	/**
	 * One instance per application; a new application (as in each test) gets its own.
	 */
	public static synchronized SearchHistoryDb getSearchHistoryDb() {
		if (searchHistoryDb == null || searchHistoryDb.context != TubeApp.getContext())
			searchHistoryDb = new SearchHistoryDb(TubeApp.getContext());
		return searchHistoryDb;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Search_Text is UNIQUE, which is why insertSearchText updates an existing text rather
		// than inserting it again. Nothing in this class deletes rows.
		db.execSQL("CREATE TABLE SearchHistory (_id INTEGER PRIMARY KEY AUTOINCREMENT, Search_Text TEXT UNIQUE NOT NULL, Search_Date INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * With one character or less, the 10 latest searches; else the searches containing the text
	 * (exactly the text if exact).
	 */
	public Cursor getSearchCursor(String searchText, boolean exact) {
		// An empty or one-character text ignores the text and gives the 10 latest searches. A null
		// text throws here.
		if (searchText.length() <= 1)
			return getReadableDatabase().rawQuery("SELECT * FROM SearchHistory ORDER BY Search_Date DESC LIMIT 10", null);
		// The text is a bound argument. In LIKE mode its own % and _ still act as wildcards, so
		// "a_b" also matches "axb".
		return getReadableDatabase().rawQuery("SELECT * FROM SearchHistory WHERE Search_Text " + (exact ? "= ?" : "LIKE ?") + " ORDER BY Search_Date DESC",
				new String[]{exact ? searchText : "%" + searchText + "%"});
	}

	/**
	 * Adds the text, or moves a text searched before to the top.
	 */
	public void insertSearchText(String searchText) {
		ContentValues values = new ContentValues();
		values.put("Search_Date", System.currentTimeMillis());
		// Updating first moves a text searched before to the top by its new date. Zero rows
		// updated means a new text, so the text is added to the same values and inserted.
		if (getWritableDatabase().update("SearchHistory", values, "Search_Text = ?", new String[]{searchText}) == 0) {
			values.put("Search_Text", searchText);
			getWritableDatabase().insert("SearchHistory", null, values);
		}
	}
}
