/*
 * Robolectric tests. The setup installs four sample apps through TestSupport: three user apps, and
 * Settings with true as its last argument. Each screen test starts ActivityHome and reads rows by
 * their title text, keeping only the sample names. The later tests call ContextAdapter's filter,
 * the AppInfo comparators, AppUtils.buildAppInfo and AppUtils.formatSize directly, without the
 * screen.
 */
package com.am.app.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.am.app.appbackup.R;
import com.am.app.appmanager.adapter.ContextAdapter;
import com.am.app.appmanager.applist.AppListFragment;
import com.am.app.appmanager.model.AppInfo;
import com.am.app.appmanager.ui.ActivityHome;
import com.am.app.appmanager.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The home list and its jobs, then the rules they rest on (filter, sorts, app info, sizes). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class AppListJobsTest {

	/**
	 * Only these names are compared, so any other package on the test device never reaches an
	 * assertion; Maps is installed only inside some tests.
	 */
	private static final List<String> SAMPLES = Arrays.asList("Camera", "Notes", "Weather", "Settings", "Maps");
	private ActivityHome home;
	private ListView list;
	private SharedPreferences prefs;

	@Before
	public void installSampleApps() throws Exception {
		TestSupport.startServer();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		TestSupport.installApp("Camera", "com.example.camera", "2.1", 3 * 1024 * 1024, false);
		// Notes gets install time 1L << 40 ms, which is 1099511627776; the date sort expects it
		// first, as the newest.
		TestSupport.installApp("Notes", "com.example.notes", "1.0.4", 420 * 1024, false).firstInstallTime = 1L << 40;
		TestSupport.installApp("Weather", "com.example.weather", "5.3", 1536 * 1024, false);
		TestSupport.installApp("Settings", "com.android.settings", "15", 2048, true);
	}

	private ActivityController<ActivityHome> start() throws Exception {
		ActivityController<ActivityHome> controller = TestSupport.startHome();
		home = controller.get();
		list = (ListView) home.findViewById(android.R.id.list);
		return controller;
	}

	/** The sample apps shown as rows, top to bottom. */
	private List<String> shownApps() {
		TestSupport.idle(100);
		List<String> names = new ArrayList<String>();
		// getChildCount counts only rows laid out on screen, which is why the screen qualifier is
		// tall; retainAll then drops non-sample rows and keeps the order.
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
		}
		names.retainAll(SAMPLES);
		return names;
	}

	private List<String> screenTexts() {
		TestSupport.idle(100);
		return TestSupport.texts(home.getWindow().getDecorView());
	}

	@Test
	public void homeListsUserAppsInStoredLanguageAfterSplash() throws Exception {
		// The language is stored before start; the locale must become vi while the title stays App
		// Manager.
		prefs.edit().putString("LANG", "vi").commit();
		start();
		assertEquals("App Manager", home.getSupportActionBar().getTitle());
		List<String> shown = shownApps();
		assertTrue(shown.containsAll(Arrays.asList("Camera", "Notes", "Weather")));
		assertFalse(shown.contains("Settings"));
		List<String> texts = TestSupport.texts(list);
		// The line after a name holds size and version: 3 * 1024 * 1024 = 3145728 bytes shows as
		// 3.0 MB, followed by v and the versionName 2.1.
		assertEquals("3.0 MB | v2.1", texts.get(texts.indexOf("Camera") + 1));
		assertEquals(View.GONE, home.findViewById(R.id.layout_splash).getVisibility());
		assertEquals("vi", home.getResources().getConfiguration().locale.getLanguage());
		ViewGroup banner = (ViewGroup) home.findViewById(R.id.adsRelativeLayout);
		assertTrue(banner.isShown() && banner.getHeight() > 0);
		assertEquals(1, banner.getChildCount());
	}

	@Test
	public void refreshItemReloadsListWithProgressInActionBar() throws Exception {
		start();
		// Maps is installed after the first load, so it can appear only through the refresh.
		TestSupport.installApp("Maps", "com.example.maps", "9.1", 2048, false);
		ViewGroup actionMenu = (ViewGroup) home.findViewById(R.id.menu_refresh).getParent();
		final List<Runnable> loads = new ArrayList<Runnable>();
		// Loads are captured instead of run, so the pending state can be checked: a progress bar
		// sits in the refresh item's slot and the old rows are gone.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		home.findViewById(R.id.menu_refresh).performClick();
		TestSupport.idle(100);
		assertTrue(actionMenu.getChildAt(0) instanceof ProgressBar);
		assertFalse(shownApps().contains("Camera"));
		// Running the held loads ends the refresh; the list then has Maps plus the earlier apps,
		// and the refresh item is back in the first slot.
		for (Runnable load : loads) {
			load.run();
		}
		TestSupport.waitFor(() -> shownApps().contains("Maps"));
		assertTrue(shownApps().containsAll(Arrays.asList("Camera", "Notes", "Weather")));
		assertEquals(R.id.menu_refresh, actionMenu.getChildAt(0).getId());
	}

	@Test
	public void systemAppSettingReloadsListWithSystemAppsOnResume() throws Exception {
		ActivityController<ActivityHome> controller = start();
		prefs.edit().putBoolean("KEY_PRE_SHOW_SYSTEM_APP", true).commit();
		// The setting takes effect on resume, so pause and resume are enough to reload; the result
		// has Settings and no user sample.
		controller.pause().resume();
		TestSupport.waitFor(() -> shownApps().contains("Settings"));
		assertEquals(Arrays.asList("Settings"), shownApps());
	}

	@Test
	public void sortDialogReordersRowsAndRemembersChoice() throws Exception {
		start();
		int[] radios = { R.id.radioSortNameAsc, R.id.radioSortNameDes, R.id.radioSortDateInstall,
				R.id.radioSortApkSize, R.id.radioSortTotalSize };
		// Expected orders for name, reversed name, install date (Notes newest), APK size and total
		// size; 3 MB Camera, 1.5 MB Weather and 420 KB Notes give the same order for both size
		// sorts.
		String[] orders = { "Camera Notes Weather", "Weather Notes Camera", "Notes Camera Weather",
				"Camera Weather Notes", "Camera Weather Notes" };
		for (int i = 0; i < radios.length; i++) {
			home.findViewById(R.id.IBFunSort).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Each time the dialog opens, the previous choice must still be checked (the first
			// radio on the first pass), which shows that the choice is kept.
			assertTrue(((RadioButton) dialog.findViewById(radios[Math.max(i - 1, 0)])).isChecked());
			dialog.findViewById(radios[i]).performClick();
			dialog.findViewById(R.id.dialog_confim_back).performClick();
			assertEquals(orders[i], String.join(" ", shownApps()));
			// The stored value is the radio view id itself, not an index.
			assertEquals(radios[i], prefs.getInt("KEY_PRE_SORT_APP", 0));
		}
	}

	@Test
	public void searchFiltersByNameAndShowsAllWhenClearedOrCancelled() throws Exception {
		start();
		home.findViewById(R.id.IBFunSearch).performClick();
		assertTrue(home.findViewById(R.id.layout_search).isShown());
		EditText filter = (EditText) home.findViewById(R.id.editTextFilter);
		// mER leaves only Camera, so the search ignores case and matches inside the name, unlike
		// the word-start rule of the adapter filter test below.
		filter.setText("mER");
		assertEquals(Arrays.asList("Camera"), shownApps());
		filter.setText("");
		assertEquals(3, shownApps().size());
		filter.setText("weATH");
		assertEquals(Arrays.asList("Weather"), shownApps());
		// Cancelling both hides the search bar and drops the filter, bringing back all three user
		// samples.
		home.findViewById(R.id.IBFunAppCancelSearch).performClick();
		assertEquals(3, shownApps().size());
		assertFalse(home.findViewById(R.id.layout_search).isShown());
	}

	@Test
	public void longPressOrCheckboxSelectsMenuDeselectsAndSelectAllSelectsEveryRow() throws Exception {
		start();
		View totalBar = home.findViewById(R.id.layout_main_function_total);
		View selectedBar = home.findViewById(R.id.layout_main_function_app_selected);
		// A long press starts selection with one row and swaps the total bar for the selected bar.
		list.getChildAt(1).performLongClick();
		assertTrue(screenTexts().contains("1 selected"));
		assertTrue(selectedBar.isShown() && !totalBar.isShown());
		list.getChildAt(2).findViewById(R.id.checkbox).performClick();
		assertTrue(screenTexts().contains("2 selected"));
		// The menu button ends selection: the count text disappears and the total bar returns.
		home.findViewById(R.id.IBFunMenu).performClick();
		assertFalse(screenTexts().contains("2 selected"));
		assertTrue(totalBar.isShown() && !selectedBar.isShown());
		list.getChildAt(2).findViewById(R.id.checkbox).performClick();
		assertTrue(screenTexts().contains("1 selected"));
		home.findViewById(R.id.menu_mode_select_all).performClick();
		// The count must equal list.getCount(), the adapter's whole item total, not just the rows
		// on screen.
		assertTrue(screenTexts().contains(list.getCount() + " selected"));
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
		assertTrue(selectedBar.isShown() && !totalBar.isShown());
	}

	@Test
	public void packageRemovedBroadcastsAndRemovedUidDropAppsFromList() throws Exception {
		// Reinstalls Camera with uid 10001 so that the later onUidRemoved call has an app to drop.
		TestSupport.installApp("Camera", "com.example.camera", "2.1", 3 * 1024 * 1024, false).applicationInfo.uid = 10001;
		start();
		for (String packageName : new String[] { "com.example.notes", "com.example.weather" }) {
			// Each broadcast names the package as package:<name>, and the rows must go without a
			// refresh.
			RuntimeEnvironment.getApplication().sendBroadcast(
					new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
		}
		assertEquals(Arrays.asList("Camera"), shownApps());
		((AppListFragment) home.getSupportFragmentManager().findFragmentById(R.id.container)).onUidRemoved(10001);
		// Removing by uid alone must drop Camera too, leaving no sample row.
		assertEquals(Arrays.asList(), shownApps());
	}

	@Test
	public void adapterFilterKeepsTextOrWordStartingWithConstraintAnyCase() throws Exception {
		// getView just returns its argument, so only the filter is exercised.
		final ContextAdapter<String> adapter = new ContextAdapter<String>(RuntimeEnvironment.getApplication(),
				new ArrayList<String>(Arrays.asList("Camera Pro", "Photo camera", "Xcam", "Notes"))) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				return view;
			}
		};
		// Filtering is asynchronous, so each check waits for the count. CAM keeps Camera Pro (text
		// start) and Photo camera (start of the second word), and drops Xcam, where cam starts no
		// word.
		adapter.getFilter().filter("CAM");
		TestSupport.waitFor(() -> adapter.getCount() == 2);
		assertEquals(Arrays.asList("Camera Pro", "Photo camera"), Arrays.asList(adapter.getItem(0), adapter.getItem(1)));
		// A constraint with a space still matches: pHOTO C is the start of Photo camera.
		adapter.getFilter().filter("pHOTO C");
		TestSupport.waitFor(() -> adapter.getCount() == 1);
		assertEquals("Photo camera", adapter.getItem(0));
		adapter.getFilter().filter("");
		TestSupport.waitFor(() -> adapter.getCount() == 4);
	}

	private static AppInfo app(String name, long installTime, long apkSize) {
		AppInfo app = new AppInfo();
		app.appName = name;
		app.firstInstallTime = installTime;
		app.apkSize = apkSize;
		return app;
	}

	@Test
	public void comparatorsSortByNameAnyCaseNewestInstallAndLargestApk() {
		// beta's APK size 5000000000 is beyond the int range and still ranks largest; mixed case
		// checks that Alpha sorts before beta.
		AppInfo beta = app("beta", 1500000000000L, 5000000000L);
		AppInfo alpha = app("Alpha", 1700000000000L, 1000);
		AppInfo gamma = app("Gamma", 1600000000000L, 3000000000L);
		List<AppInfo> apps = Arrays.asList(beta, alpha, gamma);
		Collections.sort(apps, AppInfo.SORT_NAME_ASC);
		assertEquals(Arrays.asList(alpha, beta, gamma), apps);
		Collections.sort(apps, AppInfo.SORT_NAME_DESC);
		assertEquals(Arrays.asList(gamma, beta, alpha), apps);
		Collections.sort(apps, AppInfo.SORT_DATE_INSTALL);
		// Install times 1.7e12, 1.6e12 and 1.5e12 ms give alpha, gamma, beta, newest first.
		assertEquals(Arrays.asList(alpha, gamma, beta), apps);
		Collections.sort(apps, AppInfo.SORT_APK_SIZE);
		assertEquals(Arrays.asList(beta, gamma, alpha), apps);
	}

	@Test
	public void buildAppInfoSetsTypeByPackageAndBackupBySameSizeFile() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo maps = TestSupport.installApp("Maps", "com.google.android.apps.maps", "9.1", 2048, false);
		// Expected type codes are 101 for the settings package, 102 for the maps package and 105
		// for a com.example package.
		assertEquals(101, AppUtils.buildAppInfo(pm, pm.getPackageInfo("com.android.settings", 0)).appType);
		assertEquals(102, AppUtils.buildAppInfo(pm, maps).appType);
		AppInfo camera = AppUtils.buildAppInfo(pm, pm.getPackageInfo("com.example.camera", 0));
		assertEquals(105, camera.appType);
		assertFalse(camera.backedUp);
		// The backup name is label, versionName and apk joined by dots. A 2048-byte file, equal to
		// the size argument, counts as a backup, while 2047 bytes does not.
		File backup = new File(Environment.getExternalStorageDirectory(), "AMBackup/apps/Maps.9.1.apk");
		Files.write(backup.toPath(), new byte[2048]);
		assertTrue(AppUtils.buildAppInfo(pm, maps).backedUp);
		Files.write(backup.toPath(), new byte[2047]);
		assertFalse(AppUtils.buildAppInfo(pm, maps).backedUp);
	}

	@Test
	public void formatSizeSwitchesUnitsAt1024() {
		// Units change at 1024: below it whole bytes, from it one decimal, so 1536 / 1024 gives
		// 1.5 KB and 1048576 bytes gives 1.0 MB.
		assertEquals("1023 B", AppUtils.formatSize(1023));
		assertEquals("1.0 KB", AppUtils.formatSize(1024));
		assertEquals("1.5 KB", AppUtils.formatSize(1536));
		assertEquals("1.0 MB", AppUtils.formatSize(1024 * 1024));
	}
}
