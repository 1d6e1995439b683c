package com.selnedor.lib.util;

/**
 * An app installed on the device.
 */
public final class AppInfo {

	/**
	 * Only the package name is kept.
	 */
	public final String packageName;

	public AppInfo(String packageName) {
		this.packageName = packageName;
	}
}
