/*
 * Runs the library's background work through shared static state. init stores the Context and
 * Prefs, loads the promo apps, and five seconds later starts a LoadAppsTask whose LoadAppsCallback
 * fills appList and clears loadingApps; getAppList exposes that result. initExitAds counts app
 * opens, loads the ads config, and once per day of year downloads the popup ads and the app list
 * on a worker thread. checkNewVersion, also once per day, downloads the new-version file after ten
 * seconds, then parses it twenty seconds later and offers an update dialog; it needs init or
 * initExitAds to have set appContext first.
 */
package com.selnedor.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.selnedor.lib.ads.AdsConfigLoader;
import com.selnedor.lib.d.ItemApp;
import com.selnedor.lib.util.AppInfo;
import com.selnedor.lib.util.LoadAppsTask;
import com.selnedor.lib.util.TaskMessage;
import com.selnedor.resources.AppResources;

import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

final public class SsaService {	
	private static Context appContext = null;
	static boolean loadingApps = true;
	static List<AppInfo> appList = null;
	private static TaskMessage taskMessage;
	private static LoadAppsTask loadAppsTask;
	private static String language = Locale.getDefault().getLanguage();
	private static Prefs prefs = null;
	/**
	 * Made anew at each daily check.
	 */
	private static Calendar calendar = Calendar.getInstance();
	/**
	 * Must be called on a thread with a Looper, since new Handler() binds to the current thread.
	 * The first non-null context and Prefs are kept, and later calls don't replace them.
	 */
	public static void init(Context context) {
		if (appContext == null)
			appContext = context;
		if (prefs == null)
			prefs = new Prefs(context);
		SsaLog.init(context);
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				taskMessage = new TaskMessage((byte) 0);
				// A task started by an earlier init is cancelled before the new one is made, and
				// loadingApps is raised again until LoadAppsCallback clears it.
				if (loadAppsTask != null)
					loadAppsTask.cancel(false);
				loadingApps = true;
				SsaLog.logDebug("SSAService startLoadAppsTask()");
				loadAppsTask = new LoadAppsTask(appContext, new LoadAppsCallback());
				loadAppsTask.executeTask(new TaskMessage[] {taskMessage});
			}
		}, 5000);
		
		PromoRateManager.loadPromoApps();
	}
	/**
	 * Volatile because the download thread writes it while callers of initExitAds read it.
	 */
	public static volatile boolean adsReady;
	public static boolean initExitAds(Context context, final String popupAdsUrl, final String appListUrl) {
		if (appContext == null)
			appContext = context;
		if (prefs == null)
			prefs = new Prefs(context);
		if (appContext == null)
			appContext = context;
		if (prefs == null)
			prefs = new Prefs(context);
		// Counts every call, starting from 1, since an unset key reads as 0.
		prefs.putInt(SsaKeys.KEY_OPEN_APP_COUNT,
				prefs.getInt(SsaKeys.KEY_OPEN_APP_COUNT) + 1);
		
		AdsConfigLoader acl = new AdsConfigLoader();
		acl.load(appContext);
		
		calendar = Calendar.getInstance();
		// The day is recorded by the thread once the popup ads are downloaded, so a failed download
		// is retried at the next call.
		if (prefs.getInt(SsaKeys.KEY_LAST_UPDATE_EXIT_APP) != calendar
				.get(Calendar.DAY_OF_YEAR)) {
			SsaLog.logDebug("start initExitAds");
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						adsReady = NetworkFetcher.downloadToStream(popupAdsUrl, appContext.openFileOutput(NetworkFetcher.filePopupAdsFileName, Context.MODE_PRIVATE));
						// This result is not checked; only the popup ads result decides whether
						// today gets recorded.
						NetworkFetcher.downloadToStream(appListUrl, appContext.openFileOutput(NetworkFetcher.appListFileName, Context.MODE_PRIVATE));
						if (adsReady)
							prefs.putInt(SsaKeys.KEY_LAST_UPDATE_EXIT_APP,
									calendar.get(Calendar.DAY_OF_YEAR));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}).start();
			
		} else
			adsReady = true;
		
		// On a day that still needs downloading, this returns before the thread finishes. It
		// therefore reports the previous adsReady value, which is false if no earlier download in
		// this process succeeded.
		return adsReady;
	}
	/**
	 * Returns null, never an empty list, when no apps are loaded, so callers need only a null
	 * check.
	 */
	public static List<AppInfo> getAppList() {
		return ((appList != null && appList.size() > 0) ? appList : null);
	}
	static ItemApp newVersionApp;
	public static void checkNewVersion(final Handler h, final String newVersionUrl) {
		h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (prefs == null) {
					if (appContext != null)
						prefs = new Prefs(appContext);
				}
				calendar = Calendar.getInstance();

				if (prefs.getInt(SsaKeys.KEY_LAST_NEW_VERSION) != calendar
						.get(Calendar.DAY_OF_YEAR)) {
					SsaLog.logDebug("start checkNewVersion");
					// Unlike initExitAds, the day is recorded before the download starts, so a
					// failed download is not retried until another day.
					prefs.putInt(SsaKeys.KEY_LAST_NEW_VERSION,
							calendar.get(Calendar.DAY_OF_YEAR));
					
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								NetworkFetcher.downloadToStream(newVersionUrl, appContext.openFileOutput(NetworkFetcher.newAppVersionFileName, Context.MODE_PRIVATE));
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						}
					}).start();

					try {
						// Parses after a fixed 20 seconds whether or not the download thread has
						// finished; a failed parse or dialog is caught and printed.
						h.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									newVersionApp = AppListParser.loadNewAppFromFile(appContext, NetworkFetcher.newAppVersionFileName);
									if(newVersionApp != null){
										// language comes from the default locale when the class
										// loads, so "vi" picks desVi and any other language picks
										// des.
										String msg = language
												.equalsIgnoreCase("vi") ? newVersionApp.desVi
												: newVersionApp.des;
												// The dialog is built on the stored context; a
												// non-Activity context may be unable to show it, and
												// the exception is reported below.
												AlertDialog.Builder builder = new AlertDialog.Builder(
														appContext);
												builder.setTitle(AppResources.Strings.str_update);
												builder.setMessage(msg);
												builder.setPositiveButton(
														AppResources.Strings.btn_update,
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog, int id) {
																try {
																	Intent intent =
																			new Intent(Intent.ACTION_VIEW);
																	intent.setData(Uri
																			.parse("market://details?id="
																					+ newVersionApp.playPackage));
																	// If no app handles the market: URI, startActivity
																	// throws, and the catch retries with the web store
																	// address for the same package.
																	appContext.startActivity(intent);
																} catch (Exception ex) {
																	Intent intent =
																			new Intent(Intent.ACTION_VIEW);
																	intent.setData(Uri
																			.parse("https://play.google.com/store/apps/details?id="
																					+ newVersionApp.playPackage));
																	appContext.startActivity(intent);
																}
																dialog.cancel();
															}
														});
												builder.setNegativeButton(
														AppResources.Strings.btn_late,
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog, int id) {
																dialog.cancel();
															}
														});
												builder.show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}
						}, 20 * 1000);
					} catch (Exception e) {
						e.toString();
					}
				}
			}
		}, 10 * 1000);
	}
}
