package com.am.app.appmanager;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.am.app.appmanager.ui.ActivityHome;
import com.selnedor.lib.SsaService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import promoserver.PromoServer;

/** Shared steps of the tests and the start: sample apps, the stub server, the home screen. */
public final class TestSupport {

	public static void startServer() throws Exception {
		try {
			PromoServer.start();
		} catch (BindException e) {
			// already serving in this JVM
		}
	}

	/** Installs a sample app with an APK file of apkBytes bytes and a data folder holding one file. */
	public static PackageInfo installApp(String label, String packageName, String version, int apkBytes,
			boolean system) throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), packageName);
		File data = new File(dir, "data");
		data.mkdirs();
		write(new File(dir, "base.apk"), apkBytes);
		// One 10-byte file so the data folder is not empty.
		write(new File(data, "settings.xml"), 10);
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = version;
		// Install time takes the byte count, so a larger sample also counts as installed later.
		info.firstInstallTime = apkBytes;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.sourceDir = new File(dir, "base.apk").getPath();
		info.applicationInfo.dataDir = data.getPath();
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		return info;
	}

	private static void write(File file, int bytes) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[bytes]);
		out.close();
	}

	/** Starts the home screen as the launcher does and runs it past the splash and the list load. */
	public static ActivityController<ActivityHome> startHome() throws Exception {
		// Robolectric makes a new Application per test while statics survive, so these fields are
		// cleared and SsaService can't keep an earlier test's context.
		for (String name : new String[] { "appContext", "prefs" }) {
			Field field = SsaService.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		ActivityController<ActivityHome> controller = Robolectric.buildActivity(ActivityHome.class).setup();
		// Runs the clock past the splash; the list itself may still be loading.
		idle(1600);
		final View list = controller.get().findViewById(android.R.id.list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ViewGroup) list).getChildCount() > 0;
			}
		});
		return controller;
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds, for background work that posts back. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 1000 rounds with 10 ms sleeps: about 10 s before timing out.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// Real sleeping lets background threads progress; idle only runs main-looper tasks.
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** The texts a user sees in a view tree, in drawing order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// A hidden view hides its whole subtree; empty texts are skipped too.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
