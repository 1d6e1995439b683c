/*
 * Shows a grid of apps to the user. onCreate reads four launch extras, then loads the app list
 * from a file through AppListParser, using the default list when the file yields null or nothing.
 * It reorders the list so entries of the requested type come first, and binds the result to the
 * grid through an ItemAdapter. With no apps at all, the screen leaves through back handling. Two
 * rate views open this app's own store page.
 */
package com.am.app.appmanager.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.am.app.appbackup.R;
import com.google.android.gms.ads.d_2;
import com.selnedor.lib.AppListParser;
import com.selnedor.lib.IntentUtils;
import com.selnedor.lib.SsaLog;
import com.selnedor.lib.a.ItemAdapter;
import com.selnedor.lib.d.ItemApp;

import java.util.ArrayList;
import java.util.List;

public class AMFreeApp_Activity extends Activity {
	static String TAG = AMFreeApp_Activity.class.getSimpleName();
	/**
	 * Other activities use these public keys to fill the launch Intent, so both sides must use the
	 * same constants; each key is prefixed with this class's simple name.
	 */
	public static String exitOnBackKey = TAG + "_exitOnBack", showAdmobKey = TAG + "_showAdmob", showStarappAdsKey = TAG + "_showStarappAds", appTypeKey = TAG + "_BK_APPType";
	/**
	 * "-1" means no grouping, but onCreate overwrites it with the extra, which becomes null when
	 * the extra is absent.
	 */
	String appType = "-1";
	ItemAdapter adapter;
	Context context;
	/**
	 * Static, so every instance shares these lists, and each onCreate replaces them.
	 */
	private static List<ItemApp> apps;
	private static List<ItemApp> sortedApps;
	d_2 admobAds;
	int exitOnBack, showAdmob, showStarappAds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If reading the extras throws, the exception is printed and any field not yet read keeps
		// its default.
		try {
			Intent data = getIntent();

			exitOnBack = data.getIntExtra(exitOnBackKey, 0);
			showAdmob = data.getIntExtra(showAdmobKey, 0);
			showStarappAds = data.getIntExtra(showStarappAdsKey, 0);
			appType = data.getStringExtra(appTypeKey);

		} catch (Exception e) {
			System.out.println(e);
		}

		setContentView(R.layout.activity_free);
		context = this;
		apps = AppListParser.loadAppsFromFile(context);

		if (apps == null || apps.size() == 0) {
			apps = AppListParser.loadDefaultApps(context);
		}

		if (apps != null && apps.size() != 0) {

			// Moving the apps of the requested type to the front; "-1" keeps the original order.
			List<ItemApp> ordered = new ArrayList<>();
			// This is a stable split: types [a,b,a] with appType "a" give order 0,2,1. A null
			// appType takes the else branch, where equalsIgnoreCase(null) is false, so every item
			// lands in others and the order is unchanged.
			if (appType != null && appType.equalsIgnoreCase("-1")) {
				for (int i = 0; i < apps.size(); i++) {
					ordered.add(apps.get(i));
				}
			} else {
				List<ItemApp> others = new ArrayList<>();
				for (int i = 0; i < apps.size(); i++) {
					if (apps.get(i).type.equalsIgnoreCase(appType)) {
						ordered.add(apps.get(i));
					} else {
						others.add(apps.get(i));
					}
				}
				ordered.addAll(others);
			}
			sortedApps = ordered;

			adapter = new ItemAdapter(context, sortedApps);
			GridView gv = (GridView) findViewById(R.id.grid);
			gv.setAdapter(adapter);
		} else {
			// onCreate keeps running after this call, so the rate views below still get their
			// listeners.
			onBackPressed();
		}

		findViewById(R.id.nav_freeapp_rate_l).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.openInStore(getApplicationContext(), getPackageName());
			}
		});

		findViewById(R.id.nav_freeapp_rate_r).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.openInStore(getApplicationContext(), getPackageName());
			}
		});

	}

	@Override
	protected void onDestroy() {
		// a() runs only when the field is non-null, and any exception is logged so super.onDestroy
		// is still reached.
		try {
			if (admobAds != null) {
				admobAds.a();
			}
		} catch (Exception e) {
			SsaLog.logDebugWithTag("", e.toString());
		}
		super.onDestroy();
	}
}
