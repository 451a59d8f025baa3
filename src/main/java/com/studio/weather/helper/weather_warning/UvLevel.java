/*
 * Maps a UV index onto five severity levels and gives each level its icon, badge, colors, label,
 * description and one advice line. Companion.fromUvIndex picks the level from fixed thresholds
 * written directly in the code, not from each constant's range, and the static getUvLevel forwards
 * to it. getEntries exposes all levels in declaration order, and getLevel turns that order into a
 * 1-based rank.
 */
package com.studio.weather.helper.weather_warning;

import com.studio.weather.R;
import kotlin.Pair;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import android.content.Context;

import java.util.List;

public enum UvLevel {
    /**
     * The argument order here differs from the other level enums: icon, primary color, secondary
     * color, label, description, badge, then the range. There is no background drawable.
     */
    LOW(R.drawable.ic_uv_low, R.color.uv_low_primary, R.color.uv_low_secondary, R.string.level_low, R.string.uv_desc_low, R.drawable.badge_uv_low,
            new Pair<>(0, 2)),
    MODERATE(R.drawable.ic_uv_moderate, R.color.uv_moderate_primary, R.color.uv_moderate_secondary, R.string.level_moderate, R.string.uv_desc_moderate, R.drawable.badge_uv_moderate,
            new Pair<>(3, 5)),
    HIGH(R.drawable.ic_uv_high, R.color.uv_high_primary, R.color.uv_high_secondary, R.string.level_high, R.string.uv_desc_high, R.drawable.badge_uv_high,
            new Pair<>(6, 8)),
    VERY_HIGH(R.drawable.ic_uv_very_high, R.color.uv_very_high_primary, R.color.uv_very_high_secondary, R.string.level_very_high, R.string.uv_desc_very_high, R.drawable.badge_uv_very_high,
            new Pair<>(9, 10)),
    EXTREME(R.drawable.ic_uv_extreme, R.color.uv_extreme_primary, R.color.uv_extreme_secondary, R.string.level_extreme, R.string.uv_desc_extreme, R.drawable.badge_uv_extreme,
            new Pair<>(11, 100));

    private static final EnumEntries<UvLevel> entries = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();
    private final int badgeRes;
    private final int colorRes;
    private final int descriptionRes;
    private final int iconRes;
    private final int labelRes;
    private final Pair<Integer, Integer> range;
    /**
     * Receives each level's secondary color resource, while colorRes receives the primary one.
     */
    private final int textColorRes;

    UvLevel(int iconRes, int colorRes, int textColorRes, int labelRes, int descriptionRes, int badgeRes, Pair<Integer, Integer> range) {
        this.iconRes = iconRes;
        this.colorRes = colorRes;
        this.textColorRes = textColorRes;
        this.labelRes = labelRes;
        this.descriptionRes = descriptionRes;
        this.badgeRes = badgeRes;
        this.range = range;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    /**
     * The rank follows declaration order, from LOW at 1 to EXTREME at 5.
     */
    public final int getLevel() {
        return ordinal() + 1;
    }

    public final int getLabelRes() {
        return this.labelRes;
    }

    /**
     * The result is always a one-element list. HIGH, VERY_HIGH and EXTREME each have their own
     * tip, while LOW and MODERATE share the default tip.
     */
    public final List<String> getMessages(Context context) {
        String string;
        switch (this) {
            case HIGH:
                string = context.getString(R.string.uv_tip_high);
                break;
            case VERY_HIGH:
                string = context.getString(R.string.uv_tip_very_high);
                break;
            case EXTREME:
                string = context.getString(R.string.uv_tip_extreme);
                break;
            default:
                string = context.getString(R.string.uv_tip_default);
                break;
        }
        return kotlin.collections.CollectionsKt.listOf(string);
    }

    public final Pair<Integer, Integer> getRange() {
        return this.range;
    }

    public final int getTextColorRes() {
        return this.textColorRes;
    }

    public final int getColorRes() {
        return this.colorRes;
    }

    public final int getBadgeRes() {
        return this.badgeRes;
    }

    public static EnumEntries<UvLevel> getEntries() {
        return entries;
    }

    /** The level of a UV index (Companion.fromUvIndex). */
    public static UvLevel getUvLevel(float uvIndex) {
        return Companion.fromUvIndex(uvIndex);
    }

    public static final class Companion {
        private Companion() {
        }

        public final UvLevel fromUvIndex(float uvIndex) {
            // The thresholds are hard-coded, so editing a range does not change the
            // classification. For example, 2.9 gives LOW, 5.5 gives MODERATE, 7.5 gives HIGH, 10.9
            // gives VERY_HIGH and 11 gives EXTREME. Negative values give LOW.
            return uvIndex < 3.0f ? LOW : uvIndex < 6.0f ? MODERATE : uvIndex < 8.0f ? HIGH : uvIndex < 11.0f ? VERY_HIGH : EXTREME;
        }
    }
}
