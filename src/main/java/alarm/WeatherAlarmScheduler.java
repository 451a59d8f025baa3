package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.studio.weather.services.WeatherWarningNotificationService;
import com.studio.weather.utils.AppUtils;

import app.weather.util.DateUtils;
import common.ErrorLogger;

/**
 * The periodic weather-warning check: an alarm that starts WeatherWarningNotificationService
 * without extra_start_once, so each run arms the next one when it ends.
 */
public final class WeatherAlarmScheduler {
    /** One check an hour. */
    public static final long INTERVAL = AlarmManager.INTERVAL_HOUR;
    private static final int REQUEST_CODE = 1801;

    private WeatherAlarmScheduler() {
    }

    private static PendingIntent createIntent(Context context) {
        Intent intent = new Intent(context, WeatherWarningNotificationService.class);
        intent.setAction("weather_warning_check");
        int flags = AppUtils.adjustPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(context, REQUEST_CODE, intent, flags);
        }
        return PendingIntent.getService(context, REQUEST_CODE, intent, flags);
    }

    /**
     * The next check time: one interval after the weather's update time (or after now when no
     * weather was loaded, updated = -1), moved on by whole intervals until it is in the future.
     */
    public static long nextCheckTime(long updated, long now) {
        long time = (updated > 0 ? updated : now) + INTERVAL;
        while (time <= now) {
            time += INTERVAL;
        }
        return time;
    }

    /** Arms (or re-arms) the next check; the previous alarm is replaced. */
    public static void scheduleAlarm(Context context, long updated) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        long time = nextCheckTime(updated, System.currentTimeMillis());
        PendingIntent pendingIntent = createIntent(context);
        ErrorLogger.logDebug("Weather warning check at " + DateUtils.formatDate(time, "yyyy/MM/dd HH:mm"));
        // An exact alarm may start a foreground service from the background; without the
        // permission the inexact one is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }

    /** Arms the first check unless one is already pending (as after an earlier run). */
    public static void ensureScheduled(Context context) {
        Intent intent = new Intent(context, WeatherWarningNotificationService.class);
        intent.setAction("weather_warning_check");
        int flags = AppUtils.adjustPendingIntentFlags(PendingIntent.FLAG_NO_CREATE);
        PendingIntent pending = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(context, REQUEST_CODE, intent, flags)
                : PendingIntent.getService(context, REQUEST_CODE, intent, flags);
        if (pending == null) {
            scheduleAlarm(context, -1L);
        }
    }

    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createIntent(context);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
        pendingIntent.cancel();
    }
}
