/*
 * Checks the promotion features under Robolectric: the free-apps grid, the promotion screen the
 * home screen starts, the rate dialog, the new-version notice, the downloads made at startup and
 * the XML list parser. setUp starts the server TestSupport provides, which the background
 * downloads read from, and keeps the default shared preferences, where the remembered packages,
 * the last rate day and the ad settings are checked. Timing tests record SystemClock.uptimeMillis
 * just before startHome and step the clock with idleUntil to just before a threshold and then onto
 * it. Started activities come from the shadow application's queue through lastStarted and
 * waitForPromotion, which both drain it.
 */
package com.am.app.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.am.app.appbackup.R;
import com.am.app.appmanager.ui.AMFreeApp_Activity;
import com.am.app.appmanager.ui.AMInterActivity;
import com.am.app.appmanager.ui.ActivityHome;
import com.am.app.appmanager.util.AppConstants;
import com.selnedor.lib.AppListParser;
import com.selnedor.lib.NetworkFetcher;
import com.selnedor.lib.PromoRateManager;
import com.selnedor.lib.SsaKeys;
import com.selnedor.lib.SsaService;
import com.selnedor.lib.d.AdsSettings;
import com.selnedor.lib.d.AppLink;
import com.selnedor.lib.d.ItemApp;
import com.selnedor.lib.remote.PathConfig;
import com.selnedor.lib.util.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromotionJobsTest {

	private Application application;
	private SharedPreferences preferences;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		application = RuntimeEnvironment.getApplication();
		preferences = PreferenceManager.getDefaultSharedPreferences(application);
	}

	@Test
	public void freeAppsGridFromDownloadedElseBundledListAskedTypeFirstOpensStorePages() throws Exception {
		File list = new File(application.getFilesDir(), NetworkFetcher.appListFileName);
		// The downloaded list is the server's sample file with its site placeholder replaced, so
		// image and store links point at the server.
		write(list, read(new File("stubs/promoserver/files/ssa/mdata_app_manager.xml")).replace("${site}", PathConfig.siteUrl));
		AMFreeApp_Activity screen = startFreeApps("1");
		ViewGroup grid = (ViewGroup) screen.findViewById(R.id.grid);
		// Each grid cell gives a title then a description, so three apps yield six texts.
		assertEquals(Arrays.asList("Magic Mirror", "A mirror in your pocket.", "Compass 360", "Find north.",
				"Bubble Shooter", "Pop the bubbles."), TestSupport.texts(grid));
		// Tapping the third cell opens that app's store page; both rate buttons open this app's
		// own page.
		grid.getChildAt(2).performClick();
		assertEquals("market://details?id=com.selnedor.app.bubble", lastStarted().getDataString());
		for (int button : new int[] { R.id.nav_freeapp_rate_l, R.id.nav_freeapp_rate_r }) {
			screen.findViewById(button).performClick();
			assertEquals("market://details?id=com.am.app.appbackup", lastStarted().getDataString());
		}

		// Without the downloaded file the screen falls back to the list bundled with the app, here
		// asked for type "2".
		list.delete();
		grid = (ViewGroup) startFreeApps("2").findViewById(R.id.grid);
		assertEquals(Arrays.asList("Compass", "A compass for your phone.", "Flashlight", "A bright flashlight."),
				TestSupport.texts(grid));
	}

	@Test
	public void promotionScreenShowsFirstAppNeitherIgnoredNorInstalledAndRemembersIt() throws Exception {
		// Compass counts as installed, so the promotion passes over it and picks the next
		// candidate.
		TestSupport.installApp("Compass", "com.selnedor.app.compass", "1.0", 1000, false);
		TestSupport.startHome();
		Intent intent = waitForPromotion();
		assertEquals("com.selnedor.app.bubble", intent.getStringExtra("PACKAGE"));
		assertEquals(PathConfig.siteUrl + "/ssa/img/app.png", intent.getStringExtra("IMAGE"));
		assertEquals(1, intent.getIntExtra("TYPE", -1));
		// The promotion intent carries the package, its image URL, a type and the new-task flag.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		AMInterActivity promotion = Robolectric.buildActivity(AMInterActivity.class, intent).setup().get();
		List<String> texts = TestSupport.texts(promotion.findViewById(R.id.layout_gotd));
		assertTrue(texts.contains("GAME OF THE DAY"));
		assertTrue(texts.contains("FROM THE DEVELOPER OF Selnedor"));
		// Closing finishes the screen without starting anything, yet still records the shown
		// package, comma-prefixed, so it is not offered again.
		promotion.findViewById(R.id.dialog_ads_confim_close).performClick();
		assertTrue(promotion.isFinishing());
		assertNull(lastStarted());
		assertEquals(",com.selnedor.app.bubble", preferences.getString(SsaKeys.KEY_NO_DOWNLOAD_POPUP, null));

		// With Compass removed and the first app already recorded, the next promotion picks
		// Compass.
		shadowOf(application.getPackageManager()).removePackage("com.selnedor.app.compass");
		TestSupport.startHome();
		intent = waitForPromotion();
		assertEquals("com.selnedor.app.compass", intent.getStringExtra("PACKAGE"));
		promotion = Robolectric.buildActivity(AMInterActivity.class, intent).setup().get();
		assertTrue(TestSupport.texts(promotion.findViewById(R.id.layout_gotd)).contains("APP OF THE DAY"));
		promotion.findViewById(R.id.dialog_ads_confim_oke).performClick();
		assertEquals("market://details?id=com.selnedor.app.compass", lastStarted().getDataString());

		// download remembers a new package; the "of the day" area does not append one already contained
		String[] packages = { "com.selnedor.app.flashlight", "com.selnedor.app.compass" };
		int[] areas = { R.id.layout_download, R.id.layout_gotd };
		for (int i = 0; i < areas.length; i++) {
			promotion = Robolectric.buildActivity(AMInterActivity.class,
					new Intent(application, AMInterActivity.class).putExtra("PACKAGE", packages[i])).setup().get();
			promotion.findViewById(areas[i]).performClick();
			assertEquals("market://details?id=" + packages[i], lastStarted().getDataString());
		}
		// The download area appended flashlight; the "of the day" area left the list as it was,
		// since compass was already in it.
		assertEquals(",com.selnedor.app.bubble,com.selnedor.app.compass,com.selnedor.app.flashlight",
				preferences.getString(SsaKeys.KEY_NO_DOWNLOAD_POPUP, null));
	}

	@Test
	public void rateDialogShowsThirtySecondsAfterStartOnlyWhenOnline() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// A disconnected active network suppresses the rate dialog even after the full 30 seconds.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		TestSupport.startHome();
		TestSupport.idle(30000);
		assertNull(shownRateDialog());

		shadowOf(connectivity).setActiveNetworkInfo(online);
		long start = SystemClock.uptimeMillis();
		TestSupport.startHome();
		// One step before 30 seconds no dialog is shown; on the 30-second mark it is.
		idleUntil(start, 29900);
		assertNull(shownRateDialog());
		idleUntil(start, 30000);
		Dialog dialog = shownRateDialog();
		assertEquals(application.getString(R.string.title_rate_message),
				((TextView) dialog.findViewById(R.id.tv_dialog_rate_smg)).getText().toString());
		// Drains earlier starts so the null check below covers only the later button.
		lastStarted();
		dialog.findViewById(R.id.btn_dialog_rate_later).performClick();
		assertFalse(dialog.isShowing());
		assertNull(lastStarted());
		// The last-ask key stores the day of the year, as today computes it.
		assertEquals(today(), preferences.getInt(SsaKeys.KEY_LAST_ASK_RATE, 0));
	}

	@Test
	public void rateDialogOnceADayAndNeverAfterRate() throws Exception {
		ActivityHome home = TestSupport.startHome().get();
		TestSupport.idle(30000);
		// Declining shows no dialog again; a second ask on the same day is skipped.
		shownRateDialog().findViewById(R.id.btn_dialog_rate_no).performClick();
		assertNull(shownRateDialog());
		askRate(home);
		assertNull(shownRateDialog());

		// Moving the stored day back one makes the dialog due again.
		preferences.edit().putInt(SsaKeys.KEY_LAST_ASK_RATE, today() - 1).commit();
		askRate(home);
		lastStarted();
		shownRateDialog().findViewById(R.id.btn_dialog_rate_rate).performClick();
		assertNull(shownRateDialog());
		assertEquals("market://details?id=com.am.app.appbackup", lastStarted().getDataString());
		// Rating clears askRateKey, after which no ask shows even when the stored day is old.
		assertFalse(preferences.getBoolean(PromoRateManager.askRateKey, true));

		preferences.edit().putInt(SsaKeys.KEY_LAST_ASK_RATE, today() - 1).commit();
		askRate(home);
		assertNull(shownRateDialog());
	}

	@Test
	public void newVersionNoticeDownloadedThenShownOnceADayAndUpdateOpensStore() throws Exception {
		long start = SystemClock.uptimeMillis();
		TestSupport.startHome();
		final File file = new File(application.getFilesDir(), NetworkFetcher.newAppVersionFileName);
		// The notice file is downloaded at 10 seconds and the notice dialog appears at 30.
		idleUntil(start, 9900);
		assertFalse(file.exists());
		idleUntil(start, 10000);
		TestSupport.waitFor(() -> file.length() > 0);
		idleUntil(start, 29900);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		idleUntil(start, 30000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("App Manager 2.0 backs up faster. Update now!", shadowOf(dialog).getMessage().toString());
		// Drains earlier starts so lastStarted afterwards returns the update button's store
		// intent.
		lastStarted();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs tasks already posted without moving the clock, so the store intent is started.
		TestSupport.idle(0);
		assertEquals("market://details?id=com.selnedor.app.appmanager", lastStarted().getDataString());

		file.delete();
		// A second check on the same day neither downloads the notice again nor shows a new
		// dialog: the latest alert is still the first one.
		SsaService.checkNewVersion(new Handler(), AppConstants.newAppListPath);
		TestSupport.idle(30000);
		assertFalse(file.exists());
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void startUpDownloadsPopupAdsAppListAdsSettingsAndInstalledApps() throws Exception {
		TestSupport.installApp("Startup", "com.example.startup", "1.0", 1000, false);
		long start = SystemClock.uptimeMillis();
		TestSupport.startHome();
		final File files = application.getFilesDir();
		// Waits until the popup ads file, the app list file and the ad preferences all hold server
		// data; read returning "" for a missing file keeps the poll from throwing.
		TestSupport.waitFor(() -> read(new File(files, NetworkFetcher.filePopupAdsFileName)).contains("com.selnedor.app.flashlight")
				&& read(new File(files, NetworkFetcher.appListFileName)).contains("com.selnedor.app.compass")
				&& preferences.getString(SsaKeys.KEY_ADMOB_INTER, null) != null);
		String[] keys = { SsaKeys.KEY_BANNER_CONFIG, SsaKeys.KEY_INTER_START_CONFIG, SsaKeys.KEY_INTER_END_CONFIG,
				SsaKeys.KEY_IN_APP_ICON_CONFIG, SsaKeys.KEY_IN_EXIT_CONFIG, SsaKeys.KEY_IN_SLIDE_CONFIG,
				SsaKeys.KEY_ADMOB_BANNER, SsaKeys.KEY_ADMOB_INTER };
		List<String> settings = new ArrayList<String>();
		for (String key : keys) {
			settings.add(preferences.getString(key, null));
		}
		// The eight keys get the server's values in the order listed.
		assertEquals(Arrays.asList("1", "1", "0", "1", "1", "0", "banner-unit", "inter-unit"), settings);
		// The installed-app list is filled only once 5 seconds have passed since start.
		idleUntil(start, 4900);
		assertFalse(installedPackages().contains("com.example.startup"));
		idleUntil(start, 5000);
		TestSupport.waitFor(() -> installedPackages().contains("com.example.startup"));
	}

	@Test
	public void appListParserRules() throws Exception {
		write(new File(application.getFilesDir(), NetworkFetcher.appListFileName),
				"<APPS><App><ID>1</ID><Name>First</Name><MARKET>one</MARKET><PlayPackage>p.first</PlayPackage><TYPE>2</TYPE></App>"
						+ "<app><id>1</id><name>Second</name><market>1</market></app><app><id>two</id></app><app><id>3</id></app></APPS>");
		List<ItemApp> apps = AppListParser.loadAppsFromFile(application);
		assertEquals(2, apps.size());
		assertEquals("First p.first 2 0", apps.get(0).name + " " + apps.get(0).playPackage + " " + apps.get(0).type + " " + apps.get(0).market);
		assertEquals(1, apps.get(1).market);

		List<AppLink> links = AppListParser.parseAppRecords("<Apps><APP><PLAYPACKAGE>p.one</PLAYPACKAGE><Type>1</Type><DEV>Dev</DEV></APP></Apps>");
		assertEquals("p.one 1 Dev", links.get(0).playPackage + " " + links.get(0).type + " " + links.get(0).developer);
		// A type that is not a number makes the whole parse return null.
		assertNull(AppListParser.parseAppRecords("<apps><app><playPackage>p.one</playPackage><type>game</type></app></apps>"));

		// When several apps carry settings, the first app's values are kept.
		AdsSettings settings = AppListParser.parseAdsConfig("<apps><app><BANNERCONFIG>1</BANNERCONFIG><admobinter>first</admobinter></app>"
				+ "<app><bannerConfig>0</bannerConfig><admobInter>second</admobInter></app></apps>");
		assertEquals("1 first", settings.bannerConfig + " " + settings.admobInter);

		write(new File(application.getFilesDir(), "new_app.xml"), "<apps><app><des>New</des><playPackage>p.new</playPackage></app></apps>");
		// Counts this process's open file descriptors before 50 loads; staying under 10 more means
		// each load closes its file.
		int openFiles = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 50; i++) {
			assertEquals("p.new", AppListParser.loadNewAppFromFile(application, "new_app.xml").playPackage);
		}
		assertTrue(new File("/proc/self/fd").list().length < openFiles + 10);
	}

	/**
	 * Builds the free-apps screen with exit-on-back set, both ad kinds off and the requested type
	 * as a string.
	 */
	private AMFreeApp_Activity startFreeApps(String type) {
		Intent intent = new Intent(application, AMFreeApp_Activity.class);
		intent.putExtra(AMFreeApp_Activity.exitOnBackKey, 1);
		intent.putExtra(AMFreeApp_Activity.showAdmobKey, 0);
		intent.putExtra(AMFreeApp_Activity.showStarappAdsKey, 0);
		intent.putExtra(AMFreeApp_Activity.appTypeKey, type);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return Robolectric.buildActivity(AMFreeApp_Activity.class, intent).setup().get();
	}

	/** Waits for the promotion screen to be started; the other started screens are passed over. */
	private Intent waitForPromotion() throws Exception {
		// Each poll drains the queue and keeps the last promotion intent seen, so other screens
		// started meanwhile are skipped.
		final Intent[] promotion = new Intent[1];
		TestSupport.waitFor(() -> {
			for (Intent next; (next = shadowOf(application).getNextStartedActivity()) != null;) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(AMInterActivity.class.getName())) {
					promotion[0] = next;
				}
			}
			return promotion[0] != null;
		});
		return promotion[0];
	}

	/** The last started activity, null if none; the earlier ones are dropped. */
	private Intent lastStarted() {
		Intent last = null;
		for (Intent next; (next = shadowOf(application).getNextStartedActivity()) != null;) {
			last = next;
		}
		return last;
	}

	private static Dialog shownRateDialog() {
		// The rate dialog is recognised by its rate button; the last showing one is returned, null
		// if none shows.
		Dialog found = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.btn_dialog_rate_rate) != null) {
				found = dialog;
			}
		}
		return found;
	}

	/** Runs the clock to the given time after start, the clock time when the home screen was created. */
	private static void idleUntil(long start, long millis) {
		// Idles the remaining gap: with start at 1000 and the clock at 1500, idleUntil(start,
		// 30000) idles 29500 ms, reaching 30000 ms after start.
		TestSupport.idle(start + millis - SystemClock.uptimeMillis());
	}

	private static int today() {
		// Day of the year, 1 to 366, the same scale as the stored last-ask day.
		return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
	}

	private static void askRate(ActivityHome home) {
		// Asks directly, then runs 30 seconds so any delayed dialog has had its chance to show.
		PromoRateManager.showRateDialog(home, new Handler(), "rate");
		TestSupport.idle(30000);
	}

	private static List<String> installedPackages() {
		List<String> packages = new ArrayList<String>();
		// Gives an empty list until the service has built its app list.
		if (SsaService.getAppList() != null) {
			for (AppInfo app : SsaService.getAppList()) {
				packages.add(app.packageName);
			}
		}
		return packages;
	}

	private static String read(File file) throws Exception {
		// A missing file reads as "", so polls before the download finishes just return false.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	private static void write(File file, String text) throws Exception {
		// Writes the text as UTF-8, replacing any existing content.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
