/*
 * Runs the single action named by the message type for the message's app, then shows one toast on
 * the main thread. Any exception is kept in error. A BackupException shows the no-permission
 * toast, and every other outcome shows done or failed with the app name.
 */
package com.am.app.appmanager.task;

import android.content.Context;
import android.os.AsyncTask;

import com.am.app.appbackup.R;
import com.am.app.appmanager.AppContext;
import com.am.app.appmanager.exception.BackupException;
import com.am.app.appmanager.model.AppInfo;
import com.am.app.appmanager.util.ApkBackup;
import com.am.app.appmanager.util.AppUtils;

import java.io.File;

/**
 * Runs one app action in the background (50 backup APK, 52 backup data, 71 restore data) and
 * tells its result in a toast.
 */
public final class TaskExecutor extends AsyncTask<TaskMessage, Void, Boolean> {

	/** Implemented by the screens that start a task. */
	public interface Callback {
	}

	private final Context context;
	private Callback callback;
	private AppInfo appInfo;
	private Exception error;

	public TaskExecutor(Context context) {
		this.context = context;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(TaskMessage... messages) {
		appInfo = messages[0].appInfo;
		// Backup copies into this folder and restore copies out of it, so both use the same folder
		// per package.
		File dataBackup = new File(AppUtils.getDataDir(), appInfo.packageName);
		try {
			switch (messages[0].type) {
			case 50:
				return ApkBackup.backupApp(appInfo);
			case 52:
				// copyFolder throws BackupException for an unreadable or missing source, so that
				// case gets the no-permission toast rather than the failed one.
				DataBackupTask.copyFolder(new File(appInfo.dataDir), dataBackup);
				return true;
			case 71:
				// Restore is the same copy with source and destination swapped.
				DataBackupTask.copyFolder(dataBackup, new File(appInfo.dataDir));
				return true;
			}
		} catch (Exception e) {
			error = e;
		}
		// Reached for an unknown type or after an exception; both show the failed toast unless the
		// exception was a BackupException.
		return false;
	}

	@Override
	protected void onPostExecute(Boolean done) {
		if (error instanceof BackupException) {
			AppContext.showNoPermissionToast(context);
		} else {
			AppContext.showToast(context, context.getString(done ? R.string.msg_task_done
					: R.string.msg_task_failed, appInfo.appName));
		}
	}
}
