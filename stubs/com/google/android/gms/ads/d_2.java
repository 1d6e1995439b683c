package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's full-screen ad (not rebuilt); a() releases it and does nothing.
 */
public class d_2 {

	public void a() {
	}
}
