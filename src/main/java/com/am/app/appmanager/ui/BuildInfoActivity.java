/*
 * Shows one list row per device fact. The facts are read once in onCreate from the Build constants
 * and the display metrics, and shown through a plain ArrayAdapter on the platform's one-line row
 * layout.
 */
package com.am.app.appmanager.ui;

import android.app.ListActivity;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ArrayAdapter;

/**
 * Lists the device facts.
 */
public class BuildInfoActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// widthPixels and heightPixels follow the current orientation, so rotating swaps them.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		String[] facts = {
				"Model: " + Build.MODEL,
				"Manufacturer: " + Build.MANUFACTURER,
				"Brand: " + Build.BRAND,
				"Device: " + Build.DEVICE,
				"Product: " + Build.PRODUCT,
				"Hardware: " + Build.HARDWARE,
				"Android: " + Build.VERSION.RELEASE,
				"SDK level: " + Build.VERSION.SDK_INT,
				"Screen: " + metrics.widthPixels + " x " + metrics.heightPixels };
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, facts));
	}
}
