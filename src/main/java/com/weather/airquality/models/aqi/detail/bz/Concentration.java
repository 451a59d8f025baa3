package com.weather.airquality.models.aqi.detail.bz;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the concentration of a substance.
 */
public class Concentration {

    /**
     * Meaningful only together with units. Nothing here converts units or checks the sign.
     */
    @SerializedName("value") private double value;
    @SerializedName("units") private String units;

    /**
     * Gets the units in which the concentration is measured.
     *
     * @return The units of concentration measurement.
     */
    public String getUnits() {
        return units;
    }

    /**
     * Gets the concentration value.
     *
     * @return The concentration value.
     */
    public double getValue() {
        return value;
    }
}
