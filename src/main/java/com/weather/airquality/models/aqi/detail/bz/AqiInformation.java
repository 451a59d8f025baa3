package com.weather.airquality.models.aqi.detail.bz;

import com.google.gson.annotations.SerializedName;

/**
 * Represents air quality (AQI) information for a pollutant.
 */
public class AqiInformation {

    /**
     * Holds only the BAQI block. The other indexes for a location are reached through Indexes, not
     * through this class.
     */
    @SerializedName("baqi") // Annotation to map the JSON property to the Baqi object
    private Baqi baqi;

    /**
     * Gets the BAQI information.
     *
     * @return The Baqi object containing BAQI details.
     */
    public Baqi getBaqi() {
        return baqi;
    }
}
