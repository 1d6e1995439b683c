/*
 * Uses the same layout as the about screen, but wires only four buttons and leaves the back button
 * without a listener. Here the GP button and the more-free-apps button both open
 * AMFreeApp_Activity with identical extras. Share and rate behave as they do on the about screen.
 */
package com.am.app.appmanager.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.am.app.appbackup.R;
import com.selnedor.lib.IntentUtils;
import com.selnedor.lib.SsaLog;

public class ActivityHelp extends Activity {
	Button moreFreeAppButton;
	ImageButton shareButton;
	ImageButton rateButton;
	ImageButton gpButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is the about screen's layout, so its ids match ActivityAbout, including
		// buttonAboutBack, which is left unwired here.
		setContentView(R.layout.about_screen);

		gpButton = (ImageButton) findViewById(R.id.buttonGP);
		// Unlike the about screen, GP opens the free-app list here rather than the store page.
		gpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent i = new Intent(getApplicationContext(), AMFreeApp_Activity.class);

					// Exit flag 1 and ad flags 0, with type "-1" keeping the list in its original
					// order.
					i.putExtra(AMFreeApp_Activity.exitOnBackKey, 1);
					i.putExtra(AMFreeApp_Activity.showAdmobKey, 0);
					i.putExtra(AMFreeApp_Activity.showStarappAdsKey, 0);
					i.putExtra(AMFreeApp_Activity.appTypeKey, "-1");

					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				} catch (Exception ex) {
					SsaLog.logDebug(ex.toString());
				}
			}
		});

		shareButton = (ImageButton) findViewById(R.id.buttonShare);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");

				// The text is the app label, a blank line, then the share link built from the
				// package name.
				intent.putExtra(Intent.EXTRA_TEXT, getApplicationInfo().loadLabel(getPackageManager()) + "\n\n" + IntentUtils.getShareUrl(getPackageName()));
				// Passes the app icon's resource link as the stream extra, alongside the text share.
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.icon_appmanager));
				startActivity(Intent.createChooser(intent, "Sharing to your Friends"));
			}
		});

		rateButton = (ImageButton) findViewById(R.id.buttonRate);
		rateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens this app's own store page, using the application context.
				IntentUtils.openInStore(getApplicationContext(), getPackageName());
			}
		});

		moreFreeAppButton = (Button) findViewById(R.id.buttonMoreFreeApp);
		moreFreeAppButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent i = new Intent(getApplicationContext(), AMFreeApp_Activity.class);

					i.putExtra(AMFreeApp_Activity.exitOnBackKey, 1);
					i.putExtra(AMFreeApp_Activity.showAdmobKey, 0);
					i.putExtra(AMFreeApp_Activity.showStarappAdsKey, 0);
					i.putExtra(AMFreeApp_Activity.appTypeKey, "-1");

					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Launched in a new task; any failure is logged rather than thrown.
					startActivity(i);
				} catch (Exception ex) {
					SsaLog.logDebug(ex.toString());
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so no menu entries appear.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
