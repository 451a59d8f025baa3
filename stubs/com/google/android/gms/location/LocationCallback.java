// Stand-in for play-services-location's LocationCallback (com.google.android.gms.location): receives
// the batches of a FusedLocationProviderClient.requestLocationUpdates.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
