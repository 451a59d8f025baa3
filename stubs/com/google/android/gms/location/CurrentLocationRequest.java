// Stand-in for play-services-location's CurrentLocationRequest (com.google.android.gms.location): a
// one-shot request for a fresh fix, answered by the stand-in FusedLocationProviderClient.
package com.google.android.gms.location;

public final class CurrentLocationRequest {
    private final int priority;
    private final long durationMillis;
    private final int granularity;

    private CurrentLocationRequest(int priority, long durationMillis, int granularity) {
        this.priority = priority;
        this.durationMillis = durationMillis;
        this.granularity = granularity;
    }

    public int getPriority() {
        return priority;
    }

    /** How long the request may wait for a fix before it answers null. */
    public long getDurationMillis() {
        return durationMillis;
    }

    public int getGranularity() {
        return granularity;
    }

    public static final class Builder {
        private int priority = Priority.PRIORITY_HIGH_ACCURACY;
        private long durationMillis = Long.MAX_VALUE;
        private int granularity = Granularity.GRANULARITY_PERMISSION_LEVEL;

        public Builder() {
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

        public CurrentLocationRequest build() {
            return new CurrentLocationRequest(priority, durationMillis, granularity);
        }
    }
}
