package com.am.app.appmanager.helper;

import android.content.Context;

/**
 * App-wide helper that AppContext creates once.
 */
public final class AppHelper {

	/**
	 * The context is not kept; nothing is set up here.
	 */
	public AppHelper(Context context) {
	}
}
