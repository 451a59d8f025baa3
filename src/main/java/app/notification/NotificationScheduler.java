/*
 * Schedules, cancels and shows the app's two weather notifications, a daily one and a tomorrow
 * one. Public entry points read the enable flags from AppPreferences, refresh the widget
 * controller service, and do the alarm work on a new plain thread for each call. The tomorrow
 * alarm is an exact AlarmManager alarm that starts TomorrowNotificationService through one
 * PendingIntent, built the same way for setting and cancelling. Daily alarms are handed to
 * DailyNotificationAlarmReceiver, or below N to DailyAlarmHelper and TomorrowAlarmHelper.
 * showDailyNotification loads weather off the main thread and posts it, and
 * promptExactAlarmPermission asks for the exact-alarm permission that scheduling needs on S and
 * later.
 */
package app.notification;

import app.alarm.DailyAlarmHelper;
import app.alarm.TomorrowAlarmHelper;

import app.weather.util.DateUtils;
import common.ErrorLogger;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.config.AnalyticsLogger;
import app.preferences.AppPreferences;
import app.weather.util.WeatherFormatter;
import app.weather.util.WeatherUtils;
import app.widget.AppWidgetBase;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import androidx.activity.result.ActivityResultLauncher;

import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.DailyNotification;
import com.studio.weather.data.models.TomorrowNotification;
import com.studio.weather.data.models.weather.Currently;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.receivers.DailyNotificationAlarmReceiver;
import com.studio.weather.services.TomorrowNotificationService;
import com.studio.weather.ui.main.MainActivity;
import com.studio.weather.utils.AppUtils;

import java.util.Calendar;
import java.util.Locale;

public class NotificationScheduler {
    /**
     * Follows the tomorrow setting. When it is off, the tomorrow alarm is cancelled. When it is
     * on, the alarm is rescheduled from the saved time, and scheduleAlarm cancels any earlier
     * alarm first.
     */
    public static void rescheduleNotifications(Context context) {
        if (!AppPreferences.isTomorrowNotificationEnabled(context)) {
            cancelNotifications(context);
        } else {
            AppWidgetBase.updateControllerService(context);

            new Thread(() -> scheduleSavedAlarm(context)).start();
        }
    }

    /**
     * Refreshes the widget controller service, then cancels the daily alarms on a background
     * thread through registerDailyAlarms; updateDailyAlarms uses this for the off case.
     */
    public static void scheduleDailyNotifications(Context context) {
        AppWidgetBase.updateControllerService(context);
        new Thread(() -> registerDailyAlarms(context)).start();
    }

    /** Arms the daily notification's alarms (when the setting is on). */
    public static void scheduleDailyNotification(Context context) {
        updateDailyAlarms(context);
    }

    /** Removes the daily notification's alarms (scheduleDailyNotifications cancels). */
    public static void cancelDailyNotification(Context context) {
        scheduleDailyNotifications(context);
    }

    /** Arms the tomorrow notification's alarm (when the setting is on). */
    public static void scheduleTomorrowNotification(Context context) {
        rescheduleNotifications(context);
    }

    public static void cancelTomorrowNotification(Context context) {
        cancelNotifications(context);
    }

    /**
     * Cancels only the tomorrow alarm; the daily alarms are left as they are.
     */
    public static void cancelNotifications(Context context) {
        AppWidgetBase.updateControllerService(context);

        new Thread(() -> cancelAlarmInBackground(context)).start();
    }

