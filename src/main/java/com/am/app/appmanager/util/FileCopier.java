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
	 * Always returns true; open or transfer failures surface as IOException, and the channels are
	 * closed in every case.
	 */
	public static boolean copyFile(File src, File dst) throws IOException {
	    try (FileChannel inChannel = new FileInputStream(src).getChannel();
	    		FileChannel outChannel = new FileOutputStream(dst).getChannel()) {
	    	// transferTo may move fewer bytes than asked, so it repeats until the file is copied.
	    	for (long done = 0, size = inChannel.size(), moved = 1; done < size && moved > 0; done += moved) {
	    		moved = inChannel.transferTo(done, size - done, outChannel);
	    	}
	    }
	    return true;
	}
}
