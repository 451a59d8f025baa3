package com.weather.airquality.models.aqi.detail.bz;

import o4.c_2;

/**
 * Represents the concentration of a substance.
 */
public class Concentration {

    /**
     * Meaningful only together with units. Nothing here converts units or checks the sign.
     */
    @c_2("value") private double value;
    @c_2("units") private String units;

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
