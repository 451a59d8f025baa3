package com.studio.weather.ui.dialogs.forecast_info;

import M1.e_2;

import S6.z_2;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public final class ForecastValueFormatter extends e_2 {
    private final String suffix;
    private DecimalFormat decimalFormat;
    private final HashMap<Float, Float> labelOverrides;

    /**
     * Bit 1 of mask replaces postFix with an empty string, and bit 2 drops the overrides. marker
     * is ignored.
     */
    public ForecastValueFormatter(String postFix, HashMap<Float, Float> labelOverrides, int mask, S6.g_2 marker) {
        this((mask & 1) != 0 ? "" : postFix, (mask & 2) != 0 ? null : labelOverrides);
    }

    public ForecastValueFormatter(String postFix, HashMap<Float, Float> labelOverrides) {
        super();
        S6.m_2.f(postFix, "postFix");
        this.suffix = postFix;
        this.labelOverrides = labelOverrides;

        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        // FLOOR rounds toward negative infinity, so 2.68 prints "2.6" and -1.25 prints "-1.3".
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        this.decimalFormat = decimalFormat;
    }

    private final String formatValue(L1.j_2 entry) {
        float val = entry.c();

        HashMap<Float, Float> hashMap = this.labelOverrides;
        if (hashMap != null) {
            // The map is keyed by entry.c(). A missing key keeps the entry's own value.
            Float f = hashMap.get(entry.c());
            if (f != null) {
                val = f.floatValue();
            }
        }

        String separator = this.suffix.length() == 0 ? "" : " ";
        String text;
        // The whole-number test looks at entry.c(), not at the possibly overridden val. When it
        // passes, val is cut to a long, so 7.0 prints "7".
        if (entry.c() == ((long) entry.c())) {
            z_2 instance_high = z_2.a;
            text = String.format(Locale.US, "%d", Arrays.copyOf(new Object[]{Long.valueOf((long) val)}, 1));
            S6.m_2.e(text, "format(...)");
        } else {
            text = this.decimalFormat.format(Float.valueOf(val));
        }
        return separator + text + this.suffix;
    }

    @Override
    public String e(L1.j_2 entry) {
        S6.m_2.f(entry, "entry");
        return formatValue(entry);
    }

    @Override
    public String b(L1.c_2 entry) {
        S6.m_2.f(entry, "barEntry");
        return formatValue(entry);
    }
}
