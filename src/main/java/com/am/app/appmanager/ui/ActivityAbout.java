/*
 * Wires the buttons of the about screen. The GP and rate buttons both open this app's store page.
 * Share sends the app label with a share link, plus the icon as a stream extra, through a chooser.
 * More-free-apps opens AMFreeApp_Activity with its own extras, and the back button leaves the
 * screen.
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

public class ActivityAbout extends Activity {

	Button moreFreeAppButton;
	ImageButton shareButton;
	ImageButton rateButton;
	Button backButton;
	ImageButton gpButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_screen);

		gpButton = (ImageButton) findViewById(R.id.buttonGP);
		gpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.openInStore(getApplicationContext(), getPackageName());
			}
		});

		shareButton = (ImageButton) findViewById(R.id.buttonShare);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");

				// The text is the app label, a blank line, then the link that
				// IntentUtils.getShareUrl builds from the package name.
				intent.putExtra(Intent.EXTRA_TEXT, getApplicationInfo().loadLabel(getPackageManager()) + "\n\n" + IntentUtils.getShareUrl(getPackageName()));
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.icon_appmanager));
				startActivity(Intent.createChooser(intent, "Sharing to your Friends"));
			}
		});

		rateButton = (ImageButton) findViewById(R.id.buttonRate);
		rateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.openInStore(getApplicationContext(), getPackageName());
			}
		});

		moreFreeAppButton = (Button) findViewById(R.id.buttonMoreFreeApp);
		moreFreeAppButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent i = new Intent(getApplicationContext(), AMFreeApp_Activity.class);

					// Exit flag 1, both ad flags 0, and type "-1", so the list keeps its original
					// order.
					i.putExtra(AMFreeApp_Activity.exitOnBackKey, 1);
					i.putExtra(AMFreeApp_Activity.showAdmobKey, 0);
					i.putExtra(AMFreeApp_Activity.showStarappAdsKey, 0);
					i.putExtra(AMFreeApp_Activity.appTypeKey, "-1");

					// Launched in a new task. Any failure is only logged, so a tap never crashes
					// this screen.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				} catch (Exception ex) {
					SsaLog.logDebug(ex.toString());
				}
			}
		});

		backButton = (Button) findViewById(R.id.buttonAboutBack);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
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
