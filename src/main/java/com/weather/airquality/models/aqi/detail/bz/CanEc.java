package com.weather.airquality.models.aqi.detail.bz;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Represents air quality (AQI) information specific to Canada (CAN) and the Environment Canada (EC) index.
 */
public class CanEc {

    @SerializedName("ascending") private boolean ascending;
    @SerializedName("display_name") private String displayName;
    @SerializedName("best") private int best;
    /**
     * The only index class that types this key as MaxPrefix; the others hold it as Object. That
     * lets callers reach its values without a cast.
     */
    @SerializedName("max_prefix") private MaxPrefix maxPrefix;
    @SerializedName("aqi_display") private String aqiDisplay;
    /**
     * An int cannot represent a missing value; if nothing assigns it, it keeps the Java default of
     * 0.
     */
    @SerializedName("aqi") private int aqi;
    @SerializedName("dominant_pollutant") private String dominantPollutant;
    @SerializedName("category") private String category;
    @SerializedName("color") private String color;
    @SerializedName("numerical") private boolean numerical;
    @SerializedName("worst") private int worst;
    @SerializedName("pollutants") private List<String> pollutants;
    /**
     * No setters exist, so values reach these fields only through direct assignment.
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
        // Returns the stored list itself, so changes made by a caller show up in this object.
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
     * Gets the display name of the CAN EC index.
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
    public MaxPrefix getMaxPrefix() {
        // Null unless something assigns the field. Check it before calling getMaxAqi or getPrefix.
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
