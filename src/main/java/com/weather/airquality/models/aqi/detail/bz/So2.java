package com.weather.airquality.models.aqi.detail.bz;

import com.google.gson.annotations.SerializedName;

/**
 * Represents information about sulfur dioxide (SO2).
 */
public class So2 {

    /**
     * Mirrors the fields of Co, No2, Ozone, Pm10 and Pm25 without a shared supertype, so shared
     * handling must cover each class.
     */
    @SerializedName("aqi_information") // AQI information specific to sulfur dioxide (SO2)
    private AqiInformation aqiInformation;

    @SerializedName("full_name") // Full name of the pollutant (SO2)
    private String fullName;

    /**
     * The value means little without its units string. No conversion or range check happens here.
     */
    @SerializedName("concentration") // Concentration information for sulfur dioxide (SO2)
    private Concentration concentration;

    @SerializedName("display_name") // Display name of the pollutant (SO2)
    private String displayName;

    /**
     * Free-text sources and effects, null unless assigned.
     */
    @SerializedName("sources_and_effects") // Information about sources and effects of sulfur dioxide (SO2)
    private SourcesAndEffects sourcesAndEffects;

    /**
     * Gets AQI information specific to sulfur dioxide (SO2).
     *
     * @return AQI information for sulfur dioxide (SO2).
     */
    public AqiInformation getAqiInformation() {
        return aqiInformation;
    }

    /**
     * Gets concentration information for sulfur dioxide (SO2).
     *
     * @return Concentration information for sulfur dioxide (SO2).
     */
    public Concentration getConcentration() {
        return concentration;
    }

    /**
     * Gets the display name of the pollutant (SO2).
     *
     * @return The display name of sulfur dioxide (SO2).
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Gets the full name of the pollutant (SO2).
     *
     * @return The full name of sulfur dioxide (SO2).
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Gets information about the sources and effects of sulfur dioxide (SO2).
     *
     * @return Information about sources and effects of sulfur dioxide (SO2).
     */
    public SourcesAndEffects getSourcesAndEffects() {
        return sourcesAndEffects;
    }
}
