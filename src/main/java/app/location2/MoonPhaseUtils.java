/*
 * Computes moon phase and illumination for epoch-millisecond times and turns them into daily
 * lists, neighbouring phase events, and icon and string resources. Phase events come from
 * findPhaseTimes, which walks lunations through truePhase. Per-instant data comes from
 * computeMoonValues, which pairs a longitude-difference phase with a per-date illumination from
 * computeIllumination. getPhasesInRange names the events and fills the static caches, and
 * getDailyMoonPhases merges those events with per-day data, naming the days between events through
 * resolvePhaseName. findNextPhase and findPreviousPhase read a month from rangeCache only after an
 * earlier getPhasesInRange call stored it under that month's start time, so the call order
 * matters.
 */
package app.location2;

import kotlin.collections.CollectionsKt;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import app.weather.util.DateFormatHelper;

import com.bumptech.glide.Glide;
import com.studio.weather.R;
import com.studio.weather.data.models.MoonPhaseData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import com.bumptech.glide.signature.ObjectKey;

/**
 * Utility for calculating, caching, and formatting moon phase data.
 */
public final class MoonPhaseUtils {
    /**
     * The only instance, since the constructor is private; all state lives in static fields, so
     * every caller shares the same caches.
     */
    public static final MoonPhaseUtils instance = new MoonPhaseUtils();

    /**
     * getPhasesInRange assigns the four event names (NEW_MOON, FIRST_QUARTER, FULL_MOON,
     * THIRD_QUARTER) from rounded phase values; resolvePhaseName assigns the four in-between names
     * to days without an event.
     */
    public enum MoonPhaseName {
        NEW_MOON,
        WAXING_CRESCENT,
        FIRST_QUARTER,
        WAXING_GIBBOUS,
        FULL_MOON,
        WANING_GIBBOUS,
        THIRD_QUARTER,
        WANING_CRESCENT
    }

    /**
     * Id whose data fills phaseCache. getDailyMoonPhases resets phaseCache when a different id
     * arrives; starting at -1 makes the first call reset unless that id is -1.
     */
    private static long cacheKey = -1L;
    /**
     * Moon data keyed by epoch millis: per-day entries from buildMoonPhase with cache on, and
     * event objects stored under their day-start time by getPhasesInRange. A hit returns the same
     * object, so a later setPhaseName changes the shared instance.
     */
    private static HashMap<Long, MoonPhaseData> phaseCache = new HashMap<>();
    /**
     * Event lists keyed by the range start time0; each list holds only events that received a
     * phase name.
     */
    private static HashMap<Long, List<MoonPhaseData>> rangeCache = new HashMap<>();
    /**
     * End time each rangeCache entry was built for; a list is reused only for requests ending at
     * or before it. Neither this map nor rangeCache is cleared when cacheKey changes.
     */
    private static HashMap<Long, Long> rangeEndCache = new HashMap<>();

    private MoonPhaseUtils() {}

    // region Moon computation
    private double toRadians(double deg) { return deg * (Math.PI / 180); }

