package time;

import app.weather.util.DateUtils;

/** Time formatting of the hourly rows; the formatting itself is DateUtils'. */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** Formats epoch millis shifted by the location's offset with the given pattern. */
    public static String formatWithPattern(long timeMillis, int timezoneOffset, String pattern) {
        return DateUtils.formatWithPattern(timeMillis, timezoneOffset, pattern);
    }
}
