package com.google.android.gms.common;

/**
 * Stand-in for the play-services result codes (not rebuilt).
 */
public final class ConnectionResult {

	public static final int SUCCESS = 0;
}
