/*
 * Central string constants: server URL pieces joined from PathConfig.siteUrl and
 * DownloadTask.remoteFolder when the class loads, path and suffix fragments, and the preference
 * key names that PromoRateManager and SsaService use to remember daily checks and counters. The
 * fields are static but not final, so any code can reassign them.
 */
package com.selnedor.lib;

import com.selnedor.lib.remote.DownloadTask;
import com.selnedor.lib.remote.PathConfig;

public final class SsaKeys {
	public static String numberKey = "13468265790", alphabet = "qwertyuiopasdfghjklzxcvbnm",
			serverBase = PathConfig.siteUrl + "/" + DownloadTask.remoteFolder + "/";
	/**
	 * Static fields initialize in textual order, so newAppPath must stay declared before
	 * newAppUrl; here newAppUrl becomes siteUrl + "/newApp/".
	 */
	public static String newAppPath = "newApp/", newAppUrl = PathConfig.siteUrl
			+ "/" + newAppPath, xmlSuffix = ".xml", inAppIconPath = "inAppIcon/",
			interPath = "Inter/", popupPath = "popup/";
	// LAST UPDATE for EXIT APP
	public static String KEY_LAST_UPDATE_EXIT_APP = "SSA_KEY_LAST_UPDATE_EXITAPP";
	public static String KEY_LAST_NEW_VERSION = "SSA_KEY_LAST_NEW_VERSION";
	public static String KEY_LAST_ASK_RATE = "SSA_KEY_LAST_ASK_RATE";
	public static String KEY_OPEN_APP_COUNT = "SSA_KEY_OPEN_APP";
	public static String KEY_NO_DOWNLOAD_POPUP = "SSA_KEY_NO_DOWNLOAD_POPUP";
	public static String KEY_LAST_TIME_SHOW_INTER = "SSA_KEY_LAST_TIME_SHOW_INTER";
	public static String KEY_BANNER_CONFIG = "SSA_KEY_BANNER_CONFIG";
	public static String KEY_INTER_START_CONFIG = "SSA_KEY_INTER_START_CONFIG";
	public static String KEY_INTER_END_CONFIG = "SSA_KEY_INTER_END_CONFIG";
	public static String KEY_IN_APP_ICON_CONFIG = "SSA_KEY_IN_APP_ICON_CONFIG";
	public static String KEY_IN_EXIT_CONFIG = "SSA_KEY_IN_EXIT_CONFIG";
	public static String KEY_IN_SLIDE_CONFIG = "SSA_KEY_IN_SLIDE_CONFIG";
	public static String KEY_ADMOB_BANNER = "KEY_ADMOB_BANNER";
	public static String KEY_ADMOB_INTER = "KEY_ADMOB_INTER";
}