    /**
     * Returns the Julian date of the event with fraction phase in lunation k, with k = 0 near JD
     * 2415020.75933. phase must be within 0.01 of 0, 0.25, 0.5 or 0.75; new and full moons get one
     * set of periodic corrections and quarters another, while any other value prints a message and
     * ends the process through System.exit.
     */
    private double truePhase(double k, double phase) {
        k += phase;
        // 1236.85 lunations make one century, so t is in Julian centuries from k = 0; t2 and t3
        // feed the secular terms.
        double t = k / 1236.85;
        double t2 = t * t;
        double t3 = t2 * t;
        double pt = 2415020.75933 + 29.53058868 * k + 0.0001178 * t2 - 0.000000155 * t3
                + 0.00033 * sinDeg(166.56 + 132.87 * t - 0.009173 * t2);
        // m, mprime and f are in degrees and are not reduced to 0..360, because sinDeg and cosDeg
        // accept any angle.
        double m = 359.2242 + 29.10535608 * k - 0.0000333 * t2 - 0.00000347 * t3;
        double mprime = 306.0253 + 385.81691806 * k + 0.0107306 * t2 + 0.00001236 * t3;
        double f = 21.2964 + 390.67050646 * k - 0.0016528 * t2 - 0.00000239 * t3;
        boolean unhandled = false;
        if (phase < 0.01 || Math.abs(phase - 0.5) < 0.01) {
            pt += (0.1734 - 0.000393 * t) * sinDeg(m)
                    + 0.0021 * sinDeg(2 * m)
                    - 0.4068 * sinDeg(mprime)
                    + 0.0161 * sinDeg(2 * mprime)
                    - 0.0004 * sinDeg(3 * mprime)
                    + 0.0104 * sinDeg(2 * f)
                    - 0.0051 * sinDeg(m + mprime)
                    - 0.0074 * sinDeg(m - mprime)
                    + 0.0004 * sinDeg(2 * f + m)
                    - 0.0004 * sinDeg(2 * f - m)
                    - 0.0006 * sinDeg(2 * f + mprime)
                    + 0.0010 * sinDeg(2 * f - mprime)
                    + 0.0005 * sinDeg(m + 2 * mprime);
        } else if (Math.abs(phase - 0.25) < 0.01 || Math.abs(phase - 0.75) < 0.01) {
            pt += (0.1721 - 0.0004 * t) * sinDeg(m)
                    + 0.0021 * sinDeg(2 * m)
                    - 0.6280 * sinDeg(mprime)
                    + 0.0089 * sinDeg(2 * mprime)
                    - 0.0004 * sinDeg(3 * mprime)
                    + 0.0079 * sinDeg(2 * f)
                    - 0.0119 * sinDeg(m + mprime)
                    - 0.0047 * sinDeg(m - mprime)
                    + 0.0003 * sinDeg(2 * f + m)
                    - 0.0004 * sinDeg(2 * f - m)
                    - 0.0006 * sinDeg(2 * f + mprime)
                    + 0.0021 * sinDeg(2 * f - mprime)
                    + 0.0003 * sinDeg(m + 2 * mprime)
                    + 0.0004 * sinDeg(m - 2 * mprime)
                    - 0.0003 * sinDeg(2 * m + mprime);
            // The first quarter (phase 0.25) adds these terms, and the third quarter (0.75) adds
            // the same terms negated.
            if (phase < 0.5) {
                pt += 0.0028 - 0.0004 * cosDeg(m) + 0.0003 * cosDeg(mprime);
            } else {
                pt += -0.0028 + 0.0004 * cosDeg(m) - 0.0003 * cosDeg(mprime);
            }
        } else {
            unhandled = true;
        }
        if (unhandled) {
            System.out.println("truephase() called with invalid phase selector (" + phase + ").\n");
            System.exit(-1);
        }
        return pt;
    }

    /**
     * Finds the phase events from time0 up to time1 (epoch millis), cached by time0.
     */
    private List<MoonPhaseData> getPhasesInRange(long time0, long time1, TimeZone timezone) {
        // Reuse a list only when one exists for this time0 and it was built up to at least time1;
        // a later end recomputes it and replaces both entries.
        Long cachedEnd = rangeEndCache.get(time0);
        if (rangeCache.get(time0) != null && cachedEnd != null && cachedEnd >= time1) return rangeCache.get(time0);
        // Millis become epoch seconds for findPhaseTimes, whose result is epoch millis headed by a
        // phase index entry.
        Long[] phaseTimes = findPhaseTimes(time0/1000, time1/1000);
        List<MoonPhaseData> phasesInRange = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(timezone);
        for (long phaseTime : phaseTimes) {
            // Skips the leading index entry (0..3), which is far below any real time0, and also
            // skips events before time0.
            if (phaseTime < time0) continue;
            // With cache false nothing is stored here, but a phaseCache hit for this exact millis
            // returns that shared object.
            MoonPhaseData phase = buildMoonPhase(phaseTime, timezone, false);
            phase.setTimeExactly(phaseTime);
            // Two-place rounding turns a computed 0.499 into 0.5, which is FULL_MOON. A value
            // matching none of 0, 0.25, 0.5, 0.75 or 1 stays out of the list but still gets a
            // day-start time and is cached below.
            double phaseValue = round2(phase.getPhaseValue());
            if (phaseValue == 0 || phaseValue == 1) {
                phase.setPhaseName(MoonPhaseName.NEW_MOON);
                phasesInRange.add(phase);
            } else if (phaseValue == 0.25) {
                phase.setPhaseName(MoonPhaseName.FIRST_QUARTER);
                phasesInRange.add(phase);
            } else if (phaseValue == 0.5) {
                phase.setPhaseName(MoonPhaseName.FULL_MOON);
                phasesInRange.add(phase);
            } else if (phaseValue == 0.75) {
                phase.setPhaseName(MoonPhaseName.THIRD_QUARTER);
                phasesInRange.add(phase);
            }
            // This runs after the add, so each listed event's getTime becomes the day start from
            // clearTimeOfDay, and only setTimeExactly keeps the exact instant; getDailyMoonPhases
            // matches days by this value.
            calendar.setTimeInMillis(phaseTime);
            DateFormatHelper.INSTANCE.clearTimeOfDay(calendar);
            phase.setTime(calendar.getTimeInMillis());
            // Stored under the day start, so buildMoonPhase for that key returns the event object.
            phaseCache.put(calendar.getTimeInMillis(), phase);
        }
        // Cached under time0 even when the list is empty.
        rangeCache.put(time0, phasesInRange);
        rangeEndCache.put(time0, time1);
        return phasesInRange;
    }

