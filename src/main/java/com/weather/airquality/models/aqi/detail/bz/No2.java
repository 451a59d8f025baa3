package com.weather.airquality.models.aqi.detail.bz;

import com.google.gson.annotations.SerializedName;

/**
 * Represents information about nitrogen dioxide (NO2).
 */
public class No2 {

    /**
     * Its AqiInformation exposes only the BAQI block, so the other indexes for this pollutant are
     * not reachable here.
     */
    @SerializedName("aqi_information") // AQI information specific to NO2
    private AqiInformation aqiInformation;

    @SerializedName("full_name") // Full name of the pollutant (NO2)
    private String fullName;

    /**
     * Value and units come as a pair. Compare concentrations only after checking that the units
     * match.
     */
    @SerializedName("concentration") // Concentration information for NO2
    private Concentration concentration;

    @SerializedName("display_name") // Display name of the pollutant (NO2)
    private String displayName;

    /**
     * Holds two free-text strings and is null unless assigned.
     */
    @SerializedName("sources_and_effects") // Information about sources and effects of NO2 pollution
    private SourcesAndEffects sourcesAndEffects;

    /**
     * Gets AQI information specific to nitrogen dioxide (NO2).
     *
     * @return AQI information for NO2.
     */
    public AqiInformation getAqiInformation() {
        return aqiInformation;
    }

    /**
     * Gets concentration information for nitrogen dioxide (NO2).
     *
     * @return Concentration information for NO2.
     */
    public Concentration getConcentration() {
        return concentration;
    }

    /**
     * Gets the display name of the pollutant (NO2).
     *
     * @return The display name of NO2.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Gets the full name of the pollutant (NO2).
     *
     * @return The full name of NO2.
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Gets information about the sources and effects of nitrogen dioxide (NO2) pollution.
     *
     * @return Information about sources and effects of NO2 pollution.
     */
    public SourcesAndEffects getSourcesAndEffects() {
        return sourcesAndEffects;
    }
}
