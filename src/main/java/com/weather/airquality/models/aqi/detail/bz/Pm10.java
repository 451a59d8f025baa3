package com.weather.airquality.models.aqi.detail.bz;

import com.google.gson.annotations.SerializedName;

/**
 * Represents information about particulate matter less than 10 micrometers in diameter (PM10).
 */
public class Pm10 {

    /**
     * Has the same five fields as the other pollutant classes, with no common supertype. Any
     * change to this shape has to be repeated in each class.
     */
    @SerializedName("aqi_information") // AQI information specific to PM10
    private AqiInformation aqiInformation;

    @SerializedName("full_name") //  Full name of the particulate matter (e.g., PM10)
    private String fullName;

    /**
     * The value is only comparable with other readings once their units strings agree.
     */
    @SerializedName("concentration") // Concentration information for particulate matter (PM10)
    private Concentration concentration;

    @SerializedName("display_name") // Display name of the particulate matter (e.g., PM10)
    private String displayName;

    /**
     * Null unless assigned. Callers must check it before reading sources or effects.
     */
    @SerializedName("sources_and_effects") // Information about sources and effects of particulate matter (PM10)
    private SourcesAndEffects sourcesAndEffects;

    /**
     * Gets AQI information specific to particulate matter (PM10).
     *
     * @return AQI information for particulate matter (PM10).
     */
    public AqiInformation getAqiInformation() {
        return aqiInformation;
    }

    /**
     * Gets concentration information for particulate matter (PM10).
     *
     * @return Concentration information for particulate matter (PM10).
     */
    public Concentration getConcentration() {
        return concentration;
    }

    /**
     * Gets the display name of the particulate matter (e.g., PM10).
     *
     * @return The display name of the particulate matter (e.g., PM10).
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Gets the full name of the particulate matter (e.g., PM10).
     *
     * @return The full name of the particulate matter (e.g., PM10).
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Gets information about the sources and effects of particulate matter (e.g., PM10).
     *
     * @return Information about sources and effects of particulate matter (e.g., PM10).
     */
    public SourcesAndEffects getSourcesAndEffects() {
        return sourcesAndEffects;
    }
}
