/*
 * Drives the home screen under Robolectric to check jobs run on several ticked apps at once and
 * the per-app actions dialog. Each test starts from the state setUp builds: external storage
 * reported as mounted, the server TestSupport starts, two installed user apps, and a created home
 * activity whose list is kept in list. A typical test ticks rows with select, presses a button,
 * confirms the latest alert with confirm, then waits for a done dialog or toast. It then checks
 * files under backupRoot or the intents drained from the shadow application's started-activity
 * queue by started.
 */
package com.am.app.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.am.app.appbackup.R;
import com.am.app.appmanager.action.AppAction;
import com.am.app.appmanager.action.AppActionsDialog;
import com.am.app.appmanager.model.AppInfo;
import com.am.app.appmanager.ui.ActivityAbout;
import com.am.app.appmanager.ui.ActivityHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Batch backup, share and uninstall of selected apps, and the actions dialog of one app. */
@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {

	private Application app;
	/**
	 * Folder the backups are expected in: APKs go to its apps subfolder as Name.version.apk, data
	 * goes to its data subfolder under the package name.
	 */
	private File backupRoot;
	private ActivityHome home;
	/**
	 * The home screen's app list; row and select look only at its attached child views, so a row
	 * that is not laid out is not found.
	 */
	private ListView list;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Backups need mounted storage; backupErrorPaths flips this to unmounted for its first
		// pass.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		backupRoot = new File(Environment.getExternalStorageDirectory(), "AMBackup");
		TestSupport.startServer();
		TestSupport.installApp("Camera", "com.example.camera", "2.1", 3000, false);
		TestSupport.installApp("Notes", "com.example.notes", "1.0.4", 4000, false);
		// Home starts after both installs, so its list already holds Camera and Notes.
		home = TestSupport.startHome().get();
		list = (ListView) home.findViewById(android.R.id.list);
	}

	@Test
	public void backsUpSelectedApks() throws Exception {
		select("Camera", "Notes");
		// label1 on a row stays hidden until that app has an APK backup; it is checked again after
		// the done dialog closes.
		assertEquals(View.INVISIBLE, row("Camera").findViewById(R.id.label1).getVisibility());
		home.findViewById(R.id.IBFunAppBackupApk).performClick();
		confirm();
		String message = awaitDone();
		assertTrue(message, message.contains(new File(backupRoot, "apps").getPath()));
		// The done message counts the selected apps and the copies made, one number per line.
		assertTrue(message, message.contains("Asked: 2\nCopied: 2"));
		assertTrue(new File(backupRoot, "apps/Camera.2.1.apk").isFile());
		assertTrue(new File(backupRoot, "apps/Notes.1.0.4.apk").isFile());
		// The row labels are checked only after the done dialog is dismissed with its neutral
		// button.
		closeDone();
		assertEquals(View.VISIBLE, row("Camera").findViewById(R.id.label1).getVisibility());
		assertEquals(View.VISIBLE, row("Notes").findViewById(R.id.label1).getVisibility());
	}

	@Test
	public void backsUpSelectedData() throws Exception {
		select("Camera", "Notes");
		home.findViewById(R.id.IBAppBackupData).performClick();
		confirm();
		String message = awaitDone();
		// The data folder path is followed directly by the counts in the message.
		assertTrue(message, message.contains(new File(backupRoot, "data").getPath() + "\nAsked: 2\nCopied: 2"));
		assertTrue(new File(backupRoot, "data/com.example.camera/settings.xml").isFile());
		assertTrue(new File(backupRoot, "data/com.example.notes/settings.xml").isFile());
		closeDone();
		assertEquals(View.VISIBLE, row("Camera").findViewById(R.id.label2).getVisibility());
		assertEquals(View.VISIBLE, row("Notes").findViewById(R.id.label2).getVisibility());

		// Camera's live data sits in the cache dir under its package, as
		// appActionsBackUpAndRestore also shows; with that folder gone, a second data backup ends
		// in the no-permission toast instead of a done dialog.
		deleteAll(new File(app.getCacheDir(), "com.example.camera/data"));
		select("Camera");
		home.findViewById(R.id.IBAppBackupData).performClick();
		confirm();
		String noPermission = app.getString(R.string.msg_backup_failed_no_permission);
		TestSupport.waitFor(() -> noPermission.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void sharesSelectedApps() throws Exception {
		select("Camera", "Notes");
		home.findViewById(R.id.IBFunAppShareApp).performClick();
		confirm();
		// The chooser wraps the share intent, whose text carries one "name store-url" entry per
		// selected app.
		Intent chooser = started(Intent.ACTION_CHOOSER).get(0);
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("Camera https://play.google.com/store/apps/details?id=com.example.camera"));
		assertTrue(text, text.contains("Notes https://play.google.com/store/apps/details?id=com.example.notes"));
	}

	@Test
	public void uninstallsSelectedUserAppsWarnsForSystemAppsAndOpensStorePages() throws Exception {
		select("Camera", "Notes");
		// Notes is registered again with the last flag true after being ticked, so at uninstall
		// time it counts as a system app: only Camera gets ACTION_DELETE, and the system-app alert
		// is shown for Notes.
		TestSupport.installApp("Notes", "com.example.notes", "1.0.4", 4000, true);
		home.findViewById(R.id.IBFunAppUninstall).performClick();
		confirm();
		List<Intent> uninstalls = started(Intent.ACTION_DELETE);
		assertEquals(1, uninstalls.size());
		assertEquals("package:com.example.camera", uninstalls.get(0).getDataString());
		assertEquals(app.getString(R.string.alert_system_app),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The rows are ticked again before the store-page button; the page URIs are sorted because
		// their start order is not asserted.
		select("Camera", "Notes");
		home.findViewById(R.id.IBFunAppViewOnGP).performClick();
		List<String> pages = new ArrayList<String>();
		for (Intent intent : started(Intent.ACTION_VIEW)) {
			pages.add(intent.getDataString());
		}
		Collections.sort(pages);
		assertEquals(Arrays.asList("market://details?id=com.example.camera", "market://details?id=com.example.notes"), pages);
	}

	@Test
	public void appActionsOpenTheirScreens() throws Exception {
		// The first dialog text is the name and version; restore data is not offered, while
		// appActionsBackUpAndRestore sees it once a data backup exists.
		List<String> dialogTexts = chooseAction("Camera", R.string.action_launh_app);
		assertEquals("Camera 2.1", dialogTexts.get(0));
		assertFalse(dialogTexts.contains(app.getString(R.string.action_restore_data)));
		assertEquals("market://details?id=com.example.camera", started(Intent.ACTION_VIEW).get(0).getDataString());
		chooseAction("Camera", R.string.action_uninstall);
		assertEquals("package:com.example.camera", started(Intent.ACTION_DELETE).get(0).getDataString());
		chooseAction("Camera", R.string.action_view_appsetting);
		assertEquals("package:com.example.camera",
				started(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).get(0).getDataString());
		chooseAction("Camera", R.string.action_search_gp);
		assertEquals("market://details?id=com.example.camera", started(Intent.ACTION_VIEW).get(0).getDataString());
		chooseAction("Camera", R.string.action_share_app);
		Intent chooser = started(Intent.ACTION_CHOOSER).get(0);
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.contains("https://play.google.com/store/apps/details?id=com.example.camera"));

		// Opens the dialog directly with 2 as its second argument, under the tag pickAction looks
		// up; this variant offers clear data and system uninstall, both checked below.
		AppInfo camera = (AppInfo) list.getItemAtPosition(list.getPositionForView(row("Camera")));
		AppActionsDialog.newInstance(camera, 2).show(home.getSupportFragmentManager(), "DIALOG_TAG");
		pickAction(R.string.action_clear_data);
		assertEquals("package:com.example.camera",
				started(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).get(0).getDataString());
		AppActionsDialog.newInstance(camera, 2).show(home.getSupportFragmentManager(), "DIALOG_TAG");
		pickAction(R.string.action_uninstall_system);
		assertEquals("package:com.example.camera", started(Intent.ACTION_DELETE).get(0).getDataString());
	}

	@Test
	public void appActionsBackUpAndRestore() throws Exception {
		chooseAction("Camera", R.string.action_backup_apk);
		awaitToast("Done: Camera");
		assertTrue(new File(backupRoot, "apps/Camera.2.1.apk").isFile());
		chooseAction("Camera", R.string.action_backup_data);
		awaitToast("Done: Camera");
		assertTrue(new File(backupRoot, "data/com.example.camera/settings.xml").isFile());

		// A fresh home screen is started after the backups and list is pointed at it, since row
		// and chooseAction read that field.
		home = TestSupport.startHome().get();
		list = (ListView) home.findViewById(android.R.id.list);
		File settings = new File(app.getCacheDir(), "com.example.camera/data/settings.xml");
		// Removing the live settings file lets the restore prove itself by recreating it.
		assertTrue(settings.delete());
		assertTrue(chooseAction("Camera", R.string.action_restore_data).contains(app.getString(R.string.action_restore_data)));
		awaitToast("Done: Camera");
		assertTrue(settings.isFile());
	}

	@Test
	@Config(qualifiers = "w900dp")
	public void backupErrorPaths() throws Exception {
		// With storage unmounted the job ends in the no-permission toast and writes no APK.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		select("Camera", "Notes");
		home.getWindow().getDecorView().findViewById(R.id.menu_mode_backup_app).performClick();
		confirm();
		String noPermission = app.getString(R.string.msg_backup_failed_no_permission);
		TestSupport.waitFor(() -> noPermission.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(backupRoot, "apps/Camera.2.1.apk").exists());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// An empty Camera APK already in place is kept as it is (length stays 0) and is not
		// counted, so only Notes is copied: Asked 2, Copied 1.
		File camera = new File(backupRoot, "apps/Camera.2.1.apk");
		camera.getParentFile().mkdirs();
		new FileOutputStream(camera).close();
		select("Camera", "Notes");
		home.findViewById(R.id.IBFunAppBackupApk).performClick();
		confirm();
		String message = awaitDone();
		assertTrue(message, message.contains("Asked: 2\nCopied: 1"));
		assertEquals(0, camera.length());
		assertTrue(new File(backupRoot, "apps/Notes.1.0.4.apk").isFile());
	}

	@Test
	public void storePageFallsBackToTheWebWhenNoStoreApp() throws Exception {
		// With activity checking on, a start only succeeds for an intent some activity resolves;
		// only the web store URL gets a resolver here, so the About screen's store button must end
		// up starting that URL.
		shadowOf(app).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
		Robolectric.buildActivity(ActivityAbout.class).setup().get().findViewById(R.id.buttonGP).performClick();
		assertEquals(web.getData(), started(Intent.ACTION_VIEW).get(0).getData());
	}

	/**
	 * Returns the list child whose title matches, failing the test when no attached row has that
	 * title; idling first lets pending list updates settle.
	 */
	private View row(String name) {
		TestSupport.idle(20);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Ticks exactly the named rows' check boxes, as a user sees them; the first tick starts the action mode. */
	private void select(String... names) {
		TestSupport.idle(20);
		// Toggles only rows whose tick differs from the wanted set, so any rows left ticked from
		// an earlier job are cleared: after ticking Camera and Notes, select("Camera") clicks
		// Notes' box once and leaves Camera alone.
		for (int i = 0; i < list.getChildCount(); i++) {
			CheckBox box = (CheckBox) list.getChildAt(i).findViewById(R.id.checkbox);
			String title = ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString();
			if (box.isChecked() != Arrays.asList(names).contains(title)) {
				box.performClick();
			}
		}
		TestSupport.idle(20);
	}

	/**
	 * Presses the positive button of the most recent alert, the job's confirmation prompt, then
	 * lets the job's posted work run.
	 */
	private void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle(20);
	}

	/** Waits for the backup's done dialog and returns its message. */
	private String awaitDone() throws Exception {
		// Polls until the latest alert's message reports counts; String.valueOf turns a missing
		// message into "null", which simply fails the check until the dialog appears.
		TestSupport.waitFor(() -> doneMessage().contains("Copied"));
		return doneMessage();
	}

	private String doneMessage() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/**
	 * Dismisses the done dialog through its neutral button; row labels update after this.
	 */
	private void closeDone() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		TestSupport.idle(20);
	}

	/** Taps the app's row, then the action of that title in its actions dialog; returns the dialog's texts. */
	private List<String> chooseAction(String name, int action) {
		View row = row(name);
		int position = list.getPositionForView(row);
		// Toasts are reset so awaitToast only matches toasts raised by this action.
		ShadowToast.reset();
		list.performItemClick(row, position, position);
		return pickAction(action);
	}

	/** Taps the action of that title in the open actions dialog; returns the dialog's texts. */
	private List<String> pickAction(int action) {
		TestSupport.idle(20);
		DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG");
		// The texts are read before the tap because picking an action can close the dialog.
		List<String> texts = TestSupport.texts(dialog.getDialog().getWindow().getDecorView());
		ListView actions = (ListView) dialog.getView().findViewById(android.R.id.list);
		for (int i = 0; i < actions.getCount(); i++) {
			// Matches the action by its text against the resolved string; every matching entry is
			// clicked, with a null view.
			if (((AppAction) actions.getItemAtPosition(i)).text.equals(app.getString(action))) {
				actions.performItemClick(null, i, i);
			}
		}
		TestSupport.idle(20);
		return texts;
	}

	/** The activities started with this action since the last call; other starts (the promotion screen) are skipped. */
	private List<Intent> started(String action) {
		List<Intent> intents = new ArrayList<Intent>();
		// Drains the whole queue, so intents of other actions are dropped and a later call sees
		// only newer starts.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			if (action.equals(intent.getAction())) {
				intents.add(intent);
			}
		}
		return intents;
	}

	private void awaitToast(String text) throws Exception {
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Deletes depth first; listFiles returns null for a plain file or a missing path, which ends
	 * the recursion, and a failed delete is ignored.
	 */
	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			deleteAll(children[i]);
		}
		file.delete();
	}
}
