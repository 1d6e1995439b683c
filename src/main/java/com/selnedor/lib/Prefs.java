/*
 * Wraps the app's default SharedPreferences in typed getters and setters that fall back to
 * defaults when no Context was given; each setter writes through the one editor made in the
 * constructor and commits at once, blocking until the value is stored.
 */
package com.selnedor.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class Prefs {
	public static String langKey = "SSA_LANG";
	Context context;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	/**
	 * A null context leaves preferences and editor null, so every getter returns its default and
	 * every setter silently does nothing.
	 */
	public Prefs(Context context) {
		if (context != null) {
			this.context = context;

			preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
			editor = preferences.edit();
		}
	}
	public final String getString(String key, String defValue) {
		return (preferences != null) ? preferences.getString(key, defValue)
				: defValue;
	}
	public final Boolean getBoolean(String key, Boolean defValue) {
		return (preferences != null) ? Boolean.valueOf(preferences.getBoolean(key, defValue))
				: defValue;
	}
	/**
	 * An unset key and missing preferences both yield 0, so callers cannot tell them apart from a
	 * stored 0.
	 */
	public final int getInt(String key) {
		return (preferences != null) ? preferences.getInt(key, 0) : 0;
	}
	public final void putString(String key, String val) {
		if (editor != null) {
			editor.putString(key, val);
			editor.commit();
		}
	}
	public final void putBoolean(String key, Boolean val) {
		if (editor != null) {
			editor.putBoolean(key, val);
			editor.commit();
		}
	}
	public final void putInt(String key, int val) {
		if (editor != null) {
			editor.putInt(key, val);
			editor.commit();
		}
	}
}