    /**
     * Converts an illumination fraction to a percentage rounded to whole percents.
     */
    public double roundIllumination(double illuminationFraction) {
        // Rounds the fraction to two places with roundToInt, where ties go toward positive
        // infinity, then scales to percent: 0.234 becomes 23.4, then 23, then 0.23, then about
        // 23.0.
        return ((double)kotlin.math.MathKt.roundToInt(illuminationFraction * 100)/100) * 100;
    }

    /**
     * Builds the moon data for the given epoch millis, optionally caching it.
     */
    private MoonPhaseData buildMoonPhase(long time, TimeZone timezone, boolean cache) {
        // Any cached entry wins whatever the cache flag is, so a stored event object can come back
        // from here.
        if (phaseCache.get(time) != null) return phaseCache.get(time);
        // computeMoonValues works in epoch seconds; index 0 is the phase fraction and index 1 the
        // illumination fraction.
        Double[] data = computeMoonValues(time / 1000, timezone);
        double illumination = data[1];
        double phaseValue = data[0];
        MoonPhaseData phaseData = new MoonPhaseData(time, -1L, null, phaseValue, illumination, null, null, false);
        if (cache) phaseCache.put(time, phaseData);
        return phaseData;
    }

    /**
     * Returns the lit fraction (0..1) for the calendar date of timeSec in timezone, evaluated at
     * 0h UTC of that date, so all times on one local date give the same value. The phase angle i
     * comes from the moon's mean elongation and the sun's and moon's mean anomalies; (1 + cos i) /
     * 2 gives 1 at i = 0 and 0 at i = 180.
     */
    private double computeIllumination(double timeSec, TimeZone timezone) {
        Calendar calDate = Calendar.getInstance(timezone);
        calDate.setTimeInMillis((long)(timeSec * 1000));
        Calendar calDateUTC = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calDateUTC.setTimeInMillis(calDate.getTimeInMillis());
        // Copies the local year, month and day into a UTC calendar at midnight. Only these three
        // fields are read back, so the milliseconds left unset do not matter.
        calDateUTC.set(Calendar.YEAR, calDate.get(Calendar.YEAR));
        calDateUTC.set(Calendar.MONTH, calDate.get(Calendar.MONTH));
        calDateUTC.set(Calendar.DAY_OF_MONTH, calDate.get(Calendar.DAY_OF_MONTH));
        calDateUTC.set(Calendar.HOUR_OF_DAY, 0);
        calDateUTC.set(Calendar.MINUTE, 0);
        calDateUTC.set(Calendar.SECOND, 0);
        int year = calDateUTC.get(Calendar.YEAR);
        int month = calDateUTC.get(Calendar.MONTH) + 1; // Calendar months start at 0
        int day = calDateUTC.get(Calendar.DAY_OF_MONTH);
        double julianDays = julianDay(day, month, year);
        // Julian centuries from JD 2451545.0, the unit the polynomials below expect.
        double julianCenturiesFrom2000 = (julianDays - 2451545.0) / 36525;
        double t2 = julianCenturiesFrom2000 * julianCenturiesFrom2000;
        double t3 = t2 * julianCenturiesFrom2000;
        double t4 = t3 * julianCenturiesFrom2000;

        // Moon mean elongation
        double E = 297.8501921 + 445267.1114034 * julianCenturiesFrom2000 - 0.0018819 * t2
                + t3 / 545868
                - t4 / 113065000;
        // modulus keeps each angle in [0, 360) even when the polynomial is negative or very large.
        E = modulus(E, 360.0);
        double Emoon = E;

        // Sun mean anomaly
        E = 357.5291092 + 35999.0502909 * julianCenturiesFrom2000 - 0.0001536 * t2
                + t3 / 24490000;
        E = modulus(E, 360.0);
        double Esun = E;

        // Moon mean anomaly
        E = 134.9633964 + 477198.8675055 * julianCenturiesFrom2000 + 0.0087414 * t2
                + t3 / 69699
                - t4 / 14712000;
        E = modulus(E, 360.0);
        double Emprime = E;

        double rEmoon = Math.toRadians(Emoon);
        double rEsun = Math.toRadians(Esun);
        double rEmprime = Math.toRadians(Emprime);

        // Starts from 180 minus the elongation (Math.toDegrees(rEmoon) gives Emoon back), and the
        // sine terms correct it for both mean anomalies.
        double DeltaPsi = (180.0
                - Math.toDegrees(rEmoon)
                - 6.289 * Math.sin(rEmprime)
                + 2.1 * Math.sin(rEsun));
        double i = DeltaPsi
                - 1.274 * Math.sin(2*rEmoon - rEmprime)
                - 0.658 * Math.sin(2*rEmoon)
                - 0.214 * Math.sin(2*rEmprime)
                - 0.11 * Math.sin(rEmoon);

        return (1.0 + Math.cos(Math.toRadians(i))) / 2.0;
    }
    // endregion

