package utils;

import android.content.Context;

import app.weather.util.DateUtils;

/**
 * Which name a resolved place shows: the full name while GPS is on (a precise fix), the short
 * one otherwise, the rule LocationDetector follows for the current address.
 */
public final class AddressPreferences {
    private AddressPreferences() {
    }

    public static boolean isFullAddressEnabled(Context context) {
        return DateUtils.isGpsEnabled(context);
    }
}