    /**
     * Request code 20 and the fixed action make this intent match across calls, so cancelAlarm
     * finds the alarm that setAlarm registered. FLAG_UPDATE_CURRENT reuses the existing
     * PendingIntent instead of creating another. On O and later the service is started as a
     * foreground service.
     */
    private static PendingIntent createAlarmIntent(Context context) {
        Intent intent = new Intent(context, TomorrowNotificationService.class);
        intent.setAction("tomorrow_notification");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(context, 20, intent, AppUtils.adjustPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            return PendingIntent.getService(context, 20, intent, AppUtils.adjustPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    public static void cancelAlarm(Context context) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A missing AlarmManager is ignored, and nothing is cancelled.
        if (null != alarmManager) alarmManager.cancel(createAlarmIntent(context));
    }

    /**
     * Builds today's date plus the unpadded hour and minute; hours 7 and minutes 5 give today's
     * date followed by " 7:5". trim only removes outer whitespace.
     */
    public static String formatDailyTime(DailyNotification notification) {
        return (DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd") + " " + notification.hours + ":" + notification.minutes).trim();
    }

    public static String getSavedTimeString(Context context) {
        return formatTomorrowTime(AppPreferences.getTomorrowNotification(context));
    }

    /**
     * Same format as formatDailyTime. scheduleAlarm uses this string as the key when it asks
     * whether today's tomorrow notification was already pushed.
     */
    public static String formatTomorrowTime(TomorrowNotification notification) {
        return (DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd") + " " + notification.hours + ":" + notification.minutes).trim();
    }

    private static void fetchWeatherEntity(Address address, SingleEmitter<WeatherEntity> emitter) {
        // Runs on the io scheduler; whatever getWeatherEntity returns becomes the Single's value.
        emitter.onSuccess(address.getWeatherEntity());
    }

    private static void showNotificationIfEnabled(Context context, int notificationId, Address address, WeatherEntity weatherEntity) {
        // Re-checks the daily setting when the weather arrives, so no notification is posted if
        // the user turned the setting off in the meantime.
        if (!AppPreferences.isDailyNotificationEnabled(context)) return;

        buildNotification(context, notificationId, address, weatherEntity);
    }

    private static void logError(Throwable throwable) {
        ErrorLogger.logError(throwable.getMessage());
    }

    /**
     * Arms the daily alarms: on N and later through the receiver, and below N through both helper
     * classes, including the tomorrow helper.
     */
    private static void cancelDailyAlarms(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            DailyNotificationAlarmReceiver.scheduleDailyNotifications(context);
        } else {
            DailyAlarmHelper.schedule(context);
            TomorrowAlarmHelper.schedule(context);
        }
    }

    private static void scheduleSavedAlarm(Context context) {
        scheduleAlarm(context, AppPreferences.getTomorrowNotification(context));
    }

    /**
     * Cancels the daily alarms, with the same branches by API level as cancelDailyAlarms.
     */
    private static void registerDailyAlarms(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            DailyNotificationAlarmReceiver.cancelDailyNotifications(context);
        } else {
            DailyAlarmHelper.cancel(context);
            TomorrowAlarmHelper.cancel(context);
        }
    }

    private static void cancelAlarmInBackground(Context context) {
        cancelAlarm(context);
    }

    @SuppressLint("CheckResult")
    public static void showDailyNotification(Context context, int notificationId, Address address) {
        if (null != address && context != null) {
            Single.<WeatherEntity>create(emitters -> fetchWeatherEntity(address, emitters))
                    .subscribeOn(Schedulers.io())
                    .subscribe(weatherEntity -> showNotificationIfEnabled(context, notificationId, address, weatherEntity), NotificationScheduler::logError);
        }
    }

    @SuppressLint("MissingPermission")
    private static void buildNotification(Context context, int notificationId, Address address, WeatherEntity weatherEntity) {
        try {
            String notificationChannelId = "weather_daily_notification_";
            Intent resultIntent = new Intent(context, MainActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, AppUtils.getPendingIntentFlags());

            Currently currently = weatherEntity.getCurrently();
            // The stored temperature is treated as Fahrenheit and rounded, so 71.6 gives "72" plus
            // the Fahrenheit sign. The Celsius branch below rebuilds the whole text from the
            // converted value.
            String summary = Math.round(currently.getTemperature())
                    + context.getString(R.string.degree_Fahrenheit)
                    + " (" + WeatherFormatter.translateCondition(currently.getSummary(), context, true) + ")";

            // translate units (°F -> °C)
            if (!AppPreferences.isTemperatureFahrenheit(context)) {
                summary = Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature()))
                        + context.getString(R.string.degree_Celsius)
                        + " (" + WeatherFormatter.translateCondition(currently.getSummary(), context, true) + ")";
            }


            // Formats the current time at the location's offset as a two-digit hour in the English
            // locale, so it parses as a plain number. getWeatherIcon uses that hour to choose the
            // icon for the time of day.
            int hourOfDay = Integer.parseInt(WeatherUtils.formatDateWithLocale(weatherEntity.getCurrently().getTime(), weatherEntity.getOffsetMillis(), "HH", Locale.ENGLISH));
            int icon = WeatherFormatter.getWeatherIcon(currently.getIcon(), hourOfDay);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, notificationChannelId)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .setContentTitle(address.getFormattedAddress())
                    .setContentText(summary)
                    .setSmallIcon(icon)
                    .setGroup("daily_notification");

            // The channel is created on the first call only; later calls find it and skip
            // creation. Below O there are no channels, and the builder's channel id has no effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && null == NotificationManagerCompat.from(context).getNotificationChannel(notificationChannelId)) {
                NotificationChannel mChannel = new NotificationChannel(notificationChannelId,
                        context.getString(R.string.notification_settings), NotificationManager.IMPORTANCE_HIGH);
                mBuilder.setChannelId(notificationChannelId);
                notificationManager.createNotificationChannel(mChannel);
            }

            Notification notification = mBuilder.build();
            // Auto-cancel is set on the flags as well as on the builder; sound and vibration use
            // the system defaults.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

