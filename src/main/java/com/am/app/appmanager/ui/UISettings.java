/*
 * Preference screen built only from the settings XML resource; the preference framework stores the
 * values in the default shared preferences.
 */
package com.am.app.appmanager.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.am.app.appbackup.R;

/**
 * Settings screen: show system apps, notification bar shortcut.
 */
public class UISettings extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
