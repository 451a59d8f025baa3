// Stand-in for play-services-location's Granularity (com.google.android.gms.location): how fine the
// delivered fixes are. Only the value the app uses (as fine as the held permission allows).
package com.google.android.gms.location;

public final class Granularity {
    public static final int GRANULARITY_PERMISSION_LEVEL = 0;

    private Granularity() {
    }
}