    /**
     * Returns one entry per day from time to dayEnd: the phase event on that day,
     * or else the moon data computed for that day.
     */
    public List<MoonPhaseData> getDailyMoonPhases(long id, long time, long dayEnd, TimeZone timezone) {
        // A new id drops only phaseCache; the range caches keep entries from earlier ids.
        if (cacheKey != id) {
            cacheKey = id;
            phaseCache = new HashMap<>();
        }
        // Events from time to dayEnd, each carrying its day start in getTime.
        List<MoonPhaseData> daysPhases = getPhasesInRange(time, dayEnd, timezone);
        List<MoonPhaseData> dailyMoonPhases = new ArrayList<>();
        long day = time;
        long dayEndMillis = dayEnd;
        // Steps are one calendar day each in timezone, starting at time, and include dayEnd. For
        // example, dayEnd = time + 3 days gives 4 entries. An event belongs to a step when its
        // day-start time falls in [day, next day).
        Calendar stepCal = Calendar.getInstance(timezone);
        stepCal.setTimeInMillis(time);
        while (day <= dayEndMillis) {
            // Adding a calendar day keeps each step on a local day across daylight-saving changes,
            // when a day can last 23 or 25 hours.
            stepCal.add(Calendar.DAY_OF_MONTH, 1);
            long nextDay = stepCal.getTimeInMillis();
            // Built and cached on every step, even when an event replaces it in the output.
            MoonPhaseData moonPhase = buildMoonPhase(day, timezone, true);
            MoonPhaseData phaseEvent = null;
            // The list is in time order, so if two events fall on one day, the earlier one is
            // used.
            for (MoonPhaseData e : daysPhases) {
                if (e.getTime() < day || e.getTime() >= nextDay) {
                    continue;
                }
                phaseEvent = e;
                break;
            }
            if (phaseEvent != null) {
                dailyMoonPhases.add(phaseEvent);
            } else {
                // Only days without an event are named, using the nearest events around them.
                moonPhase.setPhaseName(resolvePhaseName(moonPhase, daysPhases));
                dailyMoonPhases.add(moonPhase);
            }
            day = nextDay;
        }
        return dailyMoonPhases;
    }

    /**
     * Finds next lunar phase event after the given moon phase data. Caches results.
     */
    public MoonPhaseData findNextPhase(MoonPhaseData phase, TimeZone timezone) {
        // Looks up this month in rangeCache under the time moveToFirstOfMonth leaves in date.
        // Without an earlier getPhasesInRange call using exactly that start, the result is null.
        // An empty cached list makes last throw NoSuchElementException.
        Calendar date = Calendar.getInstance(timezone);
        date.setTimeInMillis(phase.getTime());
        DateFormatHelper.INSTANCE.moveToFirstOfMonth(date);
        MoonPhaseData next = null;
        List<MoonPhaseData> phasesInThisMonth = rangeCache.get(date.getTimeInMillis());
        if (phasesInThisMonth != null) {
            // Before the month's last event, the answer is the first event in the month that is
            // strictly later.
            if (phase.getTime() < CollectionsKt.last(phasesInThisMonth).getTime()) {
                for (MoonPhaseData e : phasesInThisMonth) {
                    if (phase.getTime() < e.getTime()) {
                        next = e;
                        break;
                    }
                }
            } else {
                // Otherwise the next month is loaded, from its start to one millisecond before the
                // following month, and its first event is taken; that list is cached under the
                // next month's start.
                date.add(Calendar.MONTH,1);
                long time0 = date.getTimeInMillis();
                date.add(Calendar.MONTH,1);
                List<MoonPhaseData> phasesInNextMonth = getPhasesInRange(time0,date.getTimeInMillis()-1, timezone);
                if (!phasesInNextMonth.isEmpty()) {
                    next = (MoonPhaseData) CollectionsKt.first(phasesInNextMonth);
                }
            }
        }
        // Links only a found event, so phase keeps any earlier next phase when nothing is found.
        if (next != null) phase.setNextPhase(next);
        return next;
    }

