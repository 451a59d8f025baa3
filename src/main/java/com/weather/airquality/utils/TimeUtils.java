package com.weather.airquality.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Times of the air-quality data. The servers write instants as ISO-8601 text in UTC
 * ("2024-05-01T10:00:00.000Z"); a place's local time is taken from its UTC offset in milliseconds,
 * which is what every caller holds (the weather entity's offsetMillis or a raw zone offset).
 */
public final class TimeUtils {
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mmXXX"
    };

    private TimeUtils() {
    }

    /** Now, in a calendar whose fields are the local time at the given UTC offset (ms). */
    public static Calendar getCurrentDateTimeByOffset(int offsetMillis) {
        Calendar calendar = Calendar.getInstance(new SimpleTimeZone(offsetMillis, "UTC" + offsetMillis));
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar;
    }

    /** The instant of an ISO time text, in a UTC calendar; time 0 when the text cannot be read. */
    public static Calendar fromDateStringToCalendar(String time) {
        Calendar calendar = parse(time);
        if (calendar == null) {
            calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(0);
        }
        return calendar;
    }

    /** The instant of an ISO time text, in a UTC calendar, or null when it cannot be read. */
    public static Calendar parse(String time) {
        if (time == null || time.trim().isEmpty()) {
            return null;
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                Date date = format.parse(time.trim());
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calendar.setTime(date);
                return calendar;
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return null;
    }
}
