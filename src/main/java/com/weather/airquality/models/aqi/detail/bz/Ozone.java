package com.weather.airquality.models.aqi.detail.bz;

import com.google.gson.annotations.SerializedName;

/**
 * Represents information about ozone (O3).
 */
public class Ozone {

    /**
     * Pollutants stores this under the key and getter o3, while the class is named Ozone.
     */
    @SerializedName("aqi_information") // AQI information specific to ozone (O3)
    private AqiInformation aqiInformation;

    @SerializedName("full_name") // Full name of the pollutant (O3)
    private String fullName;

    /**
     * A double with a separate units string. Nothing here converts units before comparison.
     */
    @SerializedName("concentration") // Concentration information for ozone (O3)
    private Concentration concentration;

    @SerializedName("display_name") // Display name of the pollutant (O3)
    private String displayName;

    /**
     * Free-text sources and effects, neither of which is parsed or validated here.
     */
    @SerializedName("sources_and_effects") // Information about sources and effects of ozone (O3)
    private SourcesAndEffects sourcesAndEffects;

    /**
     * Gets AQI information specific to ozone (O3).
     *
     * @return AQI information for ozone (O3).
     */
    public AqiInformation getAqiInformation() {
        return aqiInformation;
    }

    /**
     * Gets concentration information for ozone (O3).
     *
     * @return Concentration information for ozone (O3).
     */
    public Concentration getConcentration() {
        return concentration;
    }

    /**
     * Gets the display name of the pollutant (O3).
     *
     * @return The display name of ozone (O3).
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Gets the full name of the pollutant (O3).
     *
     * @return The full name of ozone (O3).
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Gets information about the sources and effects of ozone (O3).
     *
     * @return Information about sources and effects of ozone (O3).
     */
    public SourcesAndEffects getSourcesAndEffects() {
        return sourcesAndEffects;
    }
}
