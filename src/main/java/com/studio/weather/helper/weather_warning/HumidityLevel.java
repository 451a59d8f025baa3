/*
 * Classifies a humidity percentage into one of three bands and pairs each band with the drawable,
 * color and string resource ids and the advice lines the UI shows for it. Each constant stores its
 * resources and a whole-number range. Companion.fromHumidity scans the constants in declaration
 * order and picks the first range that holds the value, and the static getHumidityLevel forwards
 * to it. Callers classify first, then read ranks, resources and localized tips from the returned
 * constant.
 */
package com.studio.weather.helper.weather_warning;

import com.studio.weather.R;
import kotlin.Pair;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import android.content.Context;

import java.util.List;

public enum HumidityLevel {
    /**
     * The ranges must stay contiguous whole numbers, because fromHumidity lowers each lower bound
     * by one to cover fractions. A gap such as 40 followed by 42 would leave values in (40, 41]
     * unmatched, and they would fall back to DRY.
     */
    DRY(R.drawable.ic_humidity_dry, R.drawable.bg_humidity_dry, R.color.humidity_dry_primary, R.color.humidity_dry_secondary, R.string.humidity_dry, R.string.humidity_dry_desc,
            new Pair<>(0, 40)),
    GOOD(R.drawable.ic_humidity_good, R.drawable.bg_humidity_good, R.color.humidity_good_primary, R.color.humidity_good_secondary, R.string.level_good, R.string.humidity_good_desc,
            new Pair<>(41, 70)),
    TOO_HUMID(R.drawable.ic_humidity_too_humid, R.drawable.bg_humidity_too_humid, R.color.humidity_too_humid_primary, R.color.humidity_too_humid_secondary, R.string.humidity_too_humid, R.string.humidity_too_humid_desc,
            new Pair<>(71, 100));

    private static final EnumEntries<HumidityLevel> entries = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();
    private final int backgroundRes;
    private final int descriptionRes;
    private final int nameRes;
    private final int iconRes;
    /**
     * Bounds in percent: first is the lower bound, second the inclusive upper bound.
     */
    private final Pair<Integer, Integer> range;
    private final int secondaryColorRes;
    private final int primaryColorRes;

    public final int getSecondaryColorRes() {
        return secondaryColorRes;
    }

    public final int getPrimaryColorRes() {
        return primaryColorRes;
    }

    /**
     * Arguments map in this order: icon, background, primary color, secondary color, name,
     * description. RainProbabilityLevel has the same order.
     */
    HumidityLevel(int iconRes, int backgroundRes, int primaryColorRes, int secondaryColorRes, int nameRes, int descriptionRes, Pair<Integer, Integer> range) {
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
        this.primaryColorRes = primaryColorRes;
        this.secondaryColorRes = secondaryColorRes;
        this.nameRes = nameRes;
        this.descriptionRes = descriptionRes;
        this.range = range;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    /**
     * The rank comes from declaration order, so DRY is 1, GOOD is 2 and TOO_HUMID is 3. Reordering
     * the constants changes these ranks and also the order in which fromHumidity scans them.
     */
    public final int getLevel() {
        return ordinal() + 1;
    }

    /**
     * Each call resolves the tips from the context, so they follow its locale. DRY and TOO_HUMID
     * give four lines each, and GOOD gives one.
     */
    public final List<String> getMessages(Context context) {
        switch (this) {
            case DRY:
                return kotlin.collections.CollectionsKt.listOf(new String[]{context.getString(R.string.humidity_dry_tip_1), context.getString(R.string.humidity_dry_tip_2), context.getString(R.string.humidity_dry_tip_3), context.getString(R.string.humidity_dry_tip_4)});
            case GOOD:
                return kotlin.collections.CollectionsKt.listOf(context.getString(R.string.humidity_good_tip));
            case TOO_HUMID:
                return kotlin.collections.CollectionsKt.listOf(new String[]{context.getString(R.string.humidity_too_humid_tip_1), context.getString(R.string.humidity_too_humid_tip_2), context.getString(R.string.humidity_too_humid_tip_3), context.getString(R.string.humidity_too_humid_tip_4)});
            default:
                // No current constant reaches this branch; a constant added without its own case
                // would throw here.
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    public final int getBackgroundRes() {
        return this.backgroundRes;
    }

    public final int getNameRes() {
        return this.nameRes;
    }

    public final Pair<Integer, Integer> getRange() {
        return this.range;
    }

    /** The level of a humidity in percent (Companion.fromHumidity). */
    public static HumidityLevel getHumidityLevel(double humidity) {
        return Companion.fromHumidity(humidity);
    }

    public static final class Companion {
        private Companion() {
        }

        // Falls back to DRY when the value lies in none of the ranges.
        public final HumidityLevel fromHumidity(double humidity) {
            // With the declared ranges, the matches are DRY for -1 < h <= 40, GOOD for 40 < h <=
            // 70 and TOO_HUMID for 70 < h <= 100. For example, 70.3 fails DRY and GOOD and matches
            // TOO_HUMID.
            for (HumidityLevel humidityLevel : HumidityLevel.values()) {
                // The upper bound is inclusive, and the lower bound admits any fractional humidity
                // above the previous whole-number range.
                if (humidityLevel.range.getFirst().intValue() - 1 < humidity && humidity <= humidityLevel.range.getSecond().intValue()) {
                    return humidityLevel;
                }
            }
            // This is reached for values outside (-1, 100], for example 100.5 or -3.
            return DRY;
        }
    }
}
