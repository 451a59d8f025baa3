// Stand-in for play-services-location's LocationServices (com.google.android.gms.location): hands out
// the stand-in FusedLocationProviderClient, which answers from android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
