/*
 * DateTime relies on three parts of this contract. It uses withUtc().getDateTimeMillis with seven
 * values to compute local millis, getZone().adjustOffset to map them back to an instant, and
 * withZone for zone changes. Because DateTime.withChronology compares the checked chronology with
 * ==, a withZone result that is the identical object makes DateTime.withZone return that same
 * DateTime.
 */
package datetime;

/**
 * Chronology provides the fields and duration fields of a calendar system
 * and converts field values to milliseconds.
 */
public abstract class Chronology {

    /**
     * Constructor.
     */
    public Chronology() {
    }

    public abstract DateTimeField eraField();
    public abstract DateTimeField centuryOfEraField();
    public abstract DateTimeField yearOfCenturyField();
    public abstract DateTimeField yearOfEraField();
    public abstract DurationField millisDurationField();
    public abstract DateTimeField dayOfYearField();
    public abstract DurationField monthsDurationField();
    public abstract DateTimeField dayOfMonthField();
    public abstract DateTimeField dayOfWeekField();
    public abstract DurationField eraDurationField();
    public abstract long resolveMillis(ReadableInstant mutableDateTime, long instant);
    public abstract DateTimeField secondOfDayField();
    public abstract DurationField centuriesDurationField();
    public abstract DateTimeField secondOfMinuteField();
    public abstract DateTimeField minuteOfDayField();
    public abstract DurationField yearsDurationField();
    /**
     * In DateTime.withTime the UTC view turns the wall-clock fields into millis with no zone
     * offset, and the result still needs the zone adjustment.
     */
    public abstract Chronology withUtc();
    public abstract Chronology withZone(AppTimeZone zone);
    public abstract DateTimeField minuteOfHourField();
    public abstract DateTimeField hourOfDayField();
    public abstract DateTimeField hourOfHalfdayField();
    public abstract DurationField weekyearsDurationField();
    public abstract DurationField hoursDuration();
    public abstract DateTimeField clockhourOfDayField();
    public abstract DateTimeField clockhourOfHalfdayField();
    public abstract DateTimeField halfdayOfDayField();
    public abstract DateTimeField millisOfSecondField();
    public abstract DateTimeField millisOfDayField();
    public abstract DateTimeField weekyearField();
    public abstract DurationField weeksDurationField();
    public abstract DateTimeField yearField();
    public abstract DurationField daysDurationField();
    /**
     * Of the two overloads, this one takes a day of week as its fourth argument. The
     * seven-argument one below is the one DateTime.withTime calls.
     */
    public abstract long getDateTimeMillis(int year, int monthOfYear, int dayOfMonth, int dayOfWeek);
    public abstract long getDateTimeMillis(
            int year, int monthOfYear, int dayOfMonth,
            int hourOfDay, int minuteOfHour,
            int secondOfMinute, int millisOfSecond);
    /**
     * The zone whose adjustOffset DateTime.withTime applies, passing false and the current millis
     * along with the computed local millis.
     */
    public abstract AppTimeZone getZone();
    public abstract DateTimeField monthOfYearField();
    public abstract DurationField halfdaysDurationField();

    @Override
    public abstract String toString();

    public abstract DateTimeField weekOfWeekyearField();
    public abstract DateTimeField weekyearOfCenturyField();
    public abstract DurationField secondsDurationField();
    public abstract DurationField minutesDurationField();

}
