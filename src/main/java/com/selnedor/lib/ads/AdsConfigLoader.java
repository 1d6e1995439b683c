/*
 * Builds this app's config URL from SsaKeys.serverBase, the adsconfig folder, the package name and
 * SsaKeys.xmlSuffix, then fetches it through NetworkFetcher. When AppListParser returns settings,
 * each of the eight fields is copied to its own preference key. A null parse leaves every stored
 * value as it was.
 */
package com.selnedor.lib.ads;

import android.content.Context;

import com.selnedor.lib.AppListParser;
import com.selnedor.lib.NetworkFetcher;
import com.selnedor.lib.Prefs;
import com.selnedor.lib.SsaKeys;
import com.selnedor.lib.d.AdsSettings;

/**
 * Downloads the ads configuration of this app and keeps each of its fields in the preferences.
 */
public final class AdsConfigLoader {

	public void load(Context context) {
		// Made once per load and captured by the listener, which runs later when the text arrives.
		final Prefs prefs = new Prefs(context);
		String url = SsaKeys.serverBase + "adsconfig/" + context.getPackageName() + SsaKeys.xmlSuffix;
		new NetworkFetcher().fetchStringAsync(url, new NetworkFetcher.OnStringLoadedListener() {
			@Override
			public void onStringLoaded(String result) {
				AdsSettings settings = AppListParser.parseAdsConfig(result);
				if (settings == null) {
					return;
				}
				prefs.putString(SsaKeys.KEY_BANNER_CONFIG, settings.bannerConfig);
				prefs.putString(SsaKeys.KEY_INTER_START_CONFIG, settings.interStartConfig);
				prefs.putString(SsaKeys.KEY_INTER_END_CONFIG, settings.interEndConfig);
				prefs.putString(SsaKeys.KEY_IN_APP_ICON_CONFIG, settings.inAppIconConfig);
				prefs.putString(SsaKeys.KEY_IN_EXIT_CONFIG, settings.inAppExitConfig);
				prefs.putString(SsaKeys.KEY_IN_SLIDE_CONFIG, settings.inSlideMenuConfig);
				prefs.putString(SsaKeys.KEY_ADMOB_BANNER, settings.admobBanner);
				prefs.putString(SsaKeys.KEY_ADMOB_INTER, settings.admobInter);
			}
		});
	}
}
