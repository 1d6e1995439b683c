/*
 * Asks NetworkFetcher for the text at SsaKeys.serverBase plus SsaKeys.interPath plus the given
 * file name, and parses it into AppLink records. It starts AMInterActivity for the first record
 * whose package is neither ignored nor installed, passing the package, image, type and developer
 * as extras. Nothing is shown when parsing gives null or when no record passes both checks.
 */
package com.am.app.appmanager.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.selnedor.lib.AppListParser;
import com.selnedor.lib.NetworkFetcher;
import com.selnedor.lib.Prefs;
import com.selnedor.lib.SsaKeys;
import com.selnedor.lib.d.AppLink;

import java.util.List;

/**
 * Downloads the interstitial list and shows AMInterActivity for its first app that is neither
 * ignored nor installed.
 */
public final class InterstitialAdManager {

	public void show(final Context context, String fileName) {
		new NetworkFetcher().fetchStringAsync(SsaKeys.serverBase + SsaKeys.interPath + fileName,
				new NetworkFetcher.OnStringLoadedListener() {
					@Override
					public void onStringLoaded(String result) {
						List<AppLink> apps = AppListParser.parseAppRecords(result);
						if (apps == null) {
							return;
						}
						String ignoredApps = new Prefs(context).getString(SsaKeys.KEY_NO_DOWNLOAD_POPUP, "");
						for (AppLink app : apps) {
							// Ignored packages are one preference string tested with contains, so
							// a package whose name appears anywhere in that string is skipped.
							if (!ignoredApps.contains(app.playPackage) && !isInstalled(context, app.playPackage)) {
								Intent intent = new Intent(context, AMInterActivity.class);
								intent.putExtra("PACKAGE", app.playPackage);
								intent.putExtra("IMAGE", app.imageUrl);
								intent.putExtra("TYPE", app.type);
								intent.putExtra("DEVELOPER", app.developer);
								// The context may not be an activity, and starting an activity
								// from a non-activity context needs the new-task flag.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
								return;
							}
						}
					}
				});
	}

	/**
	 * A package counts as installed when the package manager knows the name; NameNotFoundException
	 * means it is absent.
	 */
	private static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
