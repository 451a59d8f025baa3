package com.weather.airquality.models.aqi.detail.bz;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a category item in the air quality index (AQI).
 */
public class CategoriesItem {

    @SerializedName("color") private String color;
    @SerializedName("name") private String name;
    /**
     * Boxed Integers, so elements can be null. Nothing here enforces the list length or ordering.
     */
    @SerializedName("range") private List<Integer> range;

    /**
     * Gets the color associated with the category.
     *
     * @return The color code.
     */
    public String getColor() {
        return color;
    }

    /**
     * Gets the name of the category.
     *
     * @return The category name.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the range of values associated with the category.
     *
     * @return The range of values.
     */
    public List<Integer> getRange() {
        // Returns the stored list itself; callers that modify it modify this item.
        return range;
    }
}
