/*
 * Pairs a timestamp with a non-null number; the chart views plot the number at each list position
 * and add the timestamp to their timeline labels.
 */
package com.studio.weather.ui.dialogs.forecast_info;

public class TimedValue {
    private long timestamp;
    private final Number value;

    public TimedValue(long timestamp, Number value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        this.timestamp = timestamp;
        this.value = value;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final Number getValue() {
        return this.value;
    }
}
