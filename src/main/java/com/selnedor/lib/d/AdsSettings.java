/*
 * Plain holder of the eight ad configuration strings that AdsConfigLoader copies into preferences,
 * one key each.
 */
package com.selnedor.lib.d;

/**
 * The ads configuration the server gives.
 */
public final class AdsSettings {

	public String bannerConfig;
	public String interStartConfig;
	public String interEndConfig;
	public String inAppIconConfig;
	public String inAppExitConfig;
	public String inSlideMenuConfig;
	public String admobBanner;
	public String admobInter;
}
