package datetime;

import java.util.Locale;

/**
 * DateTimeField defines the integer value and calculations of a single
 * field of a datetime.
 */
public abstract class DateTimeField {

    /**
     * Constructor.
     */
    public DateTimeField() {
        super();
    }

    /**
     * Get a simple name for this field.
     * 
     * @return field name
     */
    public abstract String getName();

    public abstract boolean isSupported();

    public abstract boolean isLenient();

    /**
     * Get the value of this field from the milliseconds.
     * 
     * @param instant  the instant to query, in milliseconds from 1970-01-01T00:00:00Z
     * @return the value of the field, in the units of the field
     */
    public abstract int get(long instant);

    /**
     * Returns new millis, and the passed instant is left unchanged.
     */
    public abstract long set(long instant, int value);

    /**
     * Defaults to plain set, with no wider range allowed here.
     */
    public long setExtended(long instant, int value) {
        return set(instant, value);
    }

    public abstract long add(long instant, int value);
    /**
     * The value is a long, unlike add, which takes an int.
     */
    public abstract long addDuration(long instant, long value);

    public abstract long setText(long instant, String text, Locale locale);
    public abstract String getAsText(long instant, Locale locale);
    public abstract String getAsText(ReadableInstant instant, Locale locale);
    public abstract String getAsShortText(long instant, Locale locale);
    public abstract String getAsShortText(ReadableInstant instant, Locale locale);

    public abstract DurationField getDurationField();
    public abstract DurationField getRangeDurationField();
    public abstract DateTimeFieldType getType();
    public abstract int getMinimumValue();
    public abstract int getMaximumValue();
    /**
     * Rounding methods return instants on this field's boundaries.
     */
    public abstract long roundFloor(long instant);
    public abstract long roundCeiling(long instant);
    public abstract long roundHalfFloor(long instant);
    public abstract long roundHalfCeiling(long instant);
    public abstract long roundHalfEven(long instant);
    public abstract long remainder(long instant);
    /**
     * An int argument selects this overload, not the long instant one, so an instant held in an
     * int is read as a field value.
     */
    public abstract String getAsText(int fieldValue, Locale locale);
    public abstract String getAsShortText(int fieldValue, Locale locale);
    public abstract int getMaximumTextLength(Locale locale);
    public abstract boolean isLeap(long instant);
    public abstract DurationField getLeapDurationField();

}
