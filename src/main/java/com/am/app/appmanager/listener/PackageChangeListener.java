package com.am.app.appmanager.listener;

/**
 * Told of apps that leave the device.
 */
public interface PackageChangeListener {
	void onPackageRemoved(String packageName, int uid);

	/**
	 * Empty default, so implementers need only onPackageRemoved.
	 */
	default void onUidRemoved(int uid) {
	}
}
