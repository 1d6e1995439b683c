/*
 * Short-lived activity that posts a persistent notification opening ActivityHome, but only when
 * the show-notification preference is on, and then finishes itself. On Honeycomb and later it
 * builds the notification with NotificationCompat. On earlier versions it sets the notification
 * fields directly. Below Ice Cream Sandwich it also supplies a custom RemoteViews layout. The
 * notification always uses id 0, so each launch replaces the previous one instead of adding
 * another.
 */
package com.am.app.appmanager.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.am.app.appbackup.R;
import com.am.app.appmanager.ui.ActivityHome;

public class CreateNotification extends Activity {
	String notificationText = "Goto App Manager 360 > Setting > Notification Bar shortcut";
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		PrefsHelper prefs = new PrefsHelper(context);
		// The preference defaults to false, so nothing is posted until the user turns it on.
		boolean showNotificationBar = prefs.getBoolean(PrefsHelper.showNotificationKey, false);
		
		if (showNotificationBar) { 
			// create the intent
			Intent notificationIntent = new Intent(this, ActivityHome.class);
			// Request code 0 with no flags means an existing matching PendingIntent is reused as
			// is.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
			
			Notification notification;
			

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
						.setSmallIcon(R.drawable.icon_appmanager)
						.setContentTitle(context.getResources().getString(R.string.notification_title))
						.setContentText(notificationText)
						.setContentIntent(contentIntent)
						.setAutoCancel(false);
				notification = builder.build();
				notification.when = System.currentTimeMillis();	
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					notification.when = 3*(-System.currentTimeMillis());	
				}
			} else {
				// pre-Honeycomb devices
				notification = new Notification();
				notification.icon = R.drawable.icon_appmanager;
				notification.tickerText = context.getText(R.string.notification_title);
				notification.when = System.currentTimeMillis();
				notification.contentIntent = contentIntent;
			}

			// Assigning flags replaces any flags already set, leaving only FLAG_NO_CLEAR, so
			// clearing all notifications does not remove this one.
			notification.flags = Notification.FLAG_NO_CLEAR; 
			
			// The custom layout is attached only below Ice Cream Sandwich and takes the place of
			// the content view set above.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.layout_notify_bar);
			 	remoteView.setTextViewText(R.id.tv_NotificationDefaultTitle, context.getResources().getString(R.string.notification_title));
			 	remoteView.setTextViewText(R.id.tv_NotificationDefaultDesc, notificationText);
			 	
			 	notification.contentView = remoteView;
			}
	 	
			// get the NotificationManager and post the notification
			NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nMgr.notify(0, notification);
		}
	 	
	 	// Runs in every case, so the activity never stays on screen whether or not a notification
	 	// was posted.
	 	CreateNotification.this.finish();
	}
}
