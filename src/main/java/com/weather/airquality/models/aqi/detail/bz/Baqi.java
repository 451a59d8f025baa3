package com.weather.airquality.models.aqi.detail.bz;

import java.util.List;

import o4.c_2;

/**
 * Represents the BAQI air quality index details.
 */
public class Baqi {

    @c_2("ascending") private boolean ascending;
    @c_2("display_name") private String displayName;
    @c_2("best") private int best;
    /**
     * Typed as Object, unlike CanEc, where the same key is a MaxPrefix. Callers must check the
     * runtime type before reading it.
     */
    @c_2("max_prefix") private Object maxPrefix;
    @c_2("aqi_display") private String aqiDisplay;
    /**
     * A plain int here, while DeuUba and FraAtmo hold the same key as Object. An int cannot
     * express absence and stays 0 unless assigned.
     */
    @c_2("aqi") private int aqi;
    @c_2("dominant_pollutant") private String dominantPollutant;
    @c_2("category") private String category;
    @c_2("color") private String color;
    @c_2("numerical") private boolean numerical;
    @c_2("worst") private int worst;
    /**
     * Pollutant names as plain strings. This is a different type from the Pollutants object that
     * Data holds under the same key name.
     */
    @c_2("pollutants") private List<String> pollutants;
    /**
     * There are no setters or constructor, so these fields change only by assignment from outside
     * the class.
     */
    @c_2("categories") private List<CategoriesItem> categories;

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
