// Stand-in for play-services-location's Priority (com.google.android.gms.location): the accuracy a
// request asks for. Only the value the app uses.
package com.google.android.gms.location;

public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {
    }
}
