package app.weather.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import app.preferences.AppPreferences;

/**
 * Provides reusable helpers for working with date formatting in both
 * the device's default time zone and a given time zone.
 */
public final class DateFormatHelper {

    public static final DateFormatHelper INSTANCE = new DateFormatHelper();

    private DateFormatHelper() {
    }

    /**
     * Mutates the passed calendar and returns the same instance.
     */
    public final Calendar getStartOfDay(Calendar calendar) {
        clearTimeOfDay(calendar);
        return calendar;
    }

    /**
     * Collapses any stored format to one of two numeric patterns, by month-first or day-first
     * order. For example, "dd MMM" gives "dd/MM". Null, unknown formats and "SYSTEM_DATE_FORMAT"
     * give "MM/dd".
     */
    public final String getDatePattern(Context context) {
        String format = AppPreferences.getDateFormat(context);
        if (format != null) {
            switch (format) {
                case "MM/dd":
                case "MM-dd":
                case "MMM dd":
                case "EEE, MM-dd":
                case "EEE, MMM dd":
                case "EEE, MM/dd":
                    return "MM/dd";
                case "dd/MM":
                case "dd-MM":
                case "dd MMM":
                case "EEE, dd-MM":
                case "EEE, dd MMM":
                case "EEE, dd/MM":
                    return "dd/MM";
            }
        }
        return "MM/dd";
    }

    // --- Time zone formatting helpers ---

    /**
     * Formats the given epoch millis using the supplied pattern in the
     * device's default time zone.
     */
    public final String formatDate(String pattern, long timeInMillis) {
        // Uses the device default time zone and locale. A new formatter is created per call, so
        // nothing is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return format.format(calendar.getTime());
    }

    /**
     * Formats the given epoch millis using the supplied pattern and time zone.
     */
    public final String formatDateInZone(String pattern, long timeInMillis, TimeZone timezone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(timezone);
        // DateFormat.format(Object) treats a Number as epoch millis.
        return format.format(Long.valueOf(timeInMillis));
    }

    /**
     * Indicates whether the given date has the same weekday, day and month
     * (at the supplied time zone offset) as "today" at that same offset.
     */
    public final boolean isSameDay(long timeInMillis, int timezoneOffset) {
        // Only weekday, day and month are compared, so the same date in another year matches when
        // the weekday also matches. If both sides fail to format, both are "", and this returns
        // true.
        final String currentDayOfWeek = DateUtils.formatWithPattern(System.currentTimeMillis(), timezoneOffset, "EEE dd/MM");
        final String date = DateUtils.formatWithPattern(timeInMillis, timezoneOffset, "EEE dd/MM");
        return Objects.equals(currentDayOfWeek, date);
    }

    public final void clearTimeOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Keeps the calendar's time zone; only the day and the time fields change.
     */
    public final void moveToFirstOfMonth(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        clearTimeOfDay(calendar);
    }
}
