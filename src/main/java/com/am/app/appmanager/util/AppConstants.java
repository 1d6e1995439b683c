/*
 * Holds app-wide mutable settings: keys, ad unit IDs, the device API level and server URLs built
 * from SsaKeys.serverBase.
 */
package com.am.app.appmanager.util;

import android.os.Build;

import com.selnedor.lib.SsaKeys;

public final class AppConstants {
	public static String appKeyA = "000000000";
	public static String appKeyB = " 000000000";
	
	/**
	 * Starts at 8 and holds the real device level only after refreshConfig runs.
	 */
	public static int sdkVersion = 8;
	public static int honeycombApiLevel = 11;
	
	public static String appListPath = SsaKeys.serverBase + "/mdata_app_manager.xml"; 	
	public static String popupAdsPath = SsaKeys.serverBase + "/ads/popup_ads_appBackup.xml";
	public static String newAppListPath= SsaKeys.serverBase + "/newapp/app_manager.xml";
	public static String bannerAdUnitId = "ca-app-pub-0000000000000000/0000000000";
	public static String interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000000";
	
	/**
	 * Re-reads the API level and rebuilds appListPath from the current server base; popupAdsPath
	 * and newAppListPath keep the base they had at class load.
	 */
	public static void refreshConfig() {
		sdkVersion = Build.VERSION.SDK_INT;
		appListPath = SsaKeys.serverBase + "/mdata_app_manager.xml";
	}
}
