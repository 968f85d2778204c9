package com.torrovio.ump.tube.skytube.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.prirarix.languagefortune.core.UltraMagicPlayerApplication;
import com.prirarix.languagefortune.core.commonLib.Transaction;

/**
 * Application class of the tube app; the core set-up runs in UltraMagicPlayerApplication.onCreate.
 */
public class TubeApp extends UltraMagicPlayerApplication {

	/**
	 * Progress overlay shown while a video opens; the main screen hides it on return.
	 */
	public static Transaction tran;

	/**
	 * Returns the application object held in the inherited instance field, for code with no
	 * activity context at hand.
	 */
	public static Context getContext() {
		return instance;
	}

	public static String getStr(int resId) {
		return instance.getString(resId);
	}

	/**
	 * Reads the app-wide default preferences, not a named file.
	 */
	public static SharedPreferences getPreferenceManager() {
		return PreferenceManager.getDefaultSharedPreferences(instance);
	}
}
