package com.weather.airquality.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The air-quality module's own preferences.
 */
public final class PreferencesHelper {
    private static final String FILE = "air_quality_module";
    private static final String KEY_BZ = "bz_key";
    /** Placeholder like the app's other keys (TOH_KEY); a key stored under bz_key replaces it. */
    private static final String DEFAULT_BZ_KEY = "TOH_KEY";

    private final SharedPreferences preferences;

    public PreferencesHelper(Context context) {
        this.preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The BreezoMeter key sent with every current-conditions request. */
    public String getBzKey() {
        return preferences.getString(KEY_BZ, DEFAULT_BZ_KEY);
    }
}
