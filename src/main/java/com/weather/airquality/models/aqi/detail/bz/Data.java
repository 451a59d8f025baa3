package com.weather.airquality.models.aqi.detail.bz;

import com.google.gson.annotations.SerializedName;

/**
 * Represents detailed air quality (AQI) information for a specific location.
 */
public class Data {

    @SerializedName("health_recommendations") private HealthRecommendations healthRecommendations;
    @SerializedName("indexes") private Indexes indexes;
    /**
     * Nothing in this class ties this flag to the other fields. A false value does not guarantee
     * that they are null, and true does not guarantee they are set.
     */
    @SerializedName("data_available") private boolean dataAvailable;
    /**
     * Kept as a raw String and not parsed here, so format handling is up to callers.
     */
    @SerializedName("datetime") private String datetime;
    /**
     * A per-pollutant object here, unlike the List<String> held under the same key in the index
     * classes.
     */
    @SerializedName("pollutants") private Pollutants pollutants;
    /**
     * A plain String. Nothing here checks that it names one of the Indexes fields.
     */
    @SerializedName("default_index") private String defaultIndex;

    /**
     * Gets the datetime information.
     *
     * @return The datetime information.
     */
    public String getDatetime() {
        return datetime;
    }

    /**
     * Gets the default index used for air quality calculations.
     *
     * @return The default index.
     */
    public String getDefaultIndex() {
        return defaultIndex;
    }

    /**
     * Gets health recommendations associated with the air quality data.
     *
     * @return The HealthRecommendations object containing health-related recommendations.
     */
    public HealthRecommendations getHealthRecommendations() {
        return healthRecommendations;
    }

    /**
     * Gets the air quality indexes used for calculations.
     *
     * @return The Indexes object containing air quality index information.
     */
    public Indexes getIndexes() {
        return indexes;
    }

    /**
     * Gets information about pollutants affecting air quality.
     *
     * @return The Pollutants object containing pollutant information.
     */
    public Pollutants getPollutants() {
        return pollutants;
    }

    /**
     * Checks if data is available for the air quality information.
     *
     * @return True if data is available, false otherwise.
     */
    public boolean isDataAvailable() {
        return dataAvailable;
    }
}
