package com.studio.weather.ui.search.models;

/**
 * A point of a Google Geocoding result (geometry.location).
 */
public class Location {
    public double lat;
    public double lng;
}
