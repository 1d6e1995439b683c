package com.selnedor.lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Store addresses of an app and the intent that opens its store page.
 */
public final class IntentUtils {

	public static String getStoreUrl(String packageName) {
		return "market://details?id=" + packageName;
	}

	public static String getShareUrl(String packageName) {
		return "https://play.google.com/store/apps/details?id=" + packageName;
	}

	/**
	 * Opens the store app on the package's page, or the web store when no store app is there.
	 */
	public static void openInStore(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreUrl(packageName)));
		// NEW_TASK lets a context that isn't an activity start it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// The same intent is reused with the web address; if that finds no activity either,
			// the second ActivityNotFoundException propagates.
			intent.setData(Uri.parse(getShareUrl(packageName)));
			context.startActivity(intent);
		}
	}
}
