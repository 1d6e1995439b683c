/*
 * Gates Android debug and error logging behind loggingEnabled. Before init it logs under the tag
 * "SSA"; after init it uses the package name as the tag and stays on only for debuggable builds.
 */
package com.selnedor.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public final class SsaLog {
	public static String logTag = "SSA";
	public static boolean loggingEnabled = true;
	public static void init(Context context) {
		// Release builds log nothing.
		loggingEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		logTag = context.getApplicationInfo().packageName;
	}
	/**
	 * Unlike logDebug, passes null or empty messages through.
	 */
	public static void logDebugWithTag(String tagPrefix, String msg) {
		if (loggingEnabled)
			Log.d(tagPrefix, msg);
	}
	public static void logDebug(String msg) {
		if (loggingEnabled && msg != null && msg.length() > 0)
			Log.d(logTag, msg);
	}
	public static void logError(String error) {
		if (loggingEnabled && error != null && error.length() > 0)
			Log.e(logTag, error);
	}
}
