/*
 * Classifies a rain chance in whole percent as low, medium or high and pairs each band with its
 * icon, background, color and string resource ids and the advice shown for it.
 * Companion.fromProbability walks the constants in declaration order and returns the first whose
 * range contains the value, and the static getRainProbabilityLevel forwards to it. From the chosen
 * constant, getLevel gives a 1-based rank, and getMessages builds an intro line quoting the given
 * percent followed by tips for that band.
 */
package com.studio.weather.helper.weather_warning;

import com.studio.weather.R;
import kotlin.Pair;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public enum RainProbabilityLevel {
    /**
     * Both bounds are inclusive, and the input is an int, so 0..40, 41..80 and 81..100 leave no
     * gaps between bands.
     */
    LOW(R.drawable.ic_rain_chance_low, R.drawable.bg_rain_chance_low, R.color.rain_chance_low_primary, R.color.rain_chance_low_secondary, R.string.level_low, R.string.rain_chance_low,
            new Pair<>(0, 40)),
    MEDIUM(R.drawable.ic_rain_chance_medium, R.drawable.bg_rain_chance_medium, R.color.rain_chance_medium_primary, R.color.rain_chance_medium_secondary, R.string.level_medium, R.string.rain_chance_medium,
            new Pair<>(41, 80)),
    HIGH(R.drawable.ic_rain_chance_high, R.drawable.bg_rain_chance_high, R.color.rain_chance_high_primary, R.color.rain_chance_high_secondary, R.string.level_high, R.string.rain_chance_high, new Pair<>(81, 100));

    private static final EnumEntries<RainProbabilityLevel> entries = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();
    private final int backgroundRes;
    /**
     * Receives the primary color resource, the third constructor argument of each constant.
     */
    private final int colorRes;
    private final int descriptionRes;
    private final int iconRes;
    private final Pair<Integer, Integer> range;
    private final int nameRes;
    private final int secondaryColorRes;

    public final int getNameRes() {
        return nameRes;
    }

    public final int getSecondaryColorRes() {
        return secondaryColorRes;
    }

    /**
     * Arguments map in this order: icon, background, color, secondary color, name, description,
     * as in HumidityLevel.
     */
    RainProbabilityLevel(int iconRes, int backgroundRes, int colorRes, int secondaryColorRes, int nameRes, int descriptionRes, Pair<Integer, Integer> range) {
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
        this.colorRes = colorRes;
        this.secondaryColorRes = secondaryColorRes;
        this.nameRes = nameRes;
        this.descriptionRes = descriptionRes;
        this.range = range;
    }

    public final int getColorRes() {
        return this.colorRes;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    /**
     * The rank follows declaration order: LOW is 1, MEDIUM is 2 and HIGH is 3.
     */
    public final int getLevel() {
        return ordinal() + 1;
    }

    /**
     * percentString is inserted into the intro as given, so the caller supplies any formatting.
     * The intro always comes first, followed by one tip for LOW, two for MEDIUM and three for
     * HIGH, which makes 2, 3 or 4 lines in total.
     */
    public final List<String> getMessages(Context context, String percentString) {
        // The intro is assembled as prefix, a space, the percent, a period and a space, then the
        // suffix. With a percent of "65" it reads prefix + " 65. " + suffix.
        String intro = context.getString(R.string.rain_intro_prefix) + " " + percentString + ". " + context.getString(R.string.rain_intro_suffix);
        ArrayList<String> messages = new ArrayList<>();
        messages.add(intro);
        switch (this) {
            case LOW:
                messages.add(context.getString(R.string.rain_tip_low));
                break;
            case MEDIUM:
                messages.add(context.getString(R.string.rain_tip_medium_1));
                messages.add(context.getString(R.string.rain_tip_medium_2));
                break;
            case HIGH:
                messages.add(context.getString(R.string.rain_tip_high_1));
                messages.add(context.getString(R.string.rain_tip_high_2));
                messages.add(context.getString(R.string.rain_tip_high_3));
                break;
            default:
                // No current constant reaches this branch; a constant added without its own case
                // would throw here.
                throw new kotlin.NoWhenBranchMatchedException();
        }
        return messages;
    }

    public final int getBackgroundRes() {
        return this.backgroundRes;
    }

    public final Pair<Integer, Integer> getRange() {
        return this.range;
    }

    /** The level of a rain chance in percent (Companion.fromProbability). */
    public static RainProbabilityLevel getRainProbabilityLevel(int probability) {
        return Companion.fromProbability(probability);
    }

    public static final class Companion {
        private Companion() {
        }

        // Falls back to LOW when the value lies in none of the ranges.
        public final RainProbabilityLevel fromProbability(int probability) {
            // For example, 80 matches MEDIUM because 41 <= 80 <= 80, and 81 matches HIGH.
            for (RainProbabilityLevel rainProbabilityLevel : RainProbabilityLevel.values()) {
                if (rainProbabilityLevel.range.getFirst().intValue() <= probability && probability <= rainProbabilityLevel.range.getSecond().intValue()) {
                    return rainProbabilityLevel;
                }
            }
            // This is reached only for values outside 0..100, such as -5 or 120.
            return LOW;
        }
    }
}
