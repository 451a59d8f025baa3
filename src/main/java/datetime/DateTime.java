package datetime;

import java.io.Serializable;

import datetimebase.BaseDateTime;

/**
 * DateTime is an immutable datetime holding a millisecond instant and a chronology.
 * The "with" methods return this instance when nothing changes.
 */
public final class DateTime
        extends BaseDateTime
        implements ReadableDateTime, Serializable {

    /**
     * Constructs an instance using the base class defaults.
     */
    public DateTime() {
        super();
    }

    /**
     * Converts this object to an immutable <code>DateTime</code>.
     * <p>
     * This will always return <code>this</code>.
     *
     * @return this DateTime
     */
    @Override
    public DateTime toDateTime() {
        return this;
    }

    /**
     * Constructs an instance with the specified chronology and
     * the milliseconds from 1970-01-01T00:00:00Z.
     *
     * @param instant       the milliseconds from 1970-01-01T00:00:00Z
     * @param chronology    the chronology
     */
    public DateTime(long instant, Chronology chronology) {
        super(instant, chronology);
    }

    /**
     * Constructs an instance with the specified time zone and
     * the milliseconds from 1970-01-01T00:00:00Z.
     *
     * @param instant       the milliseconds from 1970-01-01T00:00:00Z
     * @param zone    the time zone
     */
    public DateTime(long instant, AppTimeZone zone) {
        super(instant, zone);
    }

    /**
     * Constructs an instance from an Object that represents a datetime,
     * without a chronology.
     *
     * @param instant  the datetime object
     */
    public DateTime(Object instant) {
        // The chronology is passed as null, leaving the choice to the base class.
        super(instant, null);
    }

    /**
     * Constructs an instance with the specified date and time in the given chronology.
     *
     * @param year  the year
     * @param monthOfYear  the month of year
     * @param dayOfMonth  the day of month
     * @param hourOfDay  the hour of day
     * @param minuteOfHour  the minute of hour
     * @param secondOfMinute  the second of minute
     * @param millisOfSecond  the millisecond of second
     * @param chronology  the chronology
     */
    public DateTime(
            int year, int monthOfYear, int dayOfMonth,
            int hourOfDay, int minuteOfHour,
            int secondOfMinute, int millisOfSecond,
            Chronology chronology) {
        super(year, monthOfYear, dayOfMonth, hourOfDay, minuteOfHour,
                secondOfMinute, millisOfSecond, chronology);
    }

    /**
     * Returns a copy of this <code>DateTime</code> with a different chronology
     * and the same millisecond instant.
     *
     * @param newChronology  the new chronology
     * @return this if the checked chronology is unchanged, otherwise a new instance
     */
    public DateTime withChronology(Chronology newChronology) {
        // The check may replace the argument. The identity test below means a distinct but equal
        // chronology still yields a new instance.
        newChronology = ChronologyUtils.checkChronology(newChronology);
        if (newChronology == getChronology()) {
            return this;
        } else {
            return new DateTime(getMillis(), newChronology);
        }
    }

    /**
     * Returns a copy of this <code>DateTime</code> with different milliseconds
     * and the same chronology.
     *
     * @param newMillis  the new millis, from 1970-01-01T00:00:00Z
     * @return this if the millis are unchanged, otherwise a new instance
     */
    public DateTime withMillis(long newMillis) {
        // Returns this when the millis match, so an identity check can tell whether anything
        // changed.
        return (newMillis == getMillis() ? this : new DateTime(newMillis, getChronology()));
    }

    //-----------------------------------------------------------------------
    /**
     * Returns a copy of this datetime with the specified time,
     * retaining the year, month and day.
     * <p>
     * The local millis are computed in the UTC form of the chronology and then
     * adjusted by the chronology's time zone.
     *
     * @param hourOfDay  the hour of the day
     * @param minuteOfHour  the minute of the hour
     * @param secondOfMinute  the second of the minute
     * @param millisOfSecond  the millisecond of the second
     * @return a copy of this datetime with the time set
     */
    public DateTime withTime(
            int hourOfDay, int minuteOfHour,
            int secondOfMinute, int millisOfSecond) {
        Chronology chrono = getChronology();
        // Year, month and day come from the current zone's view, but the millis are built in UTC.
        // This keeps the zone offset from being applied twice.
        long instant = chrono.withUtc().getDateTimeMillis(
                getYear(),
                getMonthOfYear(),
                getDayOfMonth(),
                hourOfDay,
                minuteOfHour,
                secondOfMinute,
                millisOfSecond);
        // The current millis are passed so the zone can settle an ambiguous local time.
        instant = chrono.getZone().adjustOffset(instant, false, getMillis());
        return withMillis(instant);
    }

    //-----------------------------------------------------------------------
    /**
     * Returns a copy of this datetime with a different time zone,
     * preserving the millisecond instant and changing the chronology.
     *
     * @param newZone  the new time zone
     * @return a copy of this datetime with a different chronology
     */
    public DateTime withZone(AppTimeZone newZone) {
        // The instant stays the same. If the zone gives back the same chronology, this instance
        // itself is returned.
        return withChronology(getChronology().withZone(newZone));
    }

}
