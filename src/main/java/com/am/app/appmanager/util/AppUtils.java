/*
 * Turns PackageManager data into AppInfo records and locates backups on external storage.
 * buildAppInfo fills an AppInfo from the package, its launcher activity and its flags. It marks
 * the app backed up when a file of equal size sits in the backup folder under the name apkFileName
 * builds. ApkBackup uses the same naming, so changing apkFileName changes which backups are found.
 * Backup and data folders both live under AMBackup, and getStorageDir creates them on first use,
 * so any folder lookup may create directories.
 */
package com.am.app.appmanager.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.am.app.appmanager.model.AppInfo;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AppUtils {
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	
	@SuppressLint("NewApi")
	public static AppInfo buildAppInfo(PackageManager pm, PackageInfo info) {
		AppInfo target = new AppInfo();
		ApplicationInfo applicationInfo = info.applicationInfo;
		
		// fill launcher activity info
		Intent launcherIntent = pm.getLaunchIntentForPackage(info.packageName);
		
		// Packages without a launcher entry get no launcherLabel; a failed lookup of the launcher
		// component is only printed, and the rest of the record is still filled.
		if (launcherIntent != null)
		{
			ComponentName cn = launcherIntent.getComponent();	// get component info
		
			ActivityInfo activityInfo;
			try {
					activityInfo = pm.getActivityInfo(cn, 0);
					if (activityInfo != null) target.launcherLabel = activityInfo.loadLabel(pm).toString();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		// now, fill the application info
		int flags = applicationInfo.flags;
		target.appName = pm.getApplicationLabel(applicationInfo).toString();
		target.processName = applicationInfo.processName;
		target.sourceDir = applicationInfo.sourceDir;
		target.publicSourceDir = applicationInfo.publicSourceDir;
		target.dataDir = applicationInfo.dataDir;
		target.uid = applicationInfo.uid;

		
		// and, the package info
		target.packageName = info.packageName;
		target.versionCode = info.versionCode;
		target.versionName = info.versionName;
		
		// ...and time info
		target.firstInstallTime = info.firstInstallTime;
		target.lastUpdateTime = info.lastUpdateTime;

		// app type by package name prefix
		target.appType = 105;
		String packageName = target.packageName;
		if (packageName != null && packageName.trim().length() != 0) {
			if (packageName.startsWith("com.android.")) {
				target.appType = 101;
			} else if (packageName.startsWith("com.google.android")) {
				target.appType = 102;
			}
		}

		target.systemApp = isSystemApp(applicationInfo);
		target.status = 0;
		
		// File.length() gives 0 for a missing or unreadable file, so such a source reports size 0.
		target.apkSize = new File(target.sourceDir).length();

		// check if a backup of the same size exists
		File backupFile = new File(getStorageDir("apps"), AppUtils.apkFileName(target));
		// Only sizes are compared, not content; a missing backup has length 0, so it reads as not
		// backed up for any non-empty APK.
		target.backedUp = (target.apkSize == backupFile.length());
		
		return target;
	}
	
	public static String formatSize(long size) {
	    String hrSize = "";
	    
	    if( size < 1024L ) {
	    	hrSize = size + " B";
	    } else {
	        // exp is the power of 1024 at or below size, e.g. 1536 gives exp 1, prefix K and "1.5
	        // KB", while 3145728 gives exp 2 and "3.0 MB".
	        int exp = (int) (Math.log(size) / Math.log(1024d));
	        String pre = "" + ("KMGTPE").charAt(exp-1);
	        hrSize = String.format("%.1f %sB", size / Math.pow(1024d, exp), pre);
	    }

	    return hrSize;
	}

	/**
	 * Reports failure as false instead of throwing; the copier's own result is not consulted, so
	 * true means only that no exception occurred.
	 */
	public static boolean copyFile(File src, File dst) {
		try {
			FileCopier.copyFile(src, dst);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
			
		return true;
	}
	
	/**
	 * Produces "appName.versionName.apk", e.g. "Maps.1.2.apk"; a null versionName is appended as
	 * the text null.
	 */
	public static String apkFileName(AppInfo app) {
		StringBuilder fileName = new StringBuilder();
		fileName.append(app.appName).append(".").append(app.versionName).append(".apk");
		
		return fileName.toString();
	}
	
	/**
	 * With isDataDir true it returns only the data directory path; otherwise it returns two lines:
	 * name with version, then the APK path.
	 */
	public static String describeApp(AppInfo app, boolean isDataDir) {
		StringBuilder info = new StringBuilder();
		
		if (isDataDir) {
			info.append(app.dataDir);
		} else {
			info.append(app.appName).append(" v").append(app.versionName).append("\n")
			.append(app.sourceDir);
		}
		
		return info.toString();
	}
	
	public static boolean isSystemApp(PackageInfo info) {
	    return isSystemApp(info.applicationInfo);
	}

	public static boolean isSystemApp(ApplicationInfo info) {
	    // True when the FLAG_SYSTEM bit is set, whatever other bits are present.
	    return ((info.flags & ApplicationInfo.FLAG_SYSTEM) ==
	            ApplicationInfo.FLAG_SYSTEM);
	}
	
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static File getBackupDir() {
		return getStorageDir("apps");
	}
	
	public static File getDataDir() {
		return getStorageDir("data");
	}
	
	/**
	 * Creates the folder and its parents when absent; the result of mkdirs is not checked, so the
	 * File is returned either way.
	 */
	private static File getStorageDir(String subDirName) {
		File rootDir = Environment.getExternalStorageDirectory();
		File baseDir = new File(rootDir, "AMBackup");
		File myDir = new File(baseDir, subDirName);

		if (!myDir.exists()) {
			myDir.mkdirs();
		}
		
		return myDir;
	}
	
	public static List<String> listBackupApks() {
		File backupDir = getStorageDir("apps");
		
		String[] apkFiles = backupDir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				// Accepts any name containing ".apk" anywhere, not only as its ending.
				return (filename.lastIndexOf(".apk") != -1);
			}
		});
		
		// list returns null when the folder cannot be read, which becomes an empty list;
		// Arrays.asList gives a fixed-size list.
		return apkFiles == null ? new ArrayList<String>() : Arrays.asList(apkFiles);
	}
	
	public static boolean hasDataFolder(String packageName) {
		File dataFolder = new File(getStorageDir("data"), packageName);
		
		// A plain file with the package's name does not count.
		return dataFolder.exists() && dataFolder.isDirectory();
	}
}
