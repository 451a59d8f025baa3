package app.weather.util;

import android.content.Context;
import android.text.TextUtils;

import R7.d_2;
import app.notification.LanguageManager;
import app.preferences.AppPreferences;
import logging.ErrorLogger;

public class DateUtils {

    public static String formatDayAndDate(Context context, int timezoneOffset) {
        StringBuilder builder = new StringBuilder();
        final String day = formatWithPattern(System.currentTimeMillis(), timezoneOffset, "EEE");
        final String date = formatDate(context, System.currentTimeMillis(), timezoneOffset);
        // The day name is not added twice. "EEE, MMM dd" already starts with it ("Mon, Jan 05"),
        // while a "dd/MM" preference gives "Mon, 05/01".
        if (!date.startsWith(day)) {
            builder.append(day).append(", ");
        }
        builder.append(date);
        return builder.toString().trim();
    }

    /**
     * Pattern precedence is a stored user format, then the system date-format setting, then "EEE,
     * MMM dd". Any failure returns "".
     */
    public static String formatDate(Context context, long timeMillis, int timezoneOffset) {
        try {

            String pattern = "EEE, MMM dd";
            Q7.f_2 zone = Q7.f_2.h(timezoneOffset);
            d_2 dateTime = new Q7.b_2(timeMillis, zone);

            String userPreferredFormat = AppPreferences.getDateFormat(context);
            // An empty preference or "SYSTEM_DATE_FORMAT" (any case) falls through to the system
            // setting.
            if (!userPreferredFormat.isEmpty() && !userPreferredFormat.equalsIgnoreCase("SYSTEM_DATE_FORMAT")) {
                pattern = userPreferredFormat;
            } else {
                try {
                    String systemPattern = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.DATE_FORMAT);
                    if (!TextUtils.isEmpty(systemPattern)) {
                        java.text.SimpleDateFormat systemSdf = new java.text.SimpleDateFormat(systemPattern, LanguageManager.getLocale(context.getResources()));
                        return systemSdf.format(dateTime.i()).trim();
                    }
                } catch (Exception e) {
                    // Fall back to the default format
                    ErrorLogger.logException(e);
                }
            }

            V7.b_2 formatter = V7.a_2.b(pattern).s(LanguageManager.getLocale(context.getResources()));
            return formatter.h(dateTime);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return "";
    }

    /**
     * If the pattern fails to parse, "EEE, MMM dd" is used instead. "" is returned only if
     * formatting itself fails.
     */
    public static String formatWithPattern(long timeMillis, int timezoneOffset, String pattern) {
        V7.b_2 formatter;
        try {
            formatter = V7.a_2.b(pattern);
        } catch (Exception tricky) {
            try {
                formatter = V7.a_2.b("EEE, MMM dd");
            } catch (Exception e) {
                ErrorLogger.logException(e);
                return "";
            }
        }

        try {
            Q7.f_2 zone = Q7.f_2.h(timezoneOffset);

            return formatter.h(new Q7.b_2(timeMillis, zone));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return "";
    }

    /**
     * There is no fallback pattern here: an invalid pattern returns "".
     */
    public static String formatCurrentTime(int timezoneOffset, String pattern) {
        try {
            V7.b_2 formatter = V7.a_2.b(pattern);
            Q7.f_2 zone = Q7.f_2.h(timezoneOffset);
            return formatter.h(new Q7.b_2(System.currentTimeMillis(), zone));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return "";
    }

    public static long toUtcMillis(long timeMillis, int timezoneOffset) {
        try {
            Q7.f_2 zone = Q7.f_2.h(timezoneOffset);
            return new Q7.b_2(timeMillis, zone).i();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        // On failure this returns the current time, not the input.
        return System.currentTimeMillis();
    }
}
