package com.selnedor.lib.util;

/**
 * An app installed on the device.
 */
public final class AppInfo {

	public final String packageName;
	public final String appName;

	public AppInfo(String packageName, String appName) {
		this.packageName = packageName;
		this.appName = appName;
	}
}
