package com.weather.airquality.models.aqi.detail.bz;

import com.google.gson.annotations.SerializedName;

/**
 * Represents metadata associated with air quality data.
 */
public class Metadata {

    /**
     * The same Indexes type as Data.indexes, but a separate field under metadata rather than data.
     */
    @SerializedName("indexes") // Information about the air quality indexes used
    private Indexes indexes;

    @SerializedName("location") // Information about the location where the air quality is measured
    private Location location;

    /**
     * Kept as a String with no parsing, like Data.datetime, so callers handle the format.
     */
    @SerializedName("timestamp") // Timestamp indicating when the air quality data was recorded
    private String timestamp;

    /**
     * Gets information about the air quality indexes used.
     *
     * @return Information about the air quality indexes.
     */
    public Indexes getIndexes() {
        return indexes;
    }

    /**
     * Gets information about the location where the air quality is measured.
     *
     * @return Information about the location.
     */
    public Location getLocation() {
        return location;
    }

    /**
     * Gets the timestamp indicating when the air quality data was recorded.
     *
     * @return The timestamp of the data.
     */
    public String getTimestamp() {
        return timestamp;
    }
}
