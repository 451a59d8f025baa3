// Stand-in for play-services-location's LocationRequest (com.google.android.gms.location): a request
// for repeated fixes every intervalMillis, for at most durationMillis, answered by the stand-in
// FusedLocationProviderClient.
package com.google.android.gms.location;

public final class LocationRequest {
    private final long intervalMillis;
    private final int priority;
    private final long durationMillis;
    private final int granularity;

    private LocationRequest(long intervalMillis, int priority, long durationMillis, int granularity) {
        this.intervalMillis = intervalMillis;
        this.priority = priority;
        this.durationMillis = durationMillis;
        this.granularity = granularity;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public int getPriority() {
        return priority;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public int getGranularity() {
        return granularity;
    }

    public static final class Builder {
        private final long intervalMillis;
        private int priority = Priority.PRIORITY_HIGH_ACCURACY;
        private long durationMillis = Long.MAX_VALUE;
        private int granularity = Granularity.GRANULARITY_PERMISSION_LEVEL;

        public Builder(long intervalMillis) {
            if (intervalMillis < 0) throw new IllegalArgumentException("intervalMillis must be >= 0");
            this.intervalMillis = intervalMillis;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setDurationMillis(long durationMillis) {
            if (durationMillis <= 0) throw new IllegalArgumentException("durationMillis must be > 0");
            this.durationMillis = durationMillis;
            return this;
        }

        public Builder setGranularity(int granularity) {
            this.granularity = granularity;
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(intervalMillis, priority, durationMillis, granularity);
        }
    }
}
