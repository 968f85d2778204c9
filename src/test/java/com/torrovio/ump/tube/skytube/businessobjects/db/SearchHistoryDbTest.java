package com.torrovio.ump.tube.skytube.businessobjects.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestions the search box offers from the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDbTest {
	private static List<String> suggestions(String typed) {
		List<String> texts = new ArrayList<>();
		try (Cursor cursor = SearchHistoryDb.getSearchHistoryDb().getSearchCursor(typed, false)) {
			while (cursor.moveToNext())
				texts.add(cursor.getString(cursor.getColumnIndexOrThrow("Search_Text")));
		}
		return texts;
	}

	@Test
	public void shortInputOffersTheTenLatestSearchesAndARepeatedSearchMovesUp() throws Exception {
		SearchHistoryDb history = SearchHistoryDb.getSearchHistoryDb();
		for (int i = 1; i <= 12; i++) {
			history.insertSearchText("talk " + i);
			// The pause spaces the inserts in time, so their newest-first order is fixed.
			Thread.sleep(2);
		}
		// Newest first, the ten run from talk 12 down to talk 3.
		List<String> latest = suggestions("t");
		assertEquals(10, latest.size());
		assertEquals("talk 3", latest.get(9));
		history.insertSearchText("talk 1");
		assertEquals("talk 1", suggestions("").get(0));
		// The prefix talk 1 matches talk 1, 10, 11 and 12.
		assertEquals(4, suggestions("talk 1").size());
	}
}
