package com.weather.airquality.models.aqi.detail.bz;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the location information for air quality data.
 */
public class Location {

    /**
     * Stored as a plain String; no format or code list is checked here.
     */
    @SerializedName("country") // Country of the location
    private String country;

    /**
     * Gets the country of the location.
     *
     * @return The country.
     */
    public String getCountry() {
        return country;
    }
}