    /**
     * Finds previous lunar phase event before the given moon phase data. Caches results.
     */
    public MoonPhaseData findPreviousPhase(MoonPhaseData phase, TimeZone timezone) {
        // Mirrors findNextPhase; time1 holds this month's start, the exclusive end of the
        // previous-month range. An empty cached list makes get(0) throw IndexOutOfBoundsException.
        Calendar date = Calendar.getInstance(timezone);
        date.setTimeInMillis(phase.getTime());
        DateFormatHelper.INSTANCE.moveToFirstOfMonth(date);
        long time1 = date.getTimeInMillis();
        MoonPhaseData previous = null;
        List<MoonPhaseData> phasesInThisMonth = rangeCache.get(date.getTimeInMillis());
        if (phasesInThisMonth != null) {
            if (phase.getTime() > phasesInThisMonth.get(0).getTime()) {
                // Walks the events from the latest backward, so the first one strictly earlier
                // than phase is the nearest.
                for (MoonPhaseData e : CollectionsKt.reversed(phasesInThisMonth)) {
                    if (phase.getTime() > e.getTime()) {
                        previous = e;
                        break;
                    }
                }
            } else {
                date.add(Calendar.MONTH,-1);
                // The previous month runs from its start to time1 - 1, and its last event is the
                // answer.
                List<MoonPhaseData> phasesInPreviousMonth = getPhasesInRange(date.getTimeInMillis(), time1-1, timezone);
                if (!phasesInPreviousMonth.isEmpty()) {
                    previous = (MoonPhaseData) CollectionsKt.last(phasesInPreviousMonth);
                }
            }
        }
        if (previous != null) phase.setPreviousPhase(previous);
        return previous;
    }

    /**
     * Returns the drawable for the phase name and its rounded illumination.
     */
    public int getMoonIconRes(MoonPhaseData moonPhase) {
        // Works on the percent scale: illumination becomes a whole percent such as 23.0, and
        // percent is its int. Full and new moon are checked first, by name or by 100 and 0
        // percent, so FULL_MOON gets the full icon at any illumination. Other names use 5- or
        // 10-point buckets, and a null name that is not at 0 or 100 percent returns 0.
        double illumination = moonPhase.getIllumination();
        illumination = roundIllumination(illumination);
        int percent = kotlin.math.MathKt.roundToInt(illumination);
        int iconRes = 0;
        if (moonPhase.getPhaseName() == MoonPhaseName.FULL_MOON || percent == 100) {
            iconRes = R.drawable.ic_phase_100;
        } else if (moonPhase.getPhaseName() == MoonPhaseName.NEW_MOON || percent == 0) {
            iconRes = R.drawable.ic_phase_0;
        } else if (moonPhase.getPhaseName() == MoonPhaseName.WAXING_CRESCENT) {
            // For example, 23.0 lies in [20, 30) and gets ic_phase_30, and values under 5 get
            // ic_phase_5.
            if (illumination < 100 && illumination >= 45) {
                iconRes = R.drawable.ic_phase_gt_45;
            } else if (illumination < 45 && illumination >= 40) {
                iconRes = R.drawable.ic_phase_45;
            } else if (illumination < 40 && illumination >= 30) {
                iconRes = R.drawable.ic_phase_40;
            } else if (illumination < 30 && illumination >= 20) {
                iconRes = R.drawable.ic_phase_30;
            } else if (illumination < 20 && illumination >= 10) {
                iconRes = R.drawable.ic_phase_20;
            } else if (illumination < 10 && illumination >= 5) {
                iconRes = R.drawable.ic_phase_10;
            } else {
                iconRes = R.drawable.ic_phase_5;
            }
        } else if (moonPhase.getPhaseName() == MoonPhaseName.FIRST_QUARTER) {
            iconRes = R.drawable.ic_phase_50;
        } else if (moonPhase.getPhaseName() == MoonPhaseName.WAXING_GIBBOUS) {
            // At or below 50, the last two branches both give ic_phase_gt_50.
            if (illumination < 100 && illumination >= 95 ) {
                iconRes = R.drawable.ic_phase_lt_100;
            } else if (illumination < 95 && illumination >= 90) {
                iconRes = R.drawable.ic_phase_90;
            } else if (illumination < 90 && illumination >= 80) {
                iconRes = R.drawable.ic_phase_80;
            } else if (illumination < 80 && illumination >= 70) {
                iconRes = R.drawable.ic_phase_70;
            } else if (illumination < 70 && illumination >= 60) {
                iconRes = R.drawable.ic_phase_60;
            } else if (illumination < 60 && illumination > 50) {
                iconRes = R.drawable.ic_phase_gt_50;
            } else {
                iconRes = R.drawable.ic_phase_gt_50;
            }
        } else if (moonPhase.getPhaseName() == MoonPhaseName.WANING_GIBBOUS) {
            // Waning gibbous uses a single 80..95 bucket, not separate 80 and 90 buckets.
            if (illumination < 100 && illumination >= 95 ) {
                iconRes = R.drawable.ic_phase_lt_95;
            } else if (illumination < 95 && illumination >= 80) {
                iconRes = R.drawable.ic_phase_80_2;
            } else if (illumination < 80 && illumination >= 70) {
                iconRes = R.drawable.ic_phase_70_2;
            } else if (illumination < 70 && illumination >= 60) {
                iconRes = R.drawable.ic_phase_60_2;
            } else if (illumination < 60 && illumination > 50) {
                iconRes = R.drawable.ic_phase_50_2;
            } else {
                iconRes = R.drawable.ic_phase_50_2;
            }
        } else if (moonPhase.getPhaseName() == MoonPhaseName.THIRD_QUARTER) {
            iconRes = R.drawable.ic_phase_50_3;
        } else if (moonPhase.getPhaseName() == MoonPhaseName.WANING_CRESCENT) {
            // Uses the same buckets as the waxing crescent, with the _2 drawables.
            if (illumination < 100 && illumination >= 45) {
                iconRes = R.drawable.ic_phase_gt_45_2;
            } else if (illumination < 45 && illumination >= 40) {
                iconRes = R.drawable.ic_phase_45_2;
            } else if (illumination < 40 && illumination >= 30) {
                iconRes = R.drawable.ic_phase_40_2;
            } else if (illumination < 30 && illumination >= 20) {
                iconRes = R.drawable.ic_phase_30_2;
            } else if (illumination < 20 && illumination >= 10) {
                iconRes = R.drawable.ic_phase_20_2;
            } else if (illumination < 10 && illumination >= 5) {
                iconRes = R.drawable.ic_phase_10_2;
            } else {
                iconRes = R.drawable.ic_phase_5_2;
            }
        }

        return iconRes;
    }

