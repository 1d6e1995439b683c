package com.am.app.appmanager.task;

import android.content.Context;

import com.am.app.appmanager.exception.BackupException;
import com.am.app.appmanager.model.AppInfo;
import com.am.app.appmanager.util.AppUtils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Copies each app's data folder into AMBackup/data/<package>.
 */
public final class DataBackupTask extends BackupTask {

	public DataBackupTask(Context context, TaskCallback callback) {
		super(callback);
	}

	@Override
	boolean backup(AppInfo app) throws BackupException {
		// The backup folder is named by the package, the same path TaskExecutor restores from.
		copyFolder(new File(app.dataDir), new File(AppUtils.getDataDir(), app.packageName));
		app.hasDataBackup = true;
		return true;
	}

	/** Copies a whole folder; a folder that can't be read or written is a BackupException. */
	static void copyFolder(File src, File dst) throws BackupException {
		// Checked first so a missing or unreadable source gives a message naming the folder.
		if (!src.isDirectory() || !src.canRead()) {
			throw new BackupException("can't read " + src);
		}
		try {
			// Merges into dst: files already there and absent from src stay.
			FileUtils.copyDirectory(src, dst);
		} catch (IOException e) {
			throw new BackupException(e.getMessage());
		}
	}
}
