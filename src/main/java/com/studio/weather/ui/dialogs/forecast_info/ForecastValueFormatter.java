/*
 * Turns chart entry values into label text. An optional map can replace an entry's y value, whole
 * numbers print without decimals, other values are floored to one decimal place, and a unit suffix
 * is appended after a space. Point labels and bar labels both go through the same formatValue
 * path.
 */
package com.studio.weather.ui.dialogs.forecast_info;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public final class ForecastValueFormatter extends ValueFormatter {
    private final String suffix;
    /**
     * The pattern "#.#" with FLOOR rounding keeps at most one decimal and rounds toward negative
     * infinity: 3.78 gives "3.7" and -2.35 gives "-2.4". It uses the default locale's decimal
     * separator.
     */
    private DecimalFormat decimalFormat;
    private final HashMap<Float, Float> labelOverrides;

    public ForecastValueFormatter(String postFix, HashMap<Float, Float> labelOverrides, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bit 1 of mask replaces postFix with an empty string, and bit 2 replaces labelOverrides
        // with null; marker is not read.
        this((mask & 1) != 0 ? "" : postFix, (mask & 2) != 0 ? null : labelOverrides);
    }

    public ForecastValueFormatter(String postFix, HashMap<Float, Float> labelOverrides) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(postFix, "postFix");
        this.suffix = postFix;
        // May be null, in which case every label uses the entry's own y value.
        this.labelOverrides = labelOverrides;

        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        this.decimalFormat = decimalFormat;
    }

    private final String formatValue(Entry entry) {
        float val = entry.getY();

        HashMap<Float, Float> hashMap = this.labelOverrides;
        if (hashMap != null) {
            // The map is keyed by entry.getY(). A missing key keeps the entry's own value.
            Float f = hashMap.get(entry.getY());
            if (f != null) {
                val = f.floatValue();
            }
        }

        // An empty suffix adds no space; with the suffix "mm", a value of 3.78 becomes "3.7 mm".
        String separator = this.suffix.length() == 0 ? "" : " ";
        String text;
        // The whole-number test looks at the possibly overridden val. When it
        // passes, val is cut to a long, so 7.0 prints "7".
        if (val == ((long) val)) {
            kotlin.jvm.internal.StringCompanionObject instance_high = kotlin.jvm.internal.StringCompanionObject.INSTANCE;
            // Locale.US keeps the digits Western Arabic whatever the device locale.
            text = String.format(Locale.US, "%d", Arrays.copyOf(new Object[]{Long.valueOf((long) val)}, 1));
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "format(...)");
        } else {
            text = this.decimalFormat.format(Float.valueOf(val));
        }
        return text + separator + this.suffix;
    }

    @Override
    public String getPointLabel(Entry entry) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entry, "entry");
        return formatValue(entry);
    }

    @Override
    public String getBarLabel(BarEntry entry) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entry, "barEntry");
        return formatValue(entry);
    }
}
