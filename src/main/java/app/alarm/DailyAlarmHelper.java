package app.alarm;

import android.content.Context;

import com.studio.weather.receivers.DailyNotificationAlarmReceiver;

/**
 * The daily notification's morning and afternoon alarms before Android 7, which are the same
 * alarms DailyNotificationAlarmReceiver arms (NotificationScheduler.setAlarm picks the alarm call
 * for the API level).
 */
public final class DailyAlarmHelper {
    private DailyAlarmHelper() {
    }

    public static void schedule(Context context) {
        DailyNotificationAlarmReceiver.scheduleDailyNotifications(context);
    }

    public static void cancel(Context context) {
        DailyNotificationAlarmReceiver.cancelDailyNotifications(context);
    }
}