    /**
     * Maps each of the eight names to a string; THIRD_QUARTER uses moon_quarter_last_quarter. A
     * null name throws NullPointerException at the switch.
     */
    public int getPhaseStringRes(MoonPhaseName moonPhase) {
        int res = 0;
        switch (moonPhase) {
            case NEW_MOON:
                res = R.string.moon_quarter_new_moon;
                break;
            case WAXING_CRESCENT:
                res = R.string.moon_quarter_waxing_crescent;
                break;
            case FIRST_QUARTER:
                res = R.string.moon_quarter_first_quarter;
                break;
            case WAXING_GIBBOUS:
                res = R.string.moon_quarter_waxing_gibbous;
                break;
            case FULL_MOON:
                res = R.string.moon_quarter_full_moon;
                break;
            case WANING_GIBBOUS:
                res = R.string.moon_quarter_waning_gibbous;
                break;
            case THIRD_QUARTER:
                res = R.string.moon_quarter_last_quarter;
                break;
            case WANING_CRESCENT:
                res = R.string.moon_quarter_waning_crescent;
                break;
        }
        return res;
    }

    /**
     * Does nothing for a null view. The fixed ObjectKey signature is part of Glide's cache key, so
     * images cached for the same resource under another signature are not reused.
     */
    public void loadMoonImage(Context context, int iconRes, AppCompatImageView imageView) {
        if (imageView == null) return;
        Glide.with(context)
                .load(iconRes)
                .signature(new ObjectKey("2.10.2"))
                .into(imageView);
    }

    /**
     * Derives an intermediate phase name from the nearest phase event before
     * (or, failing that, after) the given moon data.
     */
    private MoonPhaseName resolvePhaseName(MoonPhaseData moonPhase, List<MoonPhaseData> daysPhases) {
        // The first scan finds the latest event strictly before moonPhase and gives the name that
        // follows it; for example, FULL_MOON leads to WANING_GIBBOUS. It stops at that event even
        // if the event's name is null.
        MoonPhaseName moonPhaseName = null;
        loop:
        for (MoonPhaseData e : CollectionsKt.reversed(daysPhases)) {
            if (moonPhase.getTime() > e.getTime()) {
                if (e.getPhaseName() == MoonPhaseName.NEW_MOON) moonPhaseName = MoonPhaseName.WAXING_CRESCENT;
                else if (e.getPhaseName() == MoonPhaseName.FIRST_QUARTER) moonPhaseName = MoonPhaseName.WAXING_GIBBOUS;
                else if (e.getPhaseName() == MoonPhaseName.FULL_MOON) moonPhaseName = MoonPhaseName.WANING_GIBBOUS;
                else if (e.getPhaseName() == MoonPhaseName.THIRD_QUARTER) moonPhaseName = MoonPhaseName.WANING_CRESCENT;
                break loop;
            }
        }
        // The second scan runs only if the first found nothing: the earliest event strictly after
        // moonPhase gives the name before it, so FIRST_QUARTER leads to WAXING_CRESCENT. break
        // loop leaves this labeled if.
        loop:
        if (moonPhaseName == null) {
            for (MoonPhaseData e : daysPhases) {
                if (moonPhase.getTime() < e.getTime()) {
                    if (e.getPhaseName() == MoonPhaseName.NEW_MOON) moonPhaseName = MoonPhaseName.WANING_CRESCENT;
                    else if (e.getPhaseName() == MoonPhaseName.FIRST_QUARTER) moonPhaseName = MoonPhaseName.WAXING_CRESCENT;
                    else if (e.getPhaseName() == MoonPhaseName.FULL_MOON) moonPhaseName = MoonPhaseName.WAXING_GIBBOUS;
                    else if (e.getPhaseName() == MoonPhaseName.THIRD_QUARTER) moonPhaseName = MoonPhaseName.WANING_GIBBOUS;
                    break loop;
                }
            }
        }
        // With no events at all, or only events at exactly the same time, the name defaults to
        // WAXING_CRESCENT.
        if (moonPhaseName == null) moonPhaseName = MoonPhaseName.WAXING_CRESCENT;
        return moonPhaseName;
    }

