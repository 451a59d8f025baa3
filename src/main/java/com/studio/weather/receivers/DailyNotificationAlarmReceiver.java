package com.studio.weather.receivers;

import app.preferences.AppPreferences;

import app.notification.NotificationScheduler;

import common.ErrorLogger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.studio.weather.data.models.DailyNotification;
import com.studio.weather.jobs.works.GetDataDailyNotificationWork;
import com.studio.weather.utils.AppUtils;

public class DailyNotificationAlarmReceiver extends BroadcastReceiver
{

    public DailyNotificationAlarmReceiver() {
    }

    public static void cancelDailyNotifications(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            Intent intent = new Intent(context, DailyNotificationAlarmReceiver.class);
            intent.setAction("morning_daily_notification");
            // Request codes 8 and 18 with these actions must match scheduleNotification, otherwise
            // the cancel builds a different PendingIntent and the old alarm stays armed.
            PendingIntent pending = PendingIntent.getBroadcast(context, 8, intent, AppUtils.adjustPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT));
            alarmManager.cancel(pending);

            intent.setAction("afternoon_daily_notification");
            pending = PendingIntent.getBroadcast(context, 18, intent, AppUtils.adjustPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT));
            alarmManager.cancel(pending);
        }
    }

    private static void scheduleNotification(Context context, DailyNotification dailyNotification)
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // Without exact-alarm permission on Android 12+ nothing is scheduled, and the slot
            // stays cancelled.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms())) {
                return;
            }
            int requestCode = 8;
            String action = "morning_daily_notification";

            // Hours 12 and later use the afternoon slot. Two times in the same half of the day
            // share one PendingIntent, so the second replaces the first: 7:00 and 9:00 both use
            // code 8.
            if (dailyNotification.hours >= 12) {
                requestCode = 18;
                action = "afternoon_daily_notification";
            }

            Intent intent = new Intent(context, DailyNotificationAlarmReceiver.class);
            intent.setAction(action);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, AppUtils.adjustPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));

            boolean isApplyFlag = AppPreferences.isDailyNotificationPushFlag(context, NotificationScheduler.formatDailyTime(dailyNotification));
            NotificationScheduler.setAlarm(context, pendingIntent, dailyNotification.hours, dailyNotification.minutes, isApplyFlag);

        }
    }

    public static void scheduleDailyNotifications(Context context)
    {
        // Cancelling first means that turning the feature off also removes alarms that are already
        // armed.
        cancelDailyNotifications(context);

        if (AppPreferences.isDailyNotificationEnabled(context))
        {
            DailyNotification morningNotification = AppPreferences.getMorningNotification(context);
            DailyNotification afternoonNotification = AppPreferences.getAfternoonNotification(context);

            scheduleNotification(context, morningNotification);
            scheduleNotification(context, afternoonNotification);
        }
    }


    @Override
    public void onReceive(Context context, Intent alarmIntent) {

        ErrorLogger.log("DailyNotificationAlarmReceiver - " + alarmIntent.getAction());

        // Each time an alarm fires, the data work is enqueued and the daily alarms are armed
        // again.
        if (AppPreferences.isDailyNotificationEnabled(context)) {
                // The time that fired is marked as pushed today, so re-arming moves it to tomorrow
                // instead of firing again inside the 2-minute grace window. The action names the
                // half of the day; when both times share it, the afternoon one (armed last) fired.
                DailyNotification fired = AppPreferences.getAfternoonNotification(context);
                if ((fired.hours >= 12) != "afternoon_daily_notification".equals(alarmIntent.getAction())) {
                    fired = AppPreferences.getMorningNotification(context);
                }
                AppPreferences.setDailyNotificationPushFlag(context, NotificationScheduler.formatDailyTime(fired));

                GetDataDailyNotificationWork.enqueue(context);

                NotificationScheduler.updateDailyAlarms(context);
        }
    }

}
