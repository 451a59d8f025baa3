package com.weather.airquality.models.aqi.detail.bz;

import com.google.gson.annotations.SerializedName;

/**
 * Represents information about carbon monoxide (CO).
 */
public class Co {

    /**
     * Has the same five fields as No2, Ozone, Pm10, Pm25 and So2 but no shared supertype. Code
     * over all pollutants must handle each class separately.
     */
    @SerializedName("aqi_information") private AqiInformation aqiInformation;
    @SerializedName("full_name") private String fullName;
    /**
     * A double paired with a units string. Two values compare only when their units match.
     */
    @SerializedName("concentration") private Concentration concentration;
    @SerializedName("display_name") private String displayName;
    @SerializedName("sources_and_effects") private SourcesAndEffects sourcesAndEffects;

    /**
     * Gets the Air Quality Index (AQI) information associated with CO.
     *
     * @return The AqiInformation object containing AQI details.
     */
    public AqiInformation getAqiInformation() {
        return aqiInformation;
    }

    /**
     * Gets the concentration level of CO.
     *
     * @return The Concentration object containing CO concentration details.
     */
    public Concentration getConcentration() {
        return concentration;
    }

    /**
     * Gets the display name of the carbon monoxide.
     *
     * @return The display name.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Gets the full name of the carbon monoxide.
     *
     * @return The full name.
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Gets information about the sources and effects of carbon monoxide.
     *
     * @return The SourcesAndEffects object containing source and effect details.
     */
    public SourcesAndEffects getSourcesAndEffects() {
        return sourcesAndEffects;
    }
}
