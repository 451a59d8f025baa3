package com.weather.airquality.models.search;

/**
 * A point in degrees.
 */
public class Location {
    public double lat;
    public double lng;

    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
