package com.weather.airquality.models.aqi.detail.bz;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Represents information about air quality (AQI) in France (FRA) and the Atmo index.
 */
public class FraAtmo {

    @SerializedName("ascending") private boolean ascending;
    @SerializedName("display_name") private String displayName;
    @SerializedName("best") private int best;
    /**
     * Object, like most index classes; only CanEc gives this key the MaxPrefix type.
     */
    @SerializedName("max_prefix") private Object maxPrefix;
    /**
     * Object rather than String, so it needs a type check before display.
     */
    @SerializedName("aqi_display") private Object aqiDisplay;
    /**
     * Held as Object, not int as in GbrDefra or UsaEpa. Test the runtime type before doing
     * arithmetic on it.
     */
    @SerializedName("aqi") private Object aqi;
    @SerializedName("dominant_pollutant") private String dominantPollutant;
    @SerializedName("category") private String category;
    @SerializedName("color") private String color;
    @SerializedName("numerical") private boolean numerical;
    @SerializedName("worst") private int worst;
    @SerializedName("pollutants") private List<String> pollutants;
    @SerializedName("categories") private List<CategoriesItem> categories;

    /**
     * Gets the Air Quality Index (AQI) value.
     *
     * @return The AQI value.
     */
    public Object getAqi() {
        // Returns the field unchanged, possibly null; nothing here converts it to a number.
        return aqi;
    }

    /**
     * Gets the AQI display name.
     *
     * @return The AQI display name.
     */
    public Object getAqiDisplay() {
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
        // Returns the stored list itself, so a caller that modifies it modifies this object.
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
     * Gets the display name of the FRA Atmo index.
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
