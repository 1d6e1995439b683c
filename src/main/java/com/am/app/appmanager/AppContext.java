/*
 * Application subclass that, on creation, stores itself in a static field. It also creates a
 * main-looper handler, a cached thread pool and an AppHelper, and copies the package's version
 * name and code into static fields. Static helpers give access to these, show long toasts, post a
 * toast to the main thread and log under the "AppManager" tag. The static getters return null or 0
 * until onCreate has run. The version fields keep those defaults if the package lookup throws.
 */
package com.am.app.appmanager;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.am.app.appbackup.R;
import com.am.app.appmanager.helper.AppHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppContext extends Application {

    private static AppContext instance;
    private static String packageName;
    private Handler handler;
    private ExecutorService executor;
    
    private AppHelper appHelper;

    private static String versionName;
    private static int versionCode;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance works for any code that runs after this point.
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        executor = Executors.newCachedThreadPool();
        appHelper = new AppHelper(this);
        PackageManager pm = getPackageManager();
		try {
			packageName = getPackageName();
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    }

	public static String getVersionName() {
		return versionName;
	}
	
	public static int getVersionCode() {
		return versionCode;
	}
	
	/**
	 * Returns true whatever the build is.
	 */
	public static boolean isDebuggable() {
		return true;
	}

    public static AppContext getInstance() {
        return instance;
    }
    
    /**
     * Builds the helper on demand if it is still null; onCreate normally sets it already.
     */
    public final AppHelper getAppHelper() {
    	if (appHelper == null)
    		appHelper = new AppHelper(this);
		return appHelper;
    }

	public static void showNoPermissionToast(Context context) {
		Toast.makeText(context, R.string.msg_backup_failed_no_permission, Toast.LENGTH_LONG).show();
	}
	
	public static void showToast(final Context context, final CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Runs the toast through the stored main-looper handler, so this can be called from a worker
	 * thread. It needs onCreate to have run, because instance and its handler are used directly.
	 */
	public static void postToast(final String message) {
		final AppContext app = AppContext.instance;
		app.handler.post(new Runnable() {

			@Override
			public void run() {
				AppContext.showToast(app, message);
			}

		});
	}
	
	public static void logVerbose(final String message) {
		Log.v("AppManager", message);
	}
	
	public static void logError(final String message) {
		Log.e("AppManager", message);
	}
	
}
