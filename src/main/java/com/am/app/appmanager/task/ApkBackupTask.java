/*
 * Backs up APKs through BackupTask: ApkBackup.backupApp copies each app, and the app is marked
 * backedUp only when that returns true. An IOException becomes a BackupException, which ends the
 * whole run.
 */
package com.am.app.appmanager.task;

import android.content.Context;

import com.am.app.appmanager.exception.BackupException;
import com.am.app.appmanager.model.AppInfo;
import com.am.app.appmanager.util.ApkBackup;

import java.io.IOException;

/**
 * Copies each app's APK into AMBackup/apps.
 */
public final class ApkBackupTask extends BackupTask {

	public ApkBackupTask(Context context, TaskCallback callback) {
		super(callback);
	}

	@Override
	boolean backup(AppInfo app) throws BackupException {
		try {
			if (ApkBackup.backupApp(app)) {
				app.backedUp = true;
				return true;
			}
			return false;
		} catch (IOException e) {
			throw new BackupException(e.getMessage());
		}
	}
}
