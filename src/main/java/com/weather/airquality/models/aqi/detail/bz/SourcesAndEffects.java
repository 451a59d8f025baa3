package com.weather.airquality.models.aqi.detail.bz;

import com.google.gson.annotations.SerializedName;

/**
 * Represents information about the sources and effects of air quality-related factors.
 */
public class SourcesAndEffects {

    /**
     * Both are free-text strings. Nothing here splits or validates them, and either may be null if
     * never assigned.
     */
    @SerializedName("sources") // Sources of air quality-related factors
    private String sources;

    @SerializedName("effects") // Effects of air quality-related factors
    private String effects;

    /**
     * Gets information about the effects of air quality-related factors.
     *
     * @return Information about the effects of air quality-related factors.
     */
    public String getEffects() {
        return effects;
    }

    /**
     * Gets information about the sources of air quality-related factors.
     *
     * @return Information about the sources of air quality-related factors.
     */
    public String getSources() {
        return sources;
    }
}
