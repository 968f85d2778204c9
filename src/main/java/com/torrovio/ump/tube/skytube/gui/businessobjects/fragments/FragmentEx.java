/*
 * Casts the host activity to AppCompatActivity to set and read its support action bar, so both
 * methods work only while the fragment is attached to such an activity.
 */
package com.torrovio.ump.tube.skytube.gui.businessobjects.fragments;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

/**
 * A fragment that sets the action bar of its AppCompatActivity.
 */
public class FragmentEx extends Fragment {
	public void setSupportActionBar(Toolbar toolbar) {
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
	}

	public ActionBar getSupportActionBar() {
		return ((AppCompatActivity) getActivity()).getSupportActionBar();
	}
}
