package com.selnedor.lib.d;

/**
 * One app of the interstitial list.
 */
public final class AppLink {

	public String imageUrl;
	public String playPackage;
	/**
	 * Not passed on; the other four fields go as intent extras.
	 */
	public String appUrl;
	public int type;
	public String developer;
}
