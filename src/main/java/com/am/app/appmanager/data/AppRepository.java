package com.am.app.appmanager.data;

import android.graphics.drawable.Drawable;

import com.am.app.appmanager.model.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide holder of the installed-app list the home list is built on and of the icons the
 * loader caches.
 */
public final class AppRepository {

	private static AppRepository instance;

	private final List<AppInfo> installedApps = new ArrayList<AppInfo>();
	private final Map<String, Drawable> icons = new HashMap<String, Drawable>();

	/**
	 * Created on first use; synchronized so two threads can't each make an instance.
	 */
	public static synchronized AppRepository getInstance() {
		if (instance == null) {
			instance = new AppRepository();
		}
		return instance;
	}

	/**
	 * The shared list itself is returned, so callers change it in place.
	 */
	public List<AppInfo> getInstalledApps() {
		return installedApps;
	}

	public Drawable getIcon(String packageName) {
		// The loader writes icons from a background thread while the UI reads them, so every
		// access locks the map.
		synchronized (icons) {
			return icons.get(packageName);
		}
	}

	public void putIcon(String packageName, Drawable icon) {
		synchronized (icons) {
			icons.put(packageName, icon);
		}
	}

	/** Drops the cached icons; they are loaded again with the next list. */
	public void release() {
		synchronized (icons) {
			icons.clear();
		}
	}
}
