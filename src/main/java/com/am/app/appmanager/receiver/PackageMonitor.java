/*
 * Passes package-removed broadcasts to a listener. register stores the context and listener and
 * subscribes to that action with the package data scheme. unregister must come after register,
 * because it uses the stored context.
 */
package com.am.app.appmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.am.app.appmanager.listener.PackageChangeListener;

/**
 * Hands package-removed broadcasts to a listener while registered.
 */
public final class PackageMonitor extends BroadcastReceiver {

	private Context context;
	private PackageChangeListener listener;

	public void register(Context context, PackageChangeListener listener) {
		this.context = context;
		this.listener = listener;
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		context.registerReceiver(this, filter);
	}

	public void unregister() {
		context.unregisterReceiver(this);
		listener = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null && intent.getData() != null) {
			// The package name is the scheme-specific part of package:<name>; the uid is -1 when
			// the intent carries none.
			listener.onPackageRemoved(intent.getData().getSchemeSpecificPart(),
					intent.getIntExtra(Intent.EXTRA_UID, -1));
		}
	}
}
