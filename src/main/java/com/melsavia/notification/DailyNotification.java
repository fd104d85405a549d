/*
 * Schedules a repeating wake-up alarm at the next 08:00 local time that broadcasts to
 * NotificationReceiver, and cancels it. Both methods build the same PendingIntent (same target,
 * request code 0), so cancelAlarm matches what setDailyAlarm registered, and a second
 * setDailyAlarm replaces the first instead of adding another.
 */
package com.melsavia.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Sets and cancels the repeating alarm that posts the daily weather notification.
 */
public class DailyNotification {

	/**
	 * Hour of the day, on the device's clock, at which the notification is posted.
	 */
	private static final int NOTIFICATION_HOUR = 8;

	private Context context;

	public DailyNotification(Context context) {
		this.context = context;
	}

	public void setDailyAlarm() {
		Calendar calendar = Calendar.getInstance();
		// Milliseconds are not set, so they keep the current value.
		calendar.set(Calendar.HOUR_OF_DAY, NOTIFICATION_HOUR);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// Example: at 09:15 today's 08:00 has passed, so the first alarm is at 08:00 tomorrow; at
		// 07:00 it fires today. With "<=", a time exactly equal to now also moves to tomorrow.
		if (calendar.getTimeInMillis() <= System.currentTimeMillis())
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		getAlarmManager().setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, getAlarmIntent());
	}

	public void cancelAlarm() {
		getAlarmManager().cancel(getAlarmIntent());
	}

	private AlarmManager getAlarmManager() {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private PendingIntent getAlarmIntent() {
		Intent intent = new Intent(context, NotificationReceiver.class);
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
