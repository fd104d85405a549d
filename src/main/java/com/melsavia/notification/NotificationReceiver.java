/*
 * Builds and posts one notification each time the alarm broadcast arrives. Tapping it launches
 * SplashActivity in a new task, and auto-cancel removes it. The fixed id 1 makes each day's
 * notification replace the previous one instead of stacking.
 */
package com.melsavia.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsavia.srilankaweather.R;
import com.melsavia.weather.SplashActivity;

/**
 * Receives the daily alarm and posts the notification, whose tap opens SplashActivity with
 * isNotification=true.
 */
public class NotificationReceiver extends BroadcastReceiver {

	public static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent splashIntent = new Intent(context, SplashActivity.class);
		splashIntent.putExtra("isNotification", true);
		// NEW_TASK is required when starting an activity from a non-activity context; CLEAR_TOP
		// drops activities above an existing SplashActivity in that task.
		splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
		// extras on each post.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, splashIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.w_clear_d)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.notification_text)).setContentIntent(contentIntent)
				.setAutoCancel(true).build();

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, notification);
	}
}