            // Posting with a notificationId that is already shown replaces the earlier
            // notification with that id.
            NotificationManagerCompat.from(context).notify(notificationId, notification);

        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    public static void requestExactAlarmPermission(Activity mActivity, ActivityResultLauncher<Intent> startSystemSettings) {
        // Acts only on S and later. The launcher is used when present, so the caller receives a
        // result when the user returns from settings; otherwise the activity opens the settings
        // screen directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (startSystemSettings != null)
                startSystemSettings.launch(intent);
            else
                mActivity.startActivity(intent);
        }
    }

    private static void scheduleAlarm(Context context, TomorrowNotification tomorrowNotification) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Cancels the old alarm before any check. So when AlarmManager is missing, or exact alarms
        // are not allowed on S and later, the call leaves no tomorrow alarm at all.
        cancelAlarm(context);

        if (null == alarmManager) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            return;
        }

        PendingIntent pendingIntent = createAlarmIntent(context);
        // True when today's notification was already pushed, which makes setAlarm pick tomorrow
        // even if the time is still ahead.
        boolean hasPushToday = AppPreferences.isTomorrowNotificationPushFlag(context, formatTomorrowTime(tomorrowNotification));
        setAlarm(context, pendingIntent, tomorrowNotification.hours, tomorrowNotification.minutes, hasPushToday);
    }

    public static boolean promptExactAlarmPermission(Activity activity, MaterialDialog.SingleButtonCallback callback, ActivityResultLauncher<Intent> launcher) {
        // Returns true only when the dialog was shown. It returns false below S, when both
        // notifications are off, when exact alarms are already allowed, or when showing the dialog
        // throws.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
            return false;

        if (!AppPreferences.isDailyNotificationEnabled(activity) && !AppPreferences.isTomorrowNotificationEnabled(activity))
            return false;

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        ErrorLogger.logInfo("canScheduleExactAlarms: " + alarmManager.canScheduleExactAlarms());

        if (alarmManager.canScheduleExactAlarms())
            return false;

        String title = activity.getString(R.string.notification_settings);
        // The general title is used while the daily setting is on. Otherwise only the tomorrow
        // notification can be on here, so its title is shown instead.
        if (!AppPreferences.isDailyNotificationEnabled(activity))
            title = activity.getString(R.string.tomorrow_notification);

        // Not cancelable, so the user must press allow or cancel; only the cancel button passes
        // the click on to the caller's callback.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .cancelable(false)
                .title(title)
                .content(R.string.exact_alarm_permission_content)
                .positiveText(R.string.allow)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        requestExactAlarmPermission(activity, launcher);
                        AnalyticsLogger.logEventWithExtra("exact_alarm_permission", "allow");
                    }
                })
                .negativeText(R.string.exact_alarm_permission_cancel)
                .negativeColor(ContextCompat.getColor(activity, R.color.grey_500))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        AnalyticsLogger.logEventWithExtra("exact_alarm_permission", "cancel");
                        if (callback != null)
                            callback.onClick(dialog, which);
                    }
                });

        try {
            builder.show();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static void updateDailyAlarms(Context context) {
        // Follows the daily setting. When it is off, the daily alarms are cancelled through
        // scheduleDailyNotifications. When it is on, the widget controller service is refreshed
        // and the alarms are armed through cancelDailyAlarms on a new thread.
        if (!AppPreferences.isDailyNotificationEnabled(context)) {
            scheduleDailyNotifications(context);
        } else {
            AppWidgetBase.updateControllerService(context);
            new Thread(() -> cancelDailyAlarms(context)).start();
        }
    }

    public static void setAlarm(Context context, PendingIntent pendingIntent, int hours, int minutes, boolean hasPushToday) {
        // Sets one exact alarm at hours:minutes, either today or tomorrow. Only the hour and
        // minute fields are reset, so seconds and milliseconds carry over from the current time.
        // Any exception, including a null AlarmManager, is logged, and no alarm is set.
        try {
            final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            long alarmTime;
            Calendar calendar;

            long currentTimeMillis = System.currentTimeMillis();
            final int currentHour = Integer.parseInt(DateUtils.formatDate(currentTimeMillis, "HH"));
            final int currentMinute = Integer.parseInt(DateUtils.formatDate(currentTimeMillis, "mm"));

            // Move to the next day when today's time has passed or the notification was already pushed
            if (currentHour > hours || (currentHour == hours && currentMinute - minutes > 2) || hasPushToday) {
                // Take a target of 8:00. At 8:02 the difference is 2, which is not more than 2, so
                // today's 8:00 is kept even though it has just passed. At 8:03, or at 9:30 when
                // the hour is past, the alarm moves 24 hours ahead, and the calendar then sets
                // 8:00 on that day.
                alarmTime = currentTimeMillis + AlarmManager.INTERVAL_DAY;
            } else {
                alarmTime = currentTimeMillis;
            }

            // Starting from the chosen day and then overwriting the hour and minute gives that
            // day's target time.
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(alarmTime);
            calendar.set(Calendar.HOUR_OF_DAY, hours);
            calendar.set(Calendar.MINUTE, minutes);

            alarmTime = calendar.getTimeInMillis();

            ErrorLogger.logDebug("\nStart schedule alarm time: " + DateUtils.formatDate(alarmTime, "yyyy/MM/dd HH:mm")
                    + "\nAlarm time: " + hours + ":" + minutes
                    + "\nCurrentTime: " + currentHour + ":" + currentMinute
                    + "\nnotificationHasPushedToday: " + hasPushToday);

            // On N and later setAlarmClock is used, which the system treats as a user-visible
            // alarm clock. M uses an exact alarm that is allowed while idle, and older versions
            // use a plain exact wake-up alarm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(alarmTime, pendingIntent);
                alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }
}
