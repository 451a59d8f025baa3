package app.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch milliseconds with one pattern in the device's time zone.
 */
public class DateFormatter {
    private final String pattern;
    private Locale locale = Locale.getDefault();

    DateFormatter(String pattern) {
        this.pattern = pattern;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public String format(long timeMillis) {
        return new SimpleDateFormat(pattern, locale).format(new Date(timeMillis));
    }
}
