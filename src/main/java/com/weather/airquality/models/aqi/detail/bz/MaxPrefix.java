package com.weather.airquality.models.aqi.detail.bz;

import com.google.gson.annotations.SerializedName;

/**
 * Represents information about the maximum Air Quality Index (AQI) and its prefix.
 */
public class MaxPrefix {

    /**
     * Only CanEc holds this type. The other index classes keep the same key as an untyped Object,
     * so they need a cast.
     */
    @SerializedName("max_aqi")
    private int maxAqi;

    @SerializedName("prefix")
    private String prefix;

    /**
     * Gets the maximum Air Quality Index (AQI).
     *
     * @return The maximum AQI value.
     */
    public int getMaxAqi() {
        return maxAqi;
    }

    /**
     * Gets the prefix associated with the maximum AQI.
     *
     * @return The prefix for the maximum AQI.
     */
    public String getPrefix() {
        return prefix;
    }
}
