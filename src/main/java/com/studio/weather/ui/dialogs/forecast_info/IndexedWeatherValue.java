/*
 * A timed forecast value that also carries a metric type, an integer index and a status string;
 * TimelineValue's parent TimedValue keeps the timestamp and value.
 */
package com.studio.weather.ui.dialogs.forecast_info;

public final class IndexedWeatherValue extends TimedValue {
    private final ForecastInfoType indexType;
    private final int index;
    private final String statusString;

    /**
     * Timestamp and value go to TimedValue; the other three are stored as given and never changed
     * afterwards.
     */
    public IndexedWeatherValue(ForecastInfoType weatherInfoIndexType, long timestamp, Number value, int index, String status) {
        super(timestamp, value);
        this.indexType = weatherInfoIndexType;
        this.index = index;
        this.statusString = status;
    }

    public final int getIndex() {
        return this.index;
    }

    public final String getStatus() {
        return this.statusString;
    }

    public final ForecastInfoType getIndexType() {
        return this.indexType;
    }
}
