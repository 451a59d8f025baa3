package com.weather.airquality.models.aqi.detail.bz;

import com.google.gson.annotations.SerializedName;

/**
 * Represents information about particulate matter less than 2.5 micrometers in diameter (PM2.5).
 */
public class Pm25 {

    /**
     * Only the BAQI block is reachable through AqiInformation. The other indexes for this
     * pollutant are not reachable here.
     */
    @SerializedName("aqi_information") // AQI information specific to particulate matter (PM2.5)
    private AqiInformation aqiInformation;

    @SerializedName("full_name") // Full name of the particulate matter (PM2.5)
    private String fullName;

    /**
     * A double paired with a units string; nothing here normalises units across pollutants.
     */
    @SerializedName("concentration") //  Concentration information for particulate matter (PM2.5)
    private Concentration concentration;

    @SerializedName("display_name") // Display name of the particulate matter (PM2.5)
    private String displayName;

    /**
     * Both of its strings are free text, and each may be null if never assigned.
     */
    @SerializedName("sources_and_effects") // Information about sources and effects of particulate matter (PM2.5)
    private SourcesAndEffects sourcesAndEffects;

    /**
     * Gets AQI information specific to particulate matter (PM2.5).
     *
     * @return AQI information for particulate matter (PM2.5).
     */
    public AqiInformation getAqiInformation() {
        return aqiInformation;
    }

    /**
     * Gets concentration information for particulate matter (PM2.5).
     *
     * @return Concentration information for particulate matter (PM2.5).
     */
    public Concentration getConcentration() {
        return concentration;
    }

    /**
     * Gets the display name of the particulate matter (PM2.5).
     *
     * @return The display name of the particulate matter (PM2.5).
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Gets the full name of the particulate matter (PM2.5).
     *
     * @return The full name of the particulate matter (PM2.5).
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Gets information about the sources and effects of particulate matter (PM2.5).
     *
     * @return Information about sources and effects of particulate matter (PM2.5).
     */
    public SourcesAndEffects getSourcesAndEffects() {
        return sourcesAndEffects;
    }
}
