package com.selnedor.lib.remote;

/**
 * The server folder that the library's files are downloaded from.
 */
public final class DownloadTask {

	/**
	 * Public and not final, so other code can change the folder.
	 */
	public static String remoteFolder = "ssa";
}
