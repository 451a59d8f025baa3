package com.weather.airquality.models.aqi.detail.bz;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the BAQI air quality index details.
 */
public class Baqi {

    @SerializedName("ascending") private boolean ascending;
    @SerializedName("display_name") private String displayName;
    @SerializedName("best") private int best;
    /**
     * Typed as Object, unlike CanEc, where the same key is a MaxPrefix. Callers must check the
     * runtime type before reading it.
     */
    @SerializedName("max_prefix") private Object maxPrefix;
    @SerializedName("aqi_display") private String aqiDisplay;
    /**
     * A plain int here, while DeuUba and FraAtmo hold the same key as Object. An int cannot
     * express absence and stays 0 unless assigned.
     */
    @SerializedName("aqi") private int aqi;
    @SerializedName("dominant_pollutant") private String dominantPollutant;
    @SerializedName("category") private String category;
    @SerializedName("color") private String color;
    @SerializedName("numerical") private boolean numerical;
    @SerializedName("worst") private int worst;
    /**
     * Pollutant names as plain strings. This is a different type from the Pollutants object that
     * Data holds under the same key name.
     */
    @SerializedName("pollutants") private List<String> pollutants;
    /**
     * There are no setters or constructor, so these fields change only by assignment from outside
     * the class.
     */
    @SerializedName("categories") private List<CategoriesItem> categories;

    /**
     * Gets the Air Quality Index (AQI) value.
     *
     * @return The AQI value.
     */
    public int getAqi() {
        return aqi;
    }

    /**
     * Gets the AQI display name.
     *
     * @return The AQI display name.
     */
    public String getAqiDisplay() {
        return aqiDisplay;
    }

    /**
     * Gets the best possible AQI value.
     *
     * @return The best possible AQI value.
     */
    public int getBest() {
        return best;
    }

    /**
     * Gets the list of AQI categories.
     *
     * @return The list of AQI categories.
     */
    public List<CategoriesItem> getCategories() {
        // Returns the stored list itself, not a copy, so a caller that changes it changes this
        // object.
        return categories;
    }

    /**
     * Gets the AQI category.
     *
     * @return The AQI category.
     */
    public String getCategory() {
        return category;
    }

    /**
     * Gets the color code associated with the AQI.
     *
     * @return The color code.
     */
    public String getColor() {
        return color;
    }

    /**
     * Gets the display name of the BAQI index.
     *
     * @return The display name.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Gets the dominant pollutant contributing to the AQI.
     *
     * @return The dominant pollutant.
     */
    public String getDominantPollutant() {
        return dominantPollutant;
    }

    /**
     * Gets the maximum prefix for AQI.
     *
     * @return The maximum AQI prefix.
     */
    public Object getMaxPrefix() {
        return maxPrefix;
    }

    /**
     * Gets the list of pollutants contributing to the AQI.
     *
     * @return The list of pollutants.
     */
    public List<String> getPollutants() {
        return pollutants;
    }

    /**
     * Gets the worst possible AQI value.
     *
     * @return The worst possible AQI value.
     */
    public int getWorst() {
        return worst;
    }

    /**
     * Checks if the AQI values are ascending.
     *
     * @return True if AQI values are ascending, false otherwise.
     */
    public boolean isAscending() {
        return ascending;
    }

    /**
     * Checks if the AQI index is numerical.
     *
     * @return True if the AQI index is numerical, false otherwise.
     */
    public boolean isNumerical() {
        return numerical;
    }
}
