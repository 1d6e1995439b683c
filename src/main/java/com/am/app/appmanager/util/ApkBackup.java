/*
 * Copies an installed app's APK into the backup folder under the name AppUtils.apkFileName builds,
 * then asks the media scanner to index that path.
 */
package com.am.app.appmanager.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.am.app.appmanager.action.AppActionsDialog;
import com.am.app.appmanager.model.AppInfo;

import java.io.File;
import java.io.IOException;

public final class ApkBackup {
	public static boolean backupApp(AppInfo app) throws IOException {
		File srcFile = new File(app.sourceDir);
		File targetFile = new File(AppUtils.getBackupDir(), AppUtils.apkFileName(app));
		
		boolean copied = false;
		// An existing target is never overwritten, so backing up the same name and version twice
		// returns false; an IOException from the copy propagates and skips the scan.
		if (srcFile.exists() && !targetFile.exists()) {
			copied = FileCopier.copyFile(srcFile, targetFile);
		}
		try {
			// The scan runs even when nothing was copied, and any exception from it is only
			// printed, so it cannot change the returned flag.
			MediaScannerConnection.scanFile(AppActionsDialog.hostContext, new String[] { targetFile.getAbsolutePath() }, null, new MediaScannerConnection.OnScanCompletedListener() {
				@Override
				public void onScanCompleted(String path, Uri uri) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return copied;
	}
}
