/*
 * Robolectric tests that drive the app's screens on a 360 by 640 dp xhdpi display and check which
 * activities they start, what they show and what helpers return. Started intents are read back one
 * at a time from the application's shadow queue, so assertStarts, assertStorePage and sharedText
 * each consume exactly one intent and must follow the order of the clicks. forgetStarted empties
 * that queue so launches made during setup are not matched by mistake. The last four tests call
 * library code directly: the mount reader against the host's /proc/mounts, the XML formatter, the
 * backup-folder listing and a process list faked through ShadowActivityManager.
 */
package com.am.app.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.a.xml.XmlFormatter;
import com.am.app.appbackup.R;
import com.am.app.appmanager.ui.AMFreeApp_Activity;
import com.am.app.appmanager.ui.ActivityAbout;
import com.am.app.appmanager.ui.ActivityHelp;
import com.am.app.appmanager.ui.ActivityHome;
import com.am.app.appmanager.ui.BuildInfoActivity;
import com.am.app.appmanager.ui.TaskManagerActivity;
import com.am.app.appmanager.ui.UISettings;
import com.am.app.appmanager.util.AppUtils;
import com.am.app.appmanager.util.CreateNotification;
import com.am.app.appmanager.util.PrefsHelper;
import com.am.app.mounts.reader.MountReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Settings, notification shortcut, drawer, task manager, device info, about/help, library calls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensJobsTest {

	/**
	 * Data URI that the store-page view intents and the drawer's share text are expected to carry.
	 */
	private static final String STORE_PAGE = "market://details?id=com.am.app.appbackup";

	/**
	 * Its shadow holds the queue of started activities and the system services the tests inspect.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void installSampleApp() throws Exception {
		// Runs before every test; TestSupport.startHome waits until the home list has a child row,
		// so one non-system app with a 2048-byte APK is always present.
		TestSupport.installApp("Notes", "com.example.notes", "1.0", 2048, false);
	}

	private Intent nextStarted() {
		// Removes and returns the oldest intent still queued, or null once all have been taken.
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Discards every queued intent; the empty loop body is intended, since the condition does the
	 * work.
	 */
	private void forgetStarted() {
		while (nextStarted() != null) {
		}
	}

	/**
	 * A null intent, meaning nothing was started, throws from getComponent rather than failing the
	 * assertion.
	 */
	private Intent assertStarts(Class<?> screen) {
		Intent intent = nextStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private void assertStorePage() {
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(STORE_PAGE, intent.getDataString());
	}

	/**
	 * Expects a chooser that wraps an ACTION_SEND intent and returns only the wrapped intent's
	 * text.
	 */
	private String sharedText() {
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		return share.getStringExtra(Intent.EXTRA_TEXT);
	}

	/** Runs the CreateNotification start that the home screen sent; the notification it posts, if any. */
	private Notification notificationOfHomeStart() {
		// The whole queue is drained and the last CreateNotification launch is kept, so any other
		// launches of the same home start are dropped too.
		Intent start = null;
		for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
			if (intent.getComponent().getClassName().equals(CreateNotification.class.getName())) {
				start = intent;
			}
		}
		assertNotNull(start);
		// The notification screen is run with the very intent home sent, and it must finish itself
		// right after setup.
		assertTrue(Robolectric.buildActivity(CreateNotification.class, start).setup().get().isFinishing());
		// Only the first notification posted is returned, or null when none was posted.
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		return posted.isEmpty() ? null : posted.get(0);
	}

	@Test
	public void settingsAreKeptAndNotificationShortcutFollowsThem() throws Exception {
		ActivityHome home = TestSupport.startHome().get();
		// With the shortcut preference at its default of false, the home start posts nothing.
		assertNull(notificationOfHomeStart());

		shadowOf(home).clickMenuItem(R.id.menu_settings);
		// The settings screen is built from the intent the menu click actually queued, so its
		// extras reach it.
		UISettings settings = Robolectric.buildActivity(UISettings.class, assertStarts(UISettings.class)).setup().get();
		// Lets the preference list lay out its rows before they are read.
		TestSupport.idle(100);
		ListView rows = settings.getListView();
		assertEquals(Arrays.asList("Show system apps", "Notification bar shortcut"), TestSupport.texts(rows));
		assertTrue(settings.findPreference(PrefsHelper.showSystemAppKey) instanceof CheckBoxPreference);
		assertTrue(settings.findPreference(PrefsHelper.showNotificationKey) instanceof CheckBoxPreference);
		// Row 1 is the shortcut checkbox; one click turns its stored value from false to true.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(PrefsHelper.showNotificationKey, false));

		// A second home start reads the new preference; the first start's intents were already
		// drained by notificationOfHomeStart.
		TestSupport.startHome();
		Notification notification = notificationOfHomeStart();
		// FLAG_NO_CLEAR keeps the shortcut from being swiped or cleared away.
		assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
		assertEquals(app.getString(R.string.notification_title), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(ActivityHome.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void drawerEntriesAndFootButtonsOpenTheirScreens() throws Exception {
		ActivityHome home = TestSupport.startHome().get();
		((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
		// Gives the drawer's opening animation time to finish before its rows are read.
		TestSupport.idle(1000);
		View drawer = home.findViewById(R.id.left_drawer);
		ListView entries = (ListView) drawer.findViewById(android.R.id.list);
		assertEquals(Arrays.asList("App manager", "Task manager", "Device info", "Free apps", "Help", "About"),
				TestSupport.texts(entries));
		forgetStarted();
		// Parallel to the drawer rows; null marks rows that start no activity: row 0, the screen
		// already shown, and row 4, Help, which opens a dialog checked after the loop.
		Class<?>[] screens = { null, TaskManagerActivity.class, BuildInfoActivity.class, AMFreeApp_Activity.class,
				null, ActivityAbout.class };
		for (int position = 0; position < screens.length; position++) {
			entries.performItemClick(entries.getChildAt(position), position, position);
			if (screens[position] != null) {
				assertStarts(screens[position]);
			}
			// Each click may start at most one activity, so the queue must be empty afterwards.
			assertNull(nextStarted());
		}
		// Row 4 showed the only dialog in the loop, as row 5 starts an activity instead.
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		help.findViewById(R.id.dialog_confim_back).performClick();
		assertFalse(help.isShowing());

		drawer.findViewById(R.id.buttonShare).performClick();
		// The drawer shares the bare store page, unlike About and Help, whose text adds the app
		// name.
		assertEquals(STORE_PAGE, sharedText());
		drawer.findViewById(R.id.buttonRate).performClick();
		assertStorePage();
		drawer.findViewById(R.id.buttonGPlus).performClick();
		// The drawer's GPlus button leads to the free-apps screen, not to a web page.
		assertStarts(AMFreeApp_Activity.class);
	}

	@Test
	public void taskManagerEndsTappedAppAndReloads() throws Exception {
		ShadowActivityManager device = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
		// The app's own process is listed too but must not appear as a row, which leaves two rows.
		device.setProcesses(Arrays.asList(process("com.example.camera"), process("com.example.notes"),
				process(app.getPackageName())));
		ListView rows = Robolectric.buildActivity(TaskManagerActivity.class).setup().get().getListView();
		TestSupport.idle(100);
		assertEquals(Arrays.asList("com.example.camera", "com.example.notes"), TestSupport.texts(rows));

		// The process list is changed before the tap so the reload that follows the tap can be
		// seen: only notes is left.
		device.setProcesses(Arrays.asList(process("com.example.notes")));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		TestSupport.idle(100);
		// getBackgroundPackage records the package passed to killBackgroundProcesses, so this
		// shows row 0, camera, was ended.
		assertEquals("com.example.camera", device.getBackgroundPackage());
		assertEquals(Arrays.asList("com.example.notes"), TestSupport.texts(rows));
	}

	private static ActivityManager.RunningAppProcessInfo process(String name) {
		// The pid 1000 is arbitrary and the package list null; only the process name is read.
		return new ActivityManager.RunningAppProcessInfo(name, 1000, null);
	}

	@Test
	public void deviceInfoListsTheDeviceFacts() throws Exception {
		// Only model and release are fixed; every other expected row is built from the same Build
		// fields the screen reads, so for those only labels and order are checked.
		ShadowBuild.setModel("Pixel Test");
		ShadowBuild.setVersionRelease("15.1");
		BuildInfoActivity info = Robolectric.buildActivity(BuildInfoActivity.class).setup().get();
		TestSupport.idle(100);
		// With this class's qualifiers, 360 by 640 dp at xhdpi density 2, the last row should read
		// 720 x 1280.
		DisplayMetrics metrics = info.getResources().getDisplayMetrics();
		assertEquals(Arrays.asList("Model: Pixel Test", "Manufacturer: " + Build.MANUFACTURER, "Brand: " + Build.BRAND,
				"Device: " + Build.DEVICE, "Product: " + Build.PRODUCT, "Hardware: " + Build.HARDWARE, "Android: 15.1",
				"SDK level: " + Build.VERSION.SDK_INT, "Screen: " + metrics.widthPixels + " x " + metrics.heightPixels),
				TestSupport.texts(info.getListView()));
	}

	@Test
	public void aboutAndHelpButtons() throws Exception {
		// Both screens share the Share, Rate and more-apps buttons; buttonGP differs (About opens
		// the store page, Help the free-apps screen), and only About has a back button.
		for (Class<? extends Activity> screen : Arrays.asList(ActivityAbout.class, ActivityHelp.class)) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			// Drops any launch made while the screen was being set up.
			forgetStarted();
			activity.findViewById(R.id.buttonGP).performClick();
			if (screen == ActivityAbout.class) {
				assertStorePage();
			} else {
				assertStarts(AMFreeApp_Activity.class);
			}
			activity.findViewById(R.id.buttonShare).performClick();
			// Share text is the app name, a blank line and the store's web link for this package.
			assertEquals(app.getString(R.string.app_name) + "\n\nhttps://play.google.com/store/apps/details?id="
					+ app.getPackageName(), sharedText());
			activity.findViewById(R.id.buttonRate).performClick();
			assertStorePage();
			activity.findViewById(R.id.buttonMoreFreeApp).performClick();
			assertStarts(AMFreeApp_Activity.class);
			if (screen == ActivityAbout.class) {
				activity.findViewById(R.id.buttonAboutBack).performClick();
				assertTrue(activity.isFinishing());
			}
		}
	}

	@Test
	public void mountOptionsAreTheFirstOptionOfTheDeepestMount() throws Exception {
		Map<String, String> firstOptions = new HashMap<String, String>();
		// Needs a Linux host; fields[1] is the mount point and fields[3] the comma-separated
		// options, and later lines for the same mount point overwrite earlier ones.
		for (String line : Files.readAllLines(Paths.get("/proc/mounts"))) {
			String[] fields = line.split(" ");
			firstOptions.put(fields[1], fields[3].split(",")[0]);
		}
		for (Map.Entry<String, String> mount : firstOptions.entrySet()) {
			assertEquals(mount.getKey(), mount.getValue(), MountReader.findMountOptions(mount.getKey()));
		}
		// /proc/self has no entry of its own, so it takes the options of /proc, its nearest
		// enclosing mount.
		assertEquals(firstOptions.get("/proc"), MountReader.findMountOptions("/proc/self"));
		try {
			MountReader.findMountOptions("no-mount-here");
			// AssertionError is an Error, not an Exception, so the catch below does not swallow it
			// and the test fails if no exception was thrown.
			throw new AssertionError("a path no mount matches gave options");
		} catch (Exception expected) {
		}
	}

	@Test
	public void xmlFormatterWritesCompactCopy() throws Exception {
		// The input mixes a declaration, comments, indentation, padded text and a CDATA block.
		String xml = "<?xml version=\"1.0\"?>\n<!-- list -->\n<apps count=\"2\">\n  <app id=\"a\">  Camera  </app>\n"
				+ "  <!-- dropped -->\n  <desc><![CDATA[ <b>new</b> ]]></desc>\n</apps>\n";
		// Expected: declaration rewritten with utf-8 encoding, comments and whitespace between
		// tags dropped, text trimmed to Camera, CDATA kept verbatim with its spaces.
		assertEquals("<?xml version='1.0' encoding='utf-8' ?><apps count=\"2\"><app id=\"a\">Camera</app>"
				+ "<desc><![CDATA[ <b>new</b> ]]></desc></apps>",
				new XmlFormatter(new ByteArrayInputStream(xml.getBytes("UTF-8"))).toString());
	}

	@Test
	public void backupFoldersListApksAndDataFolders() throws Exception {
		// The backup folder starts empty in each test.
		assertEquals(Collections.emptyList(), AppUtils.listBackupApks());
		new File(AppUtils.getBackupDir(), "Notes.1.0.apk").createNewFile();
		new File(AppUtils.getBackupDir(), "notes.txt").createNewFile();
		// Only names ending in .apk are listed, as bare file names.
		assertEquals(Arrays.asList("Notes.1.0.apk"), AppUtils.listBackupApks());

		new File(AppUtils.getDataDir(), "com.example.notes").mkdirs();
		new File(AppUtils.getDataDir(), "com.example.plain").createNewFile();
		// Only a directory counts; a plain file or a missing name both give false.
		assertTrue(AppUtils.hasDataFolder("com.example.notes"));
		assertFalse(AppUtils.hasDataFolder("com.example.plain"));
		assertFalse(AppUtils.hasDataFolder("com.example.missing"));
	}
}
