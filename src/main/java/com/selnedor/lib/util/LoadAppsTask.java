/*
 * Collects the package name of every installed package off the main thread, ignoring the messages
 * passed in. On the main thread it hands the list to onSuccess, or calls onError if collecting
 * threw.
 */
package com.selnedor.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed apps in the background and hands them to the callback.
 */
public final class LoadAppsTask extends AsyncTask<TaskMessage, Void, List<AppInfo>> {

	private final PackageManager packageManager;
	private final ResultCallback callback;

	public LoadAppsTask(Context context, ResultCallback callback) {
		this.packageManager = context.getPackageManager();
		this.callback = callback;
	}

	public void executeTask(TaskMessage... messages) {
		execute(messages);
	}

	@Override
	protected List<AppInfo> doInBackground(TaskMessage... messages) {
		try {
			List<AppInfo> apps = new ArrayList<AppInfo>();
			for (PackageInfo info : packageManager.getInstalledPackages(0)) {
				apps.add(new AppInfo(info.packageName));
			}
			return apps;
		} catch (Exception e) {
			// null is the failure signal that onPostExecute checks, because an empty list is still
			// a valid success.
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<AppInfo> apps) {
		if (apps == null) {
			callback.onError();
		} else {
			callback.onSuccess(apps);
		}
	}
}
