package com.weather.airquality.models.aqi.detail.bz;

import o4.c_2;

/**
 * Represents information about the sources and effects of air quality-related factors.
 */
public class SourcesAndEffects {

    /**
     * Both are free-text strings. Nothing here splits or validates them, and either may be null if
     * never assigned.
     */
    @c_2("sources") // Sources of air quality-related factors
    private String sources;

    @c_2("effects") // Effects of air quality-related factors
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
