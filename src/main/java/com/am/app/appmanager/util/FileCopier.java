package com.am.app.appmanager.util;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;

public final class FileCopier {
	@SuppressLint("SimpleDateFormat")
	public static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("'fanfou'_yyyyMMdd_HHmmss.'jpg'");

	/**
	 * Always returns true; open or transfer failures surface as IOException, and the channels stay
	 * open when the transfer throws.
	 */
	public static boolean copyFile(File src, File dst) throws IOException {
	    FileChannel inChannel = new FileInputStream(src).getChannel();
	    FileChannel outChannel = new FileOutputStream(dst).getChannel();
	    // Copies in a single transferTo call, which may move fewer bytes than the file size.
	    inChannel.transferTo(0, inChannel.size(), outChannel);
		inChannel.close();
	    outChannel.close();
	    return true;
	}
}
