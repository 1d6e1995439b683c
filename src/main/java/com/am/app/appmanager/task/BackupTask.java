package com.am.app.appmanager.task;

import android.os.AsyncTask;

import com.am.app.appmanager.exception.BackupException;
import com.am.app.appmanager.model.AppInfo;
import com.am.app.appmanager.util.AppUtils;

import java.util.List;

/**
 * Backs up a list of apps in the background: progress per app, then the count done, or the
 * BackupException that stopped it.
 */
abstract class BackupTask extends AsyncTask<Void, Void, Integer> {

	private final TaskCallback callback;
	private List<AppInfo> apps;
	private BackupException error;

	BackupTask(TaskCallback callback) {
		this.callback = callback;
	}

	/** Backs up one app; true when it was copied. */
	abstract boolean backup(AppInfo app) throws BackupException;

	public final void start(List<AppInfo> apps) {
		this.apps = apps;
		execute();
	}

	public final void stop() {
		// The loop checks for cancellation only between apps, so the current copy may finish;
		// onPostExecute isn't run after cancel.
		cancel(true);
	}

	@Override
	protected final Integer doInBackground(Void... params) {
		int count = 0;
		try {
			// Checked once before the loop, so no app is touched when storage is missing.
			if (!AppUtils.isExternalStorageMounted()) {
				throw new BackupException("external storage is not mounted");
			}
			for (AppInfo app : apps) {
				if (isCancelled()) {
					break;
				}
				// Runs on the background thread, not the main thread.
				callback.onTaskProgress(app);
				if (backup(app)) {
					count++;
				}
			}
		} catch (BackupException e) {
			// One app's failure stops the rest, and the count so far is not reported.
			error = e;
		}
		return count;
	}

	@Override
	protected final void onPostExecute(Integer count) {
		if (error != null) {
			callback.onTaskFailure(error);
		} else {
			callback.onTaskSuccess(count);
		}
	}
}