    // region Helpers
    public int getIlluminationPercent(double illumination) {
        // Whole percent as an int, so 0.456 gives 46.
        return kotlin.math.MathKt.roundToInt(roundIllumination(illumination));
    }

    private double round2(double value) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so HALF_UP works on the
        // digits as printed: 0.245 becomes 0.25 and 0.125 becomes 0.13.
        return BigDecimal.valueOf(value)
                .setScale(2, RoundingMode.HALF_UP)
                .doubleValue();
    }

    private double cosDeg(double deg) { return Math.cos(toRadians(deg)); }
    private double sinDeg(double deg) { return Math.sin(toRadians(deg)); }

    private long julianToMillis(double jd) {
        // 2440587.5 is the Julian date of the Unix epoch; the cast truncates toward zero.
        return (long)((jd - 2440587.5) * 86400 * 1000);
    }

    private double secondsToJulian(double seconds) {
        // Inverse of julianToMillis, in seconds: 0 gives 2440587.5 and 86400 gives 2440588.5.
        return seconds / 86400.0 + 2440587.5;
    }

    /**
     * Julian date at 0h for a Gregorian date, with month 1..12. January and February count as
     * months 13 and 14 of the previous year, so the leap day falls at the end of the counted year;
     * b is the Gregorian century correction. For example, a shifted year of 1999 gives a = 19 and
     * b = 2 - 19 + 4 = -13.
     */
    private double julianDay(int day, int month, int year) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        double julianDay = Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
        return julianDay;
    }

    /**
     * A floor-based remainder: unlike Java %, the result takes the sign of b, so -30 with b = 360
     * gives 330.
     */
    private double modulus(double a, double b) {
        return a - b * Math.floor(a / b);
    }

    // Convert Julian Date to calendar date parts
    private void julianToCalendar(double jd, int[] year, int[] month, int[] day) {
        // Julian days begin at noon, so adding 0.5 moves day boundaries to midnight. z is the day
        // count and f the day fraction, which the int cast drops from day[0].
        jd += 0.5;
        double z = Math.floor(jd);
        double f = jd - z;
        double a;
        // Below day count 2299161 no correction is applied; at or above it, alfa removes the
        // century leap days the Gregorian rule skips.
        if (z < 2299161) {
            a = z;
        } else {
            double alfa = Math.floor((z - 1867216.25) / 36524.25);
            a = z + 1 + alfa - Math.floor(alfa / 4);
        }
        double b = a + 1524;
        double c = Math.floor((b - 122.1) / 365.25);
        double d = Math.floor(365.25 * c);
        double e = Math.floor((b - d) / 30.6001);
        // Results return through one-element arrays; e of 14 or 15 means January or February,
        // which belong to year c - 4715.
        day[0] = (int)(b - d - Math.floor(30.6001 * e) + f);
        month[0] = (int)(e < 14 ? e - 1 : e - 13);
        year[0] = (int)(month[0] > 2 ? c - 4716 : c - 4715);
    }

    private double radToDeg(double rad) { return rad * (180 / Math.PI); }

    private double normalizeDegrees360(double deg) {
        // Same reduction as modulus with b = 360, so 370 gives 10 and -10 gives 350.
        return deg - 360.0 * Math.floor(deg / 360.0);
    }

    // Solve for eccentric anomaly using Newton-Raphson
    private double solveKepler(double M_deg, double eccentricity) {
        // Solves E - e sin E = M in radians, starting from E = M. Each step subtracts the residual
        // divided by its derivative 1 - e cos E, and the loop stops once the residual is at most
        // 1e-6. Because |E - M| never exceeds e, E stays close to M for the 0.016718 used below.
        double M = toRadians(M_deg);
        double E = M; // initial guess
        double delta;
        do {
            delta = E - eccentricity * Math.sin(E) - M;
            E = E - delta / (1 - eccentricity * Math.cos(E));
        } while (Math.abs(delta) > 1e-6);
        return E;
    }

    /**
     * Returns array: [phase (0..1), illumination fraction (0..1)] followed by five zeros.
     */
    private Double[] computeMoonValues(long timeSeconds, TimeZone timezone) {
        // 0 means "now" (seconds)
        double secondsTime = timeSeconds == 0 ? (System.currentTimeMillis() / 1000) : timeSeconds;
        // d keeps its fraction of a day, so phase follows the exact instant while illumination
        // uses only the date.
        double d = secondsToJulian(secondsTime) - 2444238.5; // days since JD 2444238.5

        // Sun mean anomaly
        double M = normalizeDegrees360(normalizeDegrees360(0.9856473320990837 * d) + 278.83354 - 282.596403);

        // Eccentric anomaly (Newton-Raphson)
        double E = solveKepler(M, 0.016718);

        // 1.0340044870138985 is (1 + e) / (1 - e) for e = 0.016718
        double sqrt = Math.sqrt(1.0340044870138985);
        // True anomaly from tan(v/2) = sqrt((1 + e)/(1 - e)) tan(E/2); atan covers only half a
        // turn, and doubling puts v in (-180, 180).
        double v = radToDeg(Math.atan(sqrt * Math.tan(E / 2))) * 2;
        // The sun's longitude is its true anomaly plus the same perigee longitude, 282.596403,
        // that is subtracted in M.
        double l = normalizeDegrees360(282.596403 + v);
        Math.cos(toRadians(v));
        double l_moon = normalizeDegrees360(13.1763966 * d + 64.975464);
        double m_moon = normalizeDegrees360(l_moon - d * 0.1114041 - 349.383063);
        // Evection and annual-equation corrections; the extra 0.37 sin M term corrects only the
        // anomaly.
        double a_evection = Math.sin(toRadians((l_moon - l) * 2 - m_moon)) * 1.2739;
        double a_annual = Math.sin(toRadians(M)) * 0.1858;
        double m_corrected = m_moon + a_evection - a_annual - Math.sin(toRadians(M)) * 0.37;
        // The moon's true longitude adds the equation of centre (6.2886) and a second-order term
        // on the corrected anomaly.
        double l_corrected = l_moon + a_evection + Math.sin(toRadians(m_corrected)) * 6.2886 - a_annual
                + Math.sin(toRadians(m_corrected * 2)) * 0.214;

        // Moon age as a fraction of the lunation
        double phase = normalizeDegrees360(l_corrected + Math.sin(toRadians(2 * (l_corrected - l))) * 0.6583 - l) / 360.0;
        // Uses the date of secondsTime in timezone, not the exact instant.
        double illumination = computeIllumination(secondsTime, timezone);
        // Only indexes 0 and 1 carry values.
        return new Double[]{ phase, illumination, 0.0, 0.0, 0.0, 0.0, 0.0 };
    }

    /**
     * Returns the epoch-millis times of the phase events between two epoch-second times.
     * The first entry is the index (0..3) of the first event's phase.
     */
    private Long[] findPhaseTimes(double time0, double time1) {
        // A zero bound returns an empty array, and getPhasesInRange then caches an empty list.
        if (time0 == 0 || time1 == 0) return new Long[0];
        double JM0 = secondsToJulian(time0);
        double JMf = secondsToJulian(time1);
        List<Long> phases = new ArrayList<>();

        // Convert to calendar parts
        int[] yr = new int[1], mo = new int[1], dy = new int[1];
        julianToCalendar(JM0, yr, mo, dy);
        // Fractional year from the start's calendar month; for example, month 7 adds (7 - 1)/12 =
        // 0.5.
        double calculatedJulianYear = yr[0] + (mo[0] - 1) * (1.0 / 12.0);
        // Lunation number shortly before time0
        double k = Math.floor((calculatedJulianYear - 1900) * 12.3685) - 2;
        while (true) {
            // The first lunation tried is the floor minus 1, and each pass tries new moon, first
            // quarter, full moon and third quarter in increasing time.
            k += 1.0;
            for (double i : CollectionsKt.listOf(new Double[]{0.0, 0.25, 0.5, 0.75})) {
                double JDE = truePhase(k, i);
                // The first event at or past the end stops the search, so the end is exclusive and
                // the kept times stay in ascending order.
                if (JDE >= JMf) {
                    return phases.toArray(new Long[0]);
                }
                if (JDE >= JM0) {
                    // Before the first kept event comes the index 4 * i, 0 for new moon through 3
                    // for third quarter; a full moon first gives a leading 2.
                    if (phases.isEmpty()) {
                        phases.add((long) (4 * i));
                    }
                    // Converts the Julian date back to epoch millis.
                    phases.add(julianToMillis(JDE));
                }
            }
        }
    }
    // endregion
}
