// Stand-in for play-services-location's LocationResult (com.google.android.gms.location): one batch
// of fixes handed to a LocationCallback, oldest first.
package com.google.android.gms.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations == null ? new ArrayList<>() : new ArrayList<>(locations));
    }

    /** The fixes of this batch; the list is the caller's to sort. */
    public List<Location> getLocations() {
        return locations;
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    @Override
    public String toString() {
        return "LocationResult" + Collections.unmodifiableList(locations);
    }
}
