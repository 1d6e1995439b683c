/*
 * Shows one promoted app or game, described by the PACKAGE, IMAGE, TYPE and DEVELOPER extras, and
 * loads its banner with AQuery. Four views share the same bookkeeping: they add the package to a
 * comma-joined preference list under SsaKeys.KEY_NO_DOWNLOAD_POPUP and then leave the screen. The
 * three action views also open the package's store page. The ignoredApps field is read once in
 * onCreate and shared by all the listeners, so an append made in one listener is seen by the
 * others.
 */
package com.am.app.appmanager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.app.appbackup.R;
import com.androidquery.AQuery;
import com.selnedor.lib.Prefs;
import com.selnedor.lib.SsaKeys;
import com.selnedor.lib.SsaLog;
import com.selnedor.lib.IntentUtils;
import com.selnedor.lib.d.AppLink;

public class AMInterActivity extends Activity {
	/**
	 * In-memory copy of the preference string; listeners append to it and write it back.
	 */
	String ignoredApps;
	/**
	 * Built from the extras in onCreate, and read later by every listener and by the banner
	 * loader.
	 */
	AppLink adApp;
	Prefs adHelper;
	TextView textAddictive;
	TextView textTitle;
	TextView textDeveloper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ads_inter);

		textAddictive = (TextView) findViewById(R.id.textViewadictive);
		textTitle = (TextView) findViewById(R.id.textViewTitle);
		textDeveloper = (TextView) findViewById(R.id.textViewDeveloper);

		Intent data = getIntent();

		if (data != null) {
			adApp = new AppLink();

			adApp.playPackage = data.getStringExtra("PACKAGE");
			adApp.imageUrl = data.getStringExtra("IMAGE");
			adApp.type = data.getIntExtra("TYPE", 0);
			adApp.developer = data.getStringExtra("DEVELOPER");

			// Format the text.
			if (adApp.type == 0) {
				textAddictive.setText("The New Addictive App!");
				textTitle.setText("APP OF THE DAY");
			} else {
				textTitle.setText("GAME OF THE DAY");
				textAddictive.setText("The New Addictive Game!");
			}

			if (adApp.developer == null) {
				textDeveloper.setText("FROM THE DEVELOPER OF GAME");
			} else {
				textDeveloper.setText("FROM THE DEVELOPER OF " + adApp.developer);
			}
		} else {
			// Return if null.
			onBackPressed();
		}

		adHelper = new Prefs(this);

		// Get the current ignoredApp Pref, and append more app to this
		// preference.
		ignoredApps = adHelper.getString(SsaKeys.KEY_NO_DOWNLOAD_POPUP, "");

		// Loading the ads content.
		AQuery aQ = new AQuery(this);

		findViewById(R.id.dialog_ads_confim_close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Guards against a null preference value before contains and concatenation.
				if (ignoredApps == null) {
					ignoredApps = "";
				}

				// The check is a substring test on the joined string, and each append adds a
				// leading comma. Example: "" becomes ",com.x", and a second tap for com.x writes
				// nothing.
				if (!ignoredApps.contains(adApp.playPackage)) {
					ignoredApps += "," + adApp.playPackage;
					adHelper.putString(SsaKeys.KEY_NO_DOWNLOAD_POPUP, ignoredApps);
				}

				SsaLog.logDebug("Ignore App: " + adApp.playPackage);
				SsaLog.logDebug("Never show InterAds for app " + ignoredApps);

				onBackPressed();
			}
		});

		// Same bookkeeping as the close view, but after leaving the screen it also opens the store
		// page.
		findViewById(R.id.dialog_ads_confim_oke).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (ignoredApps == null) {
					ignoredApps = "";
				}
				if (!ignoredApps.contains(adApp.playPackage)) {
					ignoredApps += "," + adApp.playPackage;
					adHelper.putString(SsaKeys.KEY_NO_DOWNLOAD_POPUP, ignoredApps);
				}

				SsaLog.logDebug("Ignore App: " + adApp.playPackage);
				SsaLog.logDebug("Never show InterAds for app " + ignoredApps);
				// Back handling runs first, and the listener keeps executing after it, so the
				// store Intent is still sent.
				onBackPressed();
				try {
					if (adApp != null) {
						IntentUtils.openInStore(getApplicationContext(), adApp.playPackage);
					} else {
						try {
							// Fallback target: the free-app list with exit flag 1, both ad flags 0
							// and type "-1", which keeps that list in its original order.
							Intent i = new Intent(getApplicationContext(), AMFreeApp_Activity.class);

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
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		ImageView imageAdsBanner = (ImageView) findViewById(R.id.imageViewAdsImage);

		// Behaves exactly like the OK view.
		findViewById(R.id.layout_download).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ignoredApps == null) {
					ignoredApps = "";
				}
				if (!ignoredApps.contains(adApp.playPackage)) {
					ignoredApps += "," + adApp.playPackage;
					adHelper.putString(SsaKeys.KEY_NO_DOWNLOAD_POPUP, ignoredApps);
				}

				SsaLog.logDebug("Ignore App: " + adApp.playPackage);
				SsaLog.logDebug("Never show InterAds for app " + ignoredApps);
				onBackPressed();
				try {
					if (adApp != null) {
						IntentUtils.openInStore(getApplicationContext(), adApp.playPackage);
					} else {
						try {
							Intent i = new Intent(getApplicationContext(), AMFreeApp_Activity.class);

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
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Also behaves like the OK view.
		findViewById(R.id.layout_gotd).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ignoredApps == null) {
					ignoredApps = "";
				}
				if (!ignoredApps.contains(adApp.playPackage)) {
					ignoredApps += "," + adApp.playPackage;
					adHelper.putString(SsaKeys.KEY_NO_DOWNLOAD_POPUP, ignoredApps);
				}

				SsaLog.logDebug("Ignore App: " + adApp.playPackage);
				SsaLog.logDebug("Never show InterAds for app " + ignoredApps);
				onBackPressed();
				try {
					if (adApp != null) {
						IntentUtils.openInStore(getApplicationContext(), adApp.playPackage);
					} else {
						try {
							Intent i = new Intent(getApplicationContext(), AMFreeApp_Activity.class);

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
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		aQ = aQ.id(imageAdsBanner);
		// Loads into the banner with memory and file caching on, target width 480, and
		// AQuery.INVISIBLE as the fallback.
		aQ.image(adApp.imageUrl, true, true, 480, AQuery.INVISIBLE);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so the menu stays empty.
		return true;
	}
}
