package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for the play-services check (not rebuilt): the services count as present, so the
 * banner stand-in is laid out.
 */
public final class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		// Always SUCCESS here; the real check reports missing or outdated services.
		return ConnectionResult.SUCCESS;
	}
}
