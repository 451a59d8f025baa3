package app.alarm;

import android.content.Context;

import app.notification.NotificationScheduler;

/**
 * The tomorrow notification's alarm before Android 7: the alarm NotificationScheduler arms for
 * TomorrowNotificationService.
 */
public final class TomorrowAlarmHelper {
    private TomorrowAlarmHelper() {
    }

    /** Arms the saved time when the tomorrow notification is on, else cancels it. */
    public static void schedule(Context context) {
        NotificationScheduler.rescheduleNotifications(context);
    }

    public static void cancel(Context context) {
        NotificationScheduler.cancelAlarm(context);
    }
}
