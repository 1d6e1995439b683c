/*
 * Supplies promotion data and a once-a-day rating prompt. loadPromoApps refills the shared static
 * promoApps list from a fixed table. showRateDialog reads Prefs to decide whether to prompt,
 * records today's day of year under SsaKeys.KEY_LAST_ASK_RATE, and posts a delayed task on the
 * caller's Handler that builds and shows the dialog. The answer is kept in Prefs under askRateKey,
 * so a user who taps rate is not prompted again, while the other buttons leave the prompt free to
 * return on a later day.
 */
package com.selnedor.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selnedor.lib.d.ItemApp;
import com.selnedor.lib.util.NetworkUtils;
import com.selnedor.resources.AppResources;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class PromoRateManager {
	/**
	 * Preference key names: showRateDialog reads askRateKey and ratedKey and writes askRateKey, so
	 * changing a value orphans whatever was stored under the old name.
	 */
	public static String rateDelayKey = "ssa_rate_delay",
	rateExitKey = "ssa_rate_exit", adsFreeDateKey = "ssa_ads_free_date",
	adsOnKey = "ass_ads_on", askRateKey = "ssa_ask_rate",
	ratedKey = "ssa_rated";
	public static boolean adsEnabled = true;
	public static int exitDelaySeconds = 120;
	public static List<ItemApp> promoApps = new ArrayList<ItemApp>();
	/**
	 * Clears before adding, so repeated calls rebuild the same 64 entries, with first arguments
	 * "0" through "63", instead of appending. Some package names appear more than once, each as
	 * its own entry, and several entries pass an empty fourth argument.
	 */
	public static void loadPromoApps() {
		promoApps.clear();
		promoApps.add(new ItemApp("0", "com.selnedor.app.flashlight",
				"", "flash"));
		promoApps.add(new ItemApp("1", "com.selnedor.app.magicmirror",
				"", "mirror"));
		promoApps.add(new ItemApp("2", "com.selnedor.app.makeupmirror",
				"", "mirror"));
		promoApps.add(new ItemApp("3", "com.selnedor.app.compass",
				"", "compass"));
		promoApps.add(new ItemApp("4", "com.selnedor.app.compasspt",
				"", "compass_pt"));
		promoApps.add(new ItemApp("5", "com.abox.swiss.knife",
				"", "smartbox"));
		promoApps.add(new ItemApp("6", "com.selnedor.app.bubble",
				"", "bubble"));
		promoApps.add(new ItemApp("7", "com.selnedor.app.tuvi12giap",
				"", "tuvi"));
		promoApps.add(new ItemApp("8", "com.lich.van.nien",
				"", "lvs"));
		promoApps.add(new ItemApp("9", "com.selnedor.app.secrethoroscope",
				"", "12cung"));
		promoApps.add(new ItemApp("10", "com.ss.chuctet.sms",
				"", "lovesms"));
		promoApps.add(new ItemApp("11", "com.tsa.app.flashlight",
				"", "flash"));
		promoApps.add(new ItemApp("12", "com.pro.app.compass",
				"", "compass_360pro"));
		promoApps.add(new ItemApp("13", "com.tsa.app.bubble",
				"", "bubble"));
		promoApps.add(new ItemApp("14", "com.tsa.app.lovesms",
				"", "lovesms"));
		promoApps.add(new ItemApp("15", "com.tsa.app.vietaudio",
				"", "lovesms"));
		promoApps.add(new ItemApp("16", "com.ss.cung.hoangdao.pro",
				"", "hoangdao"));
		promoApps.add(new ItemApp("17", "com.tntvn.studio.app.lichvansu",
				"", "lvs"));
		promoApps.add(new ItemApp("18", "com.tsa.app.bubble",
				"", "bubble"));
		promoApps.add(new ItemApp("19", "com.tsa.app.flashlight",
				"", "flash"));
		promoApps.add(new ItemApp("20", "com.tsa.app.compass",
				"", "compass"));
		promoApps.add(new ItemApp("21", "com.tsa.app.smarttoolbox",
				"", "smartbox"));
		promoApps.add(new ItemApp("22", "com.tntvn.studio.app.vankhan",
				"", "lvs"));
		promoApps.add(new ItemApp("23", "com.selnedor.app.vankhan",
				"", "lvs"));
		promoApps.add(new ItemApp("24", "com.selnedor.app.tuthuocviet",
				"", "tuthuoc"));
		promoApps.add(new ItemApp("25", "com.selnedor.app.antimosquitor",
				"", "antimos"));
		promoApps.add(new ItemApp("26", "com.nextstudio.game.floppy",
				"", ""));
		promoApps.add(new ItemApp("27", "com.nextapp.apps.depvl",
				"", ""));
		promoApps.add(new ItemApp("28", "com.nextapp.app.stupidbird",
				"", ""));
		promoApps.add(new ItemApp("29", "com.selnedor.app.flashoncall",
				"", ""));
		promoApps.add(new ItemApp("30", "com.selnedor.app.slocker",
				"", ""));
		promoApps.add(new ItemApp("31", "com.nextapp.haivl",
				"", ""));
		promoApps.add(new ItemApp("32", "com.tsa.app.smarttoolbox",
				"", "smartbox"));
		promoApps.add(new ItemApp("33", "com.selnedor.app.antimosquitorpro",
				"", "antimos"));
		promoApps.add(new ItemApp("34", "com.sss.root.checker.pro",
				"", "root_checker"));
		promoApps.add(new ItemApp("35", "com.proapp.pro.app.compasspt",
				"", "compass_pt"));
		promoApps.add(new ItemApp("36", "com.selnedor.app.appmanager",
				"", ""));
		promoApps.add(new ItemApp("37", "com.proapp.pro.app.antimosquitor",
				"", "antimos"));
		promoApps.add(new ItemApp("38", "com.ss.app.dapan.dhbc.pro",
				"", "dapan"));
		promoApps.add(new ItemApp("39", "com.selnedor.app.duoihinh",
				"", "duoihinh"));
		promoApps.add(new ItemApp("40", "com.selnedor.app.camera3600",
				"", "camera360"));
		promoApps.add(new ItemApp("41", "com.gamev.thuthach.trieuphu",
				"", "altp"));
		promoApps.add(new ItemApp("42", "com.gamev.eggshoot.bubble",
				"", "eggshoot"));
		promoApps.add(new ItemApp("43", "com.ringtonedroid",
				"", "ringtone"));
		promoApps.add(new ItemApp("44", "com.camera.baby.photo.frame.pro",
				"", "baby_frame"));
		promoApps.add(new ItemApp("45", "com.camera.christmas.photo.frame.pro",
				"", "christmas_frame"));
		promoApps.add(new ItemApp("46", "com.camera.love.photo.frame.pro",
				"", "love_frame"));
		promoApps.add(new ItemApp("47", "com.camera.wedding.photo.frame.pro",
				"", "wedding_frame"));
		promoApps.add(new ItemApp("48", "com.camera.halloween.photo.frame.pro",
				"", "halloween_frame"));
		promoApps.add(new ItemApp("49", "com.camera.autumn.photo.frame.pro",
				"", "autumn_frame"));
		promoApps.add(new ItemApp("50", "com.camera.heart.photo.frame.pro",
				"", "heart_frame"));
		promoApps.add(new ItemApp("51", "com.camera.womanday.photo.frame.pro",
				"", "womanday_frame"));
		promoApps.add(new ItemApp("52", "com.camera.holiday.photo.frame.pro",
				"", "holiday_frame"));
		promoApps.add(new ItemApp("53", "com.camera.summer.photo.frame.pro",
				"", "summer_frame"));
		promoApps.add(new ItemApp("54", "com.camera.funny.photo.frame.pro",
				"", "funny_frame"));
		promoApps.add(new ItemApp("55", "com.camera.facechanger.photo.frame.pro",
				"", "facechanger_frame"));
		promoApps.add(new ItemApp("56", "com.camera.flower.photo.frame.pro",
				"", "flower_frame"));
		promoApps.add(new ItemApp("57", "com.camera.meme.photo.frame.pro",
				"", "meme_frame"));
		promoApps.add(new ItemApp("58", "com.camera.hoarding.photo.frame.pro",
				"", "hoading_frame"));
		promoApps.add(new ItemApp("59", "com.camera.valentine.photo.frame.pro",
				"", "valentine_frame"));
		promoApps.add(new ItemApp("60", "com.camera.star.photo.frame.pro",
				"", "star_frame"));
		promoApps.add(new ItemApp("61", "com.funny.camera.pro",
				"", "funycam_frame"));
		promoApps.add(new ItemApp("62", "com.winter.photo.frame.pro",
				"", "winter_frame"));
		promoApps.add(new ItemApp("63", "com.spring.photo.frame.pro",
				"", "spring_frame"));
	}
	/**
	 * Shows nothing unless rating is still wanted, the network is up and no prompt was scheduled
	 * yet on this day of the year. h must be non-null and context must be able to host a Dialog:
	 * any exception here or in the posted task is swallowed, and no prompt then appears.
	 */
	public static void showRateDialog(final Context context, Handler h,
			final String message) {
		try {
			final Prefs prefs = new Prefs(context);
			// Missing keys default to "ask" and "not rated", so a fresh install passes this gate.
			if (!prefs.getBoolean(askRateKey, true)
					|| prefs.getBoolean(ratedKey, false))
				return;

			if (NetworkUtils.isNetworkAvailable(context)) {
				// An unset key reads as 0, which no day of year (1 to 366) equals, so the first
				// call always proceeds. Only the day of year is compared, so if the last prompt
				// was on day 45, a call on day 45 of a later year is still skipped.
				if (prefs.getInt(SsaKeys.KEY_LAST_ASK_RATE) != Calendar
						.getInstance().get(Calendar.DAY_OF_YEAR)) {
					// The day is stored before the delayed task runs, so if the dialog then fails
					// to build or show, no second attempt is made until another day.
					prefs.putInt(SsaKeys.KEY_LAST_ASK_RATE, Calendar
							.getInstance().get(Calendar.DAY_OF_YEAR));

					// ask at most once a day, shown after a delay
					h.postDelayed(new Runnable() {

						@Override
						public void run() {
							try {
								// Built inside the posted task, so the dialog appears 30 seconds
								// after the call, on the thread that runs h.
								final Dialog dialog = new Dialog(context,
										AppResources.Styles.DialogSlideAnim);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(AppResources.Layout.popup_rate);

								// The no and later buttons only dismiss and change no preference,
								// so either one lets the prompt come back on a later day.
								dialog.findViewById(
										AppResources.Id.btn_dialog_rate_no)
										.setOnClickListener(
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														dialog.dismiss();
													}
												});

								dialog.findViewById(
										AppResources.Id.btn_dialog_rate_later)
										.setOnClickListener(
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														dialog.dismiss();
													}
												});
								dialog.findViewById(
										AppResources.Id.btn_dialog_rate_rate)
										.setOnClickListener(
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														// askRateKey is set false before opening the store,
														// so the gate at the top returns early on every
														// later call.
														prefs.putBoolean(
																askRateKey,
																false);
														// Opens the store page of the running app itself,
														// since the package name comes from the context.
														IntentUtils
																.openInStore(context,
																		context.getPackageName());
														dialog.dismiss();
													}
												});

								final TextView tv = ((TextView) dialog
										.findViewById(AppResources.Id.tv_dialog_rate_smg));
								tv.setText(message);
								// Tapping the message text also dismisses the dialog, as the no
								// and later buttons do.
								tv.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});

								dialog.show();
							} catch (Exception ex) {
							}
						}
					}, 30000);
				}
			}
		} catch (Exception ex) {
		}
	}
}
