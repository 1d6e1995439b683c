/*
 * Builds an app list off the main thread from every installed package. Each package becomes an
 * AppInfo, which is kept only when its system flag matches the request, and then gets its
 * data-backup flag. Its icon is stored in the shared AppRepository cache rather than in the
 * AppInfo. An exception stops the loop, and onPostExecute then reports only that error, dropping
 * the apps gathered so far.
 */
package com.am.app.appmanager.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.am.app.appmanager.data.AppRepository;
import com.am.app.appmanager.model.AppInfo;
import com.am.app.appmanager.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user apps (type 0) or the system apps (type 256) in the background and hands the new
 * list to the callback on the main thread.
 */
public final class AppLoadTask extends AsyncTask<TaskMessage, Void, List<AppInfo>> {

	private final PackageManager packageManager;
	private final TaskCallback callback;
	private Throwable error;

	public AppLoadTask(Context context, TaskCallback callback) {
		this.packageManager = context.getPackageManager();
		this.callback = callback;
	}

	public void start(TaskMessage message) {
		execute(message);
	}

	@Override
	protected List<AppInfo> doInBackground(TaskMessage... messages) {
		// Any type other than 256 means user apps, so 0 and every other value give the same list.
		boolean systemApps = messages[0].type == 256;
		List<AppInfo> apps = new ArrayList<AppInfo>();
		try {
			AppRepository repository = AppRepository.getInstance();
			for (PackageInfo info : packageManager.getInstalledPackages(0)) {
				// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the
				// callback hears nothing.
				if (isCancelled()) {
					break;
				}
				AppInfo app = AppUtils.buildAppInfo(packageManager, info);
				if (app.systemApp != systemApps) {
					continue;
				}
				app.hasDataBackup = AppUtils.hasDataFolder(app.packageName);
				repository.putIcon(app.packageName, packageManager.getApplicationIcon(info.applicationInfo));
				apps.add(app);
			}
		} catch (Exception e) {
			error = e;
		}
		return apps;
	}

	@Override
	protected void onPostExecute(List<AppInfo> apps) {
		if (error != null) {
			callback.onTaskFailure(error);
		} else {
			callback.onTaskSuccess(apps);
		}
	}
}
