/*
 * Keeps the daily weather news state in preferences: an on/off flag, the date news was last shown
 * and a count of turn-offs. shouldShowNewsNow allows news at most once per calendar day, only
 * while the flag is on and only in the 05–09 hour window. It reads the date that saveNewsShownDate
 * writes, so that method must run after news is shown, or later checks that same morning keep
 * returning true. setNewsEnabled stores the flag, then refreshes the widget controller service and
 * posts an ongoing-notification event.
 */
package app.location2;

import app.widget.AppWidgetBase;

import app.util.PrefsStore;

import app.time.DateFormats;
import app.time.DateFormatter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.config.AnalyticsLogger;

import com.studio.weather.receivers.ScreenStateReceiver;

import org.greenrobot.eventbus.EventBus;

import app.events.NotificationEvent;
import app.events.NotificationType;

import java.util.Locale;

public class DailyNewsManager {
    private static final String COUNT_TURN_OFF_DESCRIPTION = "com.storevn.weatherCOUNT_TURN_OFF_DESCRIPTION";
    private static final String FLAG_SHOW_WEATHER_NEWS = "com.storevn.weatherFLAG_SHOW_WEATHER_NEWS";
    private static final String SHOW_WEATHER_NEWS_ENABLE = "com.storevn.weatherSHOW_WEATHER_NEWS_ENABLE";

    /**
     * check turn on/off daily weather news count below limit
     */
    public static boolean isTurnOffCountBelowLimit(Context context) {
        // True for stored counts 0 through 9, so the tenth incrementTurnOffCount call makes this
        // false.
        return PrefsStore.getInt(context, COUNT_TURN_OFF_DESCRIPTION, 0) < 10;
    }

    /**
     * Check should show notification news of today or not
     *
     * @return true - valid condition show news, otherwise false
     */
    public static boolean shouldShowNewsNow(Context context) {
        if (isNewsEnabled(context)) {
            // "HH" gives the 24-hour hour with a leading zero, e.g. 07:30 formats as "07" and
            // parses to 7.
            int currentHour = Integer.parseInt(formatDate(System.currentTimeMillis(), "HH"));
            // Both ends are inclusive, so the window runs from 05:00 to 09:59.
            if (currentHour >= 5 && currentHour <= 9) {
                String currentDate = formatDate(System.currentTimeMillis(), "dd/MM/yyyy");
                String lastValue = PrefsStore.getString(context, FLAG_SHOW_WEATHER_NEWS, "");
                // Same "dd/MM/yyyy" pattern that saveNewsShownDate stores, so the strings match
                // exactly once news has been shown today.
                return !lastValue.equals(currentDate);
            }
        }
        return false;
    }
    private static String formatDate(long currentTimestamp, String pattern) {
        DateFormatter formatter = DateFormats.forPattern(pattern);
        // The fixed English locale keeps the digits ASCII, so parseInt and the date string
        // comparison behave the same whatever the device language is.
        formatter.setLocale(Locale.ENGLISH);
        return formatter.format(currentTimestamp);
    }
    public static boolean isNewsEnabled(Context context) {
        return PrefsStore.getBoolean(context, SHOW_WEATHER_NEWS_ENABLE, Boolean.FALSE);
    }

    public static void registerScreenReceiver(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.SCREEN_OFF");
            intentFilter.addAction("android.intent.action.SCREEN_ON");
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // ACTION_USER_UNLOCKED exists only from API 24 (N), so it is added only on those
                // versions.
                intentFilter.addAction(Intent.ACTION_USER_UNLOCKED);
            }
            // Each call registers a fresh receiver instance; any exception from registration is
            // only printed.
            context.registerReceiver(new ScreenStateReceiver(), intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * increase count if user turn off daily news
     */
    public static void incrementTurnOffCount(Context context) {
        // Read-modify-write on the stored count, which starts from 0 when the key is absent.
        PrefsStore.putInt(context,COUNT_TURN_OFF_DESCRIPTION, PrefsStore.getInt(context,COUNT_TURN_OFF_DESCRIPTION, 0) + 1);
    }

    public static void saveNewsShownDate(Context context) {
        String currentDate = formatDate(System.currentTimeMillis(), "dd/MM/yyyy");
        PrefsStore.putString(context,FLAG_SHOW_WEATHER_NEWS,currentDate);
    }

    public static void setNewsEnabled(Context context, boolean isEnable) {
        // Analytics is logged only when the value actually changes; the store, widget refresh and
        // event run on every call.
        if(isNewsEnabled(context) != isEnable){
            AnalyticsLogger.logEventWithExtra("setting_daily_news_changed", "enable_" + isEnable);
        }
        PrefsStore.putBoolean(context,SHOW_WEATHER_NEWS_ENABLE, isEnable);
        AppWidgetBase.updateControllerService(context);
        EventBus.getDefault().post(new NotificationEvent(NotificationType.ONGOING_NOTIFICATION_ENABLE));
    }
}
