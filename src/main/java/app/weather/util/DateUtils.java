/*
 * Collects static helpers, mostly for turning epoch millis into text at a fixed UTC offset with
 * Joda-Time, plus small Android checks and actions for network, location, running services,
 * toasts, dp conversion and the soft keyboard. The date methods turn an offset in milliseconds
 * into a fixed DateTimeZone, and they log failures and return an empty string instead of throwing.
 * formatDate(Context, ...) takes its pattern from the stored preference, then the system setting,
 * then a built-in default. formatDayAndDate and formatCurrentDate build on it. Many methods are
 * thin aliases of others.
 */
package app.weather.util;

import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import app.notification.LanguageManager;
import app.preferences.AppPreferences;
import common.ErrorLogger;

public class DateUtils {

    /**
     * Prepends the weekday only when the formatted date does not already start with it. If day is
     * "Mon" and date is "Mon, Jan 05", the result is unchanged. If date is "01/05", the result is
     * "Mon, 01/05". The startsWith check is case-sensitive.
     */
    public static String formatDayAndDate(Context context, int timezoneOffset) {
        StringBuilder builder = new StringBuilder();
        final String day = formatWithPattern(System.currentTimeMillis(), timezoneOffset, "EEE");
        final String date = formatDate(context, System.currentTimeMillis(), timezoneOffset);
        if (!date.startsWith(day)) {
            builder.append(day).append(", ");
        }
        builder.append(date);
        return builder.toString().trim();
    }

    /**
     * The pattern is chosen in order: the stored preference, unless it is empty or equals
     * "SYSTEM_DATE_FORMAT" ignoring case; then the system DATE_FORMAT setting; then "EEE, MMM dd".
     * A null preference throws at isEmpty and ends in the outer catch, which returns "".
     */
    public static String formatDate(Context context, long timeMillis, int timezoneOffset) {
        try {

            String pattern = "EEE, MMM dd";
            // forOffsetMillis gives a fixed zone with no daylight-saving changes. For example,
            // 3600000 means +01:00. Joda rejects offsets outside about ±24 hours, and the outer
            // catch then returns "".
            DateTimeZone zone = DateTimeZone.forOffsetMillis(timezoneOffset);
            DateTime dateTime = new DateTime(timeMillis, zone);

            String userPreferredFormat = AppPreferences.getDateFormat(context);
            if (!userPreferredFormat.isEmpty() && !userPreferredFormat.equalsIgnoreCase("SYSTEM_DATE_FORMAT")) {
                pattern = userPreferredFormat;
            } else {
                try {
                    String systemPattern = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.DATE_FORMAT);
                    if (!TextUtils.isEmpty(systemPattern)) {
                        java.text.SimpleDateFormat systemSdf = new java.text.SimpleDateFormat(systemPattern, LanguageManager.getLocale(context.getResources()));
                        // Sets the system formatter to the same fixed offset, so this branch shows
                        // the same local date as the Joda branch would.
                        systemSdf.setTimeZone(zone.toTimeZone());
                        return systemSdf.format(dateTime.getMillis()).trim();
                    }
                } catch (Exception e) {
                    // Fall back to the default format
                    ErrorLogger.logException(e);
                }
            }

            DateTimeFormatter formatter = DateTimeFormat.forPattern(pattern).withLocale(LanguageManager.getLocale(context.getResources()));
            return formatter.print(dateTime);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return "";
    }

    /**
     * No locale is set on this formatter, so Joda's default locale decides the weekday and month
     * names. formatDate(Context, ...) uses the app's language locale instead.
     */
    public static String formatWithPattern(long timeMillis, int timezoneOffset, String pattern) {
        DateTimeFormatter formatter;
        try {
            formatter = DateTimeFormat.forPattern(pattern);
        } catch (Exception tricky) {
            try {
                formatter = DateTimeFormat.forPattern("EEE, MMM dd");
            } catch (Exception e) {
                ErrorLogger.logException(e);
                return "";
            }
        }

        try {
            DateTimeZone zone = DateTimeZone.forOffsetMillis(timezoneOffset);

            return formatter.print(new DateTime(timeMillis, zone));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return "";
    }

    /**
     * Unlike formatWithPattern, there is no fallback pattern here, so a bad pattern gives "".
     */
    public static String formatCurrentTime(int timezoneOffset, String pattern) {
        try {
            DateTimeFormatter formatter = DateTimeFormat.forPattern(pattern);
            DateTimeZone zone = DateTimeZone.forOffsetMillis(timezoneOffset);
            return formatter.print(new DateTime(System.currentTimeMillis(), zone));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return "";
    }

    /**
     * Returns the input instant for any offset Joda accepts, because a DateTime keeps the millis
     * it is given and the zone only changes how fields are displayed. An offset Joda rejects
     * returns the current time instead.
     */
    public static long toUtcMillis(long timeMillis, int timezoneOffset) {
        try {
            DateTimeZone zone = DateTimeZone.forOffsetMillis(timezoneOffset);
            return new DateTime(timeMillis, zone).getMillis();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return System.currentTimeMillis();
    }

    /** Formats in the device's own time zone. */
    public static String formatDate(long timeMillis, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return "";
    }

    /**
     * This method, formatTime, the three-argument format, getDateTimeByOffSet and
     * formatCurrentDate below all delegate unchanged to the matching formatter above.
     */
    public static String format(long timeMillis, String pattern) {
        return formatDate(timeMillis, pattern);
    }

    public static String formatTime(long timeMillis, String pattern) {
        return formatDate(timeMillis, pattern);
    }

    public static String format(long timeMillis, int timezoneOffset, String pattern) {
        return formatWithPattern(timeMillis, timezoneOffset, pattern);
    }

    public static String getDateTimeByOffSet(long timeMillis, int timezoneOffset, String pattern) {
        return formatWithPattern(timeMillis, timezoneOffset, pattern);
    }

    public static String formatCurrentDate(Context context, int timezoneOffset) {
        return formatDate(context, System.currentTimeMillis(), timezoneOffset);
    }

    /**
     * A null collection counts as empty. isListEmpty and isNullOrEmpty are aliases with the same
     * result.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isListEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Returns true when either the GPS provider or the network provider is enabled. isGpsEnabled
     * checks only GPS.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) return true;
        }
        return false;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int messageRes) {
        showToast(context, messageRes, Toast.LENGTH_SHORT);
    }

    /**
     * Each showToast, showMessage and showProToast variant ends in one of the Toast calls here.
     * showProToast differs only in using LENGTH_LONG.
     */
    public static void showToast(Context context, int messageRes, int duration) {
        Toast.makeText(context, messageRes, duration).show();
    }

    public static void showMessage(Context context, int messageRes) {
        showToast(context, messageRes, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, int messageRes, int duration) {
        showToast(context, messageRes, duration);
    }

    public static void showProToast(Context context, int messageRes) {
        showToast(context, messageRes, Toast.LENGTH_LONG);
    }

    /**
     * Converts using the display density and rounds to the nearest pixel. For example, 16dp at
     * density 2.0 gives 32px, and 1dp at density 1.5 gives 1.5, which rounds to 2.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * A null view is ignored. Flag 0 hides the keyboard whether it was shown explicitly or
     * implicitly.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            // Focus is requested first because the input method attaches to the focused view.
            view.requestFocus();
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
