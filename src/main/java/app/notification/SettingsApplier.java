package app.notification;

import android.content.Context;

import com.studio.weather.helper.weather_warning.WeatherWarningPrefs;
import com.studio.weather.jobs.work_schedule.RainSnowReminderWork;
import com.studio.weather.jobs.work_schedule.SevereAlertWork;
import com.studio.weather.utils.AppUtils;

import alarm.WeatherAlarmScheduler;
import app.preferences.AppPreferences;
import common.ErrorLogger;

/**
 * Brings the background work in line with the settings (BaseApplication.applySettings; run at
 * start-up and by CheckSettingsWork when the connectivity changes): the daily and tomorrow
 * alarms, the severe-alert and rain/snow works, the weather-warning check and the ongoing
 * notification. Each is armed when its setting is on and removed when it is off.
 */
public final class SettingsApplier {
    private SettingsApplier() {
    }

    public static void applySettings(Context context) {
        // Both re-arm when on and cancel when off.
        NotificationScheduler.updateDailyAlarms(context);
        NotificationScheduler.rescheduleNotifications(context);

        if (AppPreferences.isSevereAlertsEnabled(context)) {
            SevereAlertWork.schedule(context);
        } else {
            SevereAlertWork.cancel(context);
        }

        // The rain/snow reminder has become the weather warning's rain check: an enabled reminder
        // hands its chance over to the warning thresholds and turns itself off.
        AppUtils.updateChanceOfPrecipitation(context);
        if (AppPreferences.isRainSnowAlarmEnabled(context)) {
            RainSnowReminderWork.schedule(context);
        } else {
            RainSnowReminderWork.cancel(context);
        }

        if (WeatherWarningPrefs.isEnabled(context)) {
            WeatherAlarmScheduler.ensureScheduled(context);
        } else {
            WeatherAlarmScheduler.cancelAlarm(context);
        }

        startOngoingNotification(context);
        ErrorLogger.log("applySettings done");
    }

    /** Starts the ongoing notification (and its keep-alive work) when it is on; else removes it. */
    public static void startOngoingNotification(Context context) {
        if (AppPreferences.isOngoingNotificationEnabled(context)) {
            OngoingNotificationHelper.startIfEnabled(context);
        } else {
            OngoingNotificationHelper.dismiss(context);
        }
    }
}
