package app.time;

/**
 * Date formatters by pattern (SimpleDateFormat patterns, e.g. "HH" or "dd/MM/yyyy").
 */
public class DateFormats {

    public static DateFormatter forPattern(String pattern) {
        return new DateFormatter(pattern);
    }
}
