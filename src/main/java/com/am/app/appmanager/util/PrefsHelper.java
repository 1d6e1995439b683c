/*
 * Wraps the app's default SharedPreferences with typed getters and setters, keeping one editor for
 * the helper's lifetime; each put commits at once.
 */
package com.am.app.appmanager.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsHelper {
	public static String langKey = "LANG";
	public static String sortAppKey = "KEY_PRE_SORT_APP";
	public static String showSystemAppKey = "KEY_PRE_SHOW_SYSTEM_APP";
	/**
	 * Saved values are looked up by these exact strings, so changing one makes earlier stored
	 * values unreachable.
	 */
	public static String showNotificationKey = "KEY_PRE_SHOW_NOTIFYCATION";
	public static String lockNotificationKey = "KEY_LOCK_NOTIFICATION";
	
	Context context;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	
	public PrefsHelper(Context context) {
		super();
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		editor = preferences.edit();
	}
	
	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	/**
	 * The boxed default is unboxed for the call, so passing null throws NullPointerException.
	 */
	public Boolean getBoolean(String key, Boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}


	/**
	 * commit writes synchronously on the calling thread, and its success result is discarded.
	 */
	public void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public void putBoolean(String key, Boolean boolValue) {
		editor.putBoolean(key, boolValue);
		editor.commit();
	}

	public void putInt(String key, int intValue) {
		editor.putInt(key, intValue);
		editor.commit();
	}
}
