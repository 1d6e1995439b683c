/*
 * Writes debug log lines only while debugEnabled is set, which updateDebugFlag ties to the app's
 * debuggable flag.
 */
package com.am.app.appmanager.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public final class DebugLog {
	public static boolean debugEnabled = true;

	
	public static void updateDebugFlag(Context context) {
		debugEnabled = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
	}
	
	public static void logDebug(String debugInfo) {
		// Null and empty messages are dropped.
		if (debugEnabled && debugInfo != null && debugInfo.length() > 0) {
			Log.d("YWeatherGetter4a", debugInfo);
		}
	}
	
}
