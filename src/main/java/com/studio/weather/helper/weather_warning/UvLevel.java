package com.studio.weather.helper.weather_warning;

import kotlin.Pair;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import android.content.Context;

import java.util.List;

/**
 * fromUvIndex uses its own cut points and never reads these ranges. Editing a range here does not
 * change how an index is classified.
 */
public enum UvLevel {
    LOW(2131232248, 2131100847, 2131100848, 2131886457, 2131886594, 2131231594,
            new Pair<>(0, 2)),
    MODERATE(2131232249, 2131100849, 2131100850, 2131886463, 2131886595, 2131231595,
            new Pair<>(3, 5)),
    HIGH(2131232247, 2131100845, 2131100846, 2131886418, 2131886593, 2131231596,
            new Pair<>(6, 8)),
    VERY_HIGH(2131232250, 2131100851, 2131100852, 2131886598, 2131886596, 2131231592,
            new Pair<>(9, 10)),
    EXTREME(2131232246, 2131100843, 2131100844, 2131886389, 2131886592, 2131231593,
            new Pair<>(11, 100));

    private static final EnumEntries<UvLevel> entries = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();
    private final int badgeRes;
    private final int colorRes;
    private final int descriptionRes;
    private final int iconRes;
    private final int labelRes;
    private final Pair<Integer, Integer> range;
    private final int textColorRes;

    /**
     * Arguments map in this order: icon, color, text color, label, description, badge.
     */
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

    public final int getLevel() {
        return ordinal() + 1;
    }

    public final int getLabelRes() {
        return this.labelRes;
    }

    /**
     * LOW and MODERATE share the default message. Every level returns exactly one message.
     */
    public final List<String> getMessages(Context context) {
        String string;
        switch (this) {
            case HIGH:
                string = context.getString(2131886764);
                break;
            case VERY_HIGH:
                string = context.getString(2131886767);
                break;
            case EXTREME:
                string = context.getString(2131886763);
                break;
            default:
                string = context.getString(2131886765);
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

    /**
     * Returns the shared list of all constants in declaration order.
     */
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

        /**
         * The cut points are half-open: below 3 is LOW, below 6 MODERATE, below 8 HIGH, below 11
         * VERY_HIGH, else EXTREME. For example, 2.9 gives LOW and 7.99 gives HIGH. Negative values
         * give LOW, and NaN fails every comparison, so it gives EXTREME.
         */
        public final UvLevel fromUvIndex(float f) {
            return f < 3.0f ? LOW : f < 6.0f ? MODERATE : f < 8.0f ? HIGH : f < 11.0f ? VERY_HIGH : EXTREME;
        }
    }
}
