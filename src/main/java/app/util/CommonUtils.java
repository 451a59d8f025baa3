package app.util;

import android.content.Context;

import java.util.Collection;

import app.weather.util.DateUtils;

/** The widgets' time and network helpers, over {@link DateUtils}. */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static String formatTime(long timeMillis, String pattern) {
        return DateUtils.formatDate(timeMillis, pattern);
    }

    public static String formatTimeWithOffset(long timeMillis, int timezoneOffset, String pattern) {
        return DateUtils.formatWithPattern(timeMillis, timezoneOffset, pattern);
    }

    public static boolean isEmptyList(Collection<?> collection) {
        return DateUtils.isEmpty(collection);
    }

    public static boolean isNetworkAvailable(Context context) {
        return DateUtils.isNetworkAvailable(context);
    }
}
