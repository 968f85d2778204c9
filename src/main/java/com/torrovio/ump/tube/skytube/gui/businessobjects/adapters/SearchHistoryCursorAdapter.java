/*
 * Lets SimpleCursorAdapter fill each suggestion row from the cursor, then puts a click handler on
 * the row's text1 view that hands that row's Search_Text to searchHistoryClickListener.
 */
package com.torrovio.ump.tube.skytube.gui.businessobjects.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

/**
 * The search-history suggestions of the search box; tapping one searches its text.
 */
public class SearchHistoryCursorAdapter extends SimpleCursorAdapter {
	public interface SearchHistoryClickListener {
		void onClick(String searchText);
	}

	public SearchHistoryClickListener searchHistoryClickListener;
	/** The text typed in the search box so far. */
	public String searchBarString;

	public SearchHistoryCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		// The text is read now and captured, because the cursor moves to other rows later and
		// reused views are bound again.
		final String searchText = convertToString(cursor).toString();
		view.findViewById(android.R.id.text1).setOnClickListener(v -> {
			// With no listener set, a tap does nothing.
			if (searchHistoryClickListener != null)
				searchHistoryClickListener.onClick(searchText);
		});
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		// getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no Search_Text
		// column.
		return cursor.getString(cursor.getColumnIndexOrThrow("Search_Text"));
	}
}
