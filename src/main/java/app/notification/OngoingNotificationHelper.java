/*
 * Builds and maintains the app's persistent weather notification shown by
 * OngoingNotificationService. showForegroundNotification picks a large icon and fills a collapsed
 * RemoteViews through fillRemoteViews. Unless the style preference is NORMAL, it also fills an
 * expanded one with up to five daily or six hourly rows, then starts the service in the foreground
 * with the result. update, startIfEnabled and dismiss move between running, started and removed
 * states according to the enabled preference, and refresh work is scheduled through
 * OngoingNotificationWork on a separate thread. Temperatures are treated as Fahrenheit and
 * converted when the user prefers Celsius.
 */
package app.notification;

import app.preferences.AppPreferences;
import app.weather.util.DateUtils;
import app.weather.util.WeatherFormatter;
import app.weather.util.WeatherUtils;

import common.ErrorLogger;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.permissions.PermissionHelper;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.NotificationStyle;
import com.studio.weather.data.models.weather.Currently;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.data.models.weather.DataHour;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.jobs.work_schedule.OngoingNotificationWork;
import com.studio.weather.services.OngoingNotificationService;
import com.studio.weather.utils.AppUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OngoingNotificationHelper {

    /**
     * Shared id for posting the foreground notification and for cancelling it in dismiss; both
     * uses must agree or the cancel misses the notification.
     */
    public static int notificationId = 111;
    /**
     * Channel id passed both to the builder and to the channel created on Android 8.0 and later.
     */
    public static String channelId = "weather_forecast_ongoing_notification";

    /**
     * Cancels the periodic OngoingNotificationWork, swallowing any exception so dismiss still goes
     * on to send the stop broadcast.
     */
    public static void scheduleWork(Context context) {
        try {
            OngoingNotificationWork.cancel(context);
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes the notification in three steps: cancels it by notificationId, cancels the scheduled
     * work, then tells the service to stop through a broadcast.
     */
    public static void dismiss(Context context) {

        NotificationManagerCompat.from(context).cancel(notificationId);

        scheduleWork(context);

        OngoingNotificationService.sendStopBroadcast(context);
    }

    public static void ensureNotificationChannel(Context context, NotificationCompat.Builder builder) {
        // Notification channels exist only from Android 8.0 (O); the channel is created once, and
        // later calls find it and do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean shouldCreateChannel = NotificationManagerCompat.from(context).getNotificationChannel(channelId) == null;
            if (shouldCreateChannel) {

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                NotificationChannel channel = new NotificationChannel(channelId, "weather_ongoing_notification", NotificationManager.IMPORTANCE_DEFAULT);
                // The channel is silent, with no sound, vibration, lights or launcher badge, so
                // each redraw of the ongoing notification stays quiet.
                channel.setSound(null, null);
                channel.enableVibration(false);
                channel.enableLights(false);
                channel.setShowBadge(false);
                builder.setChannelId(channelId);

                // If getSystemService yields null, the channel is simply not created.
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }
    }

    /**
     * Builds the expanded RemoteViews for the notification based on the user-selected style.
     * Returns null if style is NORMAL.
     */
    private static RemoteViews buildExpandedViews(Context context, NotificationCompat.Builder builder,
                                                  Address address, WeatherEntity weatherEntity,
                                                  Currently currently, boolean isRefreshNotificationShow,
                                                  int largeIconRes) {
        // A null return for style NORMAL tells the caller to reuse the collapsed views as the
        // expanded ones.
        NotificationStyle style = AppPreferences.getOngoingNotificationStyle(context);
        if (style == NotificationStyle.NORMAL) {
            return null;
        }
            // The header is filled as in the collapsed view but with isExpanded true; both
            // large-icon views are then hidden and the weather icon goes to imvCurrentIcon
            // instead.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_ongoing_notification_expanded);
            fillRemoteViews(context, remoteViews, builder, address, weatherEntity, currently, isRefreshNotificationShow, true, largeIconRes);
            remoteViews.setViewVisibility(R.id.imvLargeIcon, View.GONE);
            remoteViews.setViewVisibility(R.id.imvExpandedLargeIcon, View.GONE);
            remoteViews.setImageViewResource(R.id.imvCurrentIcon, largeIconRes);

            // Without weather data only the header is shown and no forecast rows are added.
            if (weatherEntity == null) {
                return remoteViews;
            }

            // Offset in milliseconds, passed to DateUtils for every row so each row's time is
            // formatted with it.
            int gmtOffset = weatherEntity.getOffsetMillis();

            if (style == NotificationStyle.DAILY) {
                // Populate daily forecast items
                if (weatherEntity.getDaily() == null || weatherEntity.getDaily().getData() == null) {
                    return remoteViews;
                }
                // Keeps at most the first five days; shorter data gives fewer rows, and an empty
                // list adds none.
                List<DataDay> dataDayList = new ArrayList<>();
                for (DataDay day : weatherEntity.getDaily().getData()) {
                    dataDayList.add(day);
                    if (dataDayList.size() == 5) break;
                }
                // Clears the container before adding rows so it holds only these items.
                remoteViews.removeAllViews(R.id.rlContainViewChild);
                for (DataDay day : dataDayList) {
                    RemoteViews dailyView = buildDailyItemView(context, day, gmtOffset);
                    remoteViews.addView(R.id.rlContainViewChild, dailyView);
                }
            } else {
                // Populate hourly forecast items
                if (weatherEntity.getHourly() == null || weatherEntity.getHourly().getData() == null) {
                    return remoteViews;
                }
                // Takes at most the first six hours, in the data's order.
                List<DataHour> hourList = new ArrayList<>();
                for (DataHour hour : weatherEntity.getHourly().getData()) {
                    hourList.add(hour);
                    if (hourList.size() == 6) break;
                }
                remoteViews.removeAllViews(R.id.rlContainViewChild);
                for (DataHour hour : hourList) {
                    RemoteViews hourView = buildHourlyItemView(context, hour, gmtOffset);
                    remoteViews.addView(R.id.rlContainViewChild, hourView);
                }
            }

        return remoteViews;
    }

    private static RemoteViews buildDailyItemView(Context context, DataDay day, int gmtOffset) {
        RemoteViews item = new RemoteViews(context.getPackageName(), R.layout.row_daily_forecast_notification);
        // Values are rounded as Fahrenheit first; for Celsius they are recomputed from the raw
        // values, so rounding happens once, after conversion.
        int maxTemp = (int) Math.round(day.getTemperatureMax());
        int minTemp = (int) Math.round(day.getTemperatureMin());
        if (!AppPreferences.isTemperatureFahrenheit(context)) {
            maxTemp = (int) Math.round(WeatherUtils.fahrenheitToCelsius(day.getTemperatureMax()));
            minTemp = (int) Math.round(WeatherUtils.fahrenheitToCelsius(day.getTemperatureMin()));
        }
        // getTime is in seconds, hence the factor 1000; pattern EEE gives the short weekday,
        // uppercased, for example MON in English.
        item.setTextViewText(R.id.tvDayOfWeek, DateUtils.formatWithPattern(day.getTime() * 1000L, gmtOffset, "EEE").toUpperCase());
        item.setTextViewText(R.id.tvTempMax, String.format("%s%s", maxTemp, context.getString(R.string.degree)));
        item.setTextViewText(R.id.tvTempMin, String.format("%s%s", minTemp, context.getString(R.string.degree)));
        // A fixed hour of 12 is passed where hourly rows pass their own hour.
        item.setImageViewResource(R.id.imvWeatherCondition, WeatherFormatter.parseCompactOrDefault(day.getIcon(), 12));
        StringBuilder precip = new StringBuilder();
        try {
            // Probability times 100, truncated by intValue: 0.25 becomes 25, so the text reads
            // 25%. NaN or infinite values make BigDecimal throw, and the text becomes " 0%".
            precip.append(new BigDecimal(day.getPrecipProbability()).movePointRight(2).intValue());
        } catch (NumberFormatException e) {
            precip.append(" 0");
        }
        precip.append("%");
        item.setImageViewResource(R.id.imvPrecip, WeatherFormatter.getPrecipitationIcon(context, day.getPrecipType()));
        item.setTextViewText(R.id.tvPrecip, precip.toString());
        // Snow and sleet, in any letter case, use the snow colour; any other type, including empty
        // or null, uses the rain colour.
        if (!TextUtils.isEmpty(day.getPrecipType()) && (day.getPrecipType().equalsIgnoreCase("snow") || day.getPrecipType().equalsIgnoreCase("sleet"))) {
            item.setTextColor(R.id.tvPrecip, context.getResources().getColor(R.color.snowColor));
        } else {
            item.setTextColor(R.id.tvPrecip, context.getResources().getColor(R.color.rainColor));
        }
        return item;
    }

    /**
     * Builds one hourly row like a daily row, but with a time, a single temperature and a unit
     * label instead of weekday and max/min.
     */
    private static RemoteViews buildHourlyItemView(Context context, DataHour hour, int gmtOffset) {
        RemoteViews item = new RemoteViews(context.getPackageName(), R.layout.row_hourly_forecast_notification);
        long temperature = AppPreferences.isTemperatureFahrenheit(context) ? Math.round(hour.getTemperature()) : Math.round(WeatherUtils.fahrenheitToCelsius(hour.getTemperature()));
        // In 12-hour mode the time and the AM/PM marker go into separate views, so 15:30 shows as
        // 03:30 and PM; in 24-hour mode the marker view is hidden.
        if (AppPreferences.is12HourFormat(context)) {
            item.setTextViewText(R.id.tvHour, DateUtils.format(hour.getTime() * 1000L, gmtOffset, "hh:mm"));
            item.setTextViewText(R.id.tvMeridiem, DateUtils.format(hour.getTime() * 1000L, gmtOffset, "a"));
            item.setViewVisibility(R.id.tvMeridiem, View.VISIBLE);
        } else {
            item.setTextViewText(R.id.tvHour, DateUtils.format(hour.getTime() * 1000L, gmtOffset, "HH:mm"));
            item.setViewVisibility(R.id.tvMeridiem, View.GONE);
        }
        // The row's hour in 24-hour form, 0 to 23, so the icon lookup gets this row's hour rather
        // than the current one.
        int hourInt = Integer.parseInt(DateUtils.format(hour.getTime() * 1000L, gmtOffset, "HH"));
        item.setTextViewText(R.id.tvTemp, String.valueOf(temperature));
        item.setTextViewText(R.id.tvUnit, context.getString(AppPreferences.isTemperatureFahrenheit(context) ? R.string.fa_f : R.string.fa_c));
        int iconRes = WeatherFormatter.parseCompactOrDefault(hour.getIcon(), hourInt);
        item.setImageViewResource(R.id.imvWeatherCondition, iconRes);
        StringBuilder precip = new StringBuilder();
        try {
            // BigDecimal.valueOf uses the double's decimal string, so 0.35 becomes 35; NaN or
            // infinite values fall to the catch and show " 0%".
            precip.append(BigDecimal.valueOf(hour.getPrecipProbability()).movePointRight(2).intValue());
        } catch (NumberFormatException e) {
            precip.append(" 0");
        }
        precip.append("%");
        item.setImageViewResource(R.id.imvPrecip, WeatherFormatter.getPrecipitationIcon(context, hour.getPrecipType()));
        item.setTextViewText(R.id.tvPrecip, precip.toString());
        if (!TextUtils.isEmpty(hour.getPrecipType()) && (hour.getPrecipType().equalsIgnoreCase("snow") || hour.getPrecipType().equalsIgnoreCase("sleet"))) {
            item.setTextColor(R.id.tvPrecip, context.getResources().getColor(R.color.snowColor));
        } else {
            item.setTextColor(R.id.tvPrecip, context.getResources().getColor(R.color.rainColor));
        }
        return item;
    }

    /***
     * @return pending intent configured to start the application
     */
    private static PendingIntent buildContentIntent(Context context, Address address) {
        Intent intent = AppUtils.createMainActivityIntent(context);
        // Using the address id as the action keeps intents for different addresses distinct when
        // pending intents are matched, since extras are not compared.
        intent.setAction(String.valueOf(address.getId()));
        intent.putExtra("address_id", address.getId());
        return PendingIntent.getActivity(context, 134217728, intent, AppUtils.getPendingIntentFlags());
    }

    /***
     * Intent to be called when user press refresh button
     */
    private static PendingIntent buildRefreshIntent(Context context) {
        Intent refreshIntent = new Intent(context, OngoingNotificationService.class);
        refreshIntent.setAction("REFRESH_ONGOING_NOTIFICATION");
        refreshIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getService(
                context,
                134217728,
                refreshIntent,
                AppUtils.getPendingIntentFlags()
        );
        // From Android 12 (S) the same intent is wrapped to start the service as a foreground
        // service, replacing the plain service pending intent built above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getForegroundService(
                    context,
                    134217728,
                    refreshIntent,
                    AppUtils.getPendingIntentFlags()
            );
        }
        return pendingIntent;
    }

    /**
     * Schedules OngoingNotificationWork; any failure is ignored, so that refresh simply does not
     * happen.
     */
    private static void refreshInBackground(Context context) {
        try {
            OngoingNotificationWork.schedule(context);
        } catch (Exception ignored) {
        }
    }

    public static void restoreLastUpdateTime(Context context) {
        long ongoingNotificationLocation = AppPreferences.getOngoingNotificationLocation(context);
        long updateTime = AppPreferences.getLocationDisplayed(context);
        // Only when the notification has no location yet (-1) and a displayed location is stored
        // (non-zero) is that value copied into the notification's location setting.
        if (ongoingNotificationLocation == -1 && updateTime != 0) {
            AppPreferences.setOngoingNotificationLocation(context, updateTime);
        }
    }

    public static void showForegroundNotification(OngoingNotificationService service,
                                                   Context context, Address address,
                                                   WeatherEntity weatherEntity, Currently currently, boolean isRefreshNotificationShow) {
        // With the feature disabled everything is removed, and startForeground is never called.
        if (!AppPreferences.isOngoingNotificationEnabled(context)) {
            dismiss(context);
            return;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, OngoingNotificationHelper.channelId);

        int largeIconRes;
        // The weather-based large icon needs both weather data and current conditions and is used
        // only on a light background; otherwise the white splash icon is used.
        if (!AppPreferences.isDarkBackgroundEnabled(context) && weatherEntity != null && currently != null) {
            largeIconRes = WeatherFormatter.parseCompactStrict(currently.getIcon(), WeatherFormatter.getCurrentHour(weatherEntity));
        } else {
            largeIconRes = R.drawable.ic_white_splash;
        }

        RemoteViews collapsedViews = new RemoteViews(context.getPackageName(), R.layout.layout_ongoing_notification);
        // Expanded views are filled first; both fill passes set the builder's small icon from the
        // same data.
        RemoteViews expandedViews = buildExpandedViews(context, builder, address, weatherEntity, currently, isRefreshNotificationShow, largeIconRes);
        if (expandedViews == null) {
            expandedViews = collapsedViews;
        }

        fillRemoteViews(context, collapsedViews, builder, address, weatherEntity, currently, isRefreshNotificationShow, false, largeIconRes);

        builder.setContentIntent(buildContentIntent(context, address));
        builder.setCustomContentView(collapsedViews);
        builder.setCustomBigContentView(expandedViews);
        builder.setOngoing(true);

        Notification notification = builder.build();
        // The builder was created with channelId, so the built notification already carries that
        // id when the channel is ensured here.
        ensureNotificationChannel(context, builder);
        int notificationId = OngoingNotificationHelper.notificationId;
        // Marks the service as foreground under the shared id, which dismiss later cancels.
        service.startForeground(notificationId, notification);
    }

    public static void refreshAsync(Context context) {
        // Moves the scheduling off the calling thread.
        new Thread(() -> refreshInBackground(context)).start();
    }

    /**
     * Brings the notification up to date with the setting: a running service redraws with fresh
     * data, a stopped one is started; with the setting off the notification is removed.
     */
    public static void update(Context context) {
        if (!AppPreferences.isOngoingNotificationEnabled(context)) {
            dismiss(context);
        } else if (DateUtils.isServiceRunning(context, OngoingNotificationService.class)) {
            OngoingNotificationService.sendRefreshBroadcast(context);
        } else {
            startIfEnabled(context);
        }
    }

    /**
     * Does nothing when notifications are not permitted; otherwise starts the service, then
     * schedules a refresh in the background. Any exception is logged, not thrown.
     */
    public static void startIfEnabled(Context context) {
        try {
            if (PermissionHelper.getInstance().isNotificationEnabled(context)) {
                OngoingNotificationService.startOnMainThread(context);
                refreshAsync(context);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private static void fillRemoteViews(Context context, RemoteViews remoteViews,
                                        NotificationCompat.Builder builder,
                                        Address address, WeatherEntity weatherEntity, Currently currently,
                                        boolean isRefreshNotificationShow, boolean isExpanded, int largeIconRes) {
        String addressName = address.getFormattedAddress();
        // Values set before the data check, namely address, unit, splash large icon and refresh
        // click targets, are present even when weather data is missing.
        remoteViews.setImageViewResource(R.id.imvLargeIcon, R.drawable.ic_white_splash);
        remoteViews.setTextViewText(R.id.tvAddress, addressName);
        remoteViews.setTextViewText(R.id.tvUnit, context.getString(AppPreferences.isTemperatureFahrenheit(context) ? R.string.fa_f : R.string.fa_c));
        // Both the progress bar and the refresh icon trigger a refresh, so a tap works whichever
        // of them is visible.
        remoteViews.setOnClickPendingIntent(R.id.pbRefreshing, buildRefreshIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.imvRefreshListener, buildRefreshIntent(context));
        if (weatherEntity != null && currently != null) {

            String currentWeatherSummary = WeatherFormatter.translateCondition(currently.getSummary(), context, true);
            long temperature;
            if (AppPreferences.isTemperatureFahrenheit(context)) {
                temperature = Math.round(currently.getTemperature());
            } else {
                temperature = Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature()));
            }

            if (AppPreferences.getOngoingNotificationAppearance(context).equals("temperature")) {
                // Drawable named after the temperature: Fahrenheit -1 to -130 gives ft plus the
                // absolute value, otherwise f; Celsius -1 to -60 gives t_, otherwise t. So -5°F
                // gives ft5, 72°F f72, -3°C t_3 and 21°C t21.
                String temperatureDrawableName = AppPreferences.isTemperatureFahrenheit(context) ? (-130 <= temperature && temperature <= -1) ? "ft" : "f" : (-60 <= temperature && temperature <= -1) ? "t_" : "t";
                temperatureDrawableName += Math.abs(temperature);
                int drawableId;
                Resources resources = context.getResources();
                drawableId = resources.getIdentifier(temperatureDrawableName, "drawable", context.getPackageName());
                // getIdentifier returns 0 when no drawable has that name; the method then returns,
                // and the refresh toggle, summary, temperature and icons below stay unset on these
                // views.
                if (drawableId == 0) {
                    return;
                }
                builder.setSmallIcon(drawableId);
            } else {
                // Any other appearance uses the weather icon chosen for the location's current
                // hour.
                int span = WeatherFormatter.getCurrentHour(weatherEntity);
                int smallIconRes = WeatherFormatter.getWeatherIcon(currently.getIcon(), span);
                builder.setSmallIcon(smallIconRes);
            }
            // true shows the refresh icon and hides the progress bar, false the reverse; INVISIBLE
            // keeps each view's space so the layout does not shift.
            if (isRefreshNotificationShow) {
                remoteViews.setViewVisibility(R.id.pbRefreshing, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.imvRefreshListener, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.pbRefreshing, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.imvRefreshListener, View.INVISIBLE);
            }
            remoteViews.setTextViewText(R.id.tvSummary, currentWeatherSummary);
            remoteViews.setTextViewText(R.id.tvTemperature, String.valueOf(temperature));
            remoteViews.setTextViewText(R.id.tvAddress, addressName);
            // Expanded views hide their large-icon views, so only the collapsed one gets the
            // weather icon.
            if (!isExpanded) {
                remoteViews.setImageViewResource(R.id.imvLargeIcon, largeIconRes);
            }
            remoteViews.setImageViewResource(R.id.imvSmallIcon, WeatherFormatter.parseCompactOrDefault(currently.getIcon(), WeatherFormatter.getCurrentHour(weatherEntity)));
        } else {
            // Without data the notification shows an error icon and dashes in place of summary and
            // temperature.
            builder.setSmallIcon(R.drawable.ic_error);
            remoteViews.setTextViewText(R.id.tvSummary, "--");
            remoteViews.setTextViewText(R.id.tvTemperature, "--");
            remoteViews.setImageViewResource(R.id.imvSmallIcon, R.drawable.ic_error);
        }
    }
}
