package com.weather.airquality.v2.entity;

import java.util.ArrayList;

/**
 * A monitor's position as the V2 service writes it: a GeoJSON point, coordinates [longitude,
 * latitude].
 */
public class Location {
    private String type;
    private ArrayList<Double> coordinates;

    public Location(String type, ArrayList<Double> coordinates) {
        this.type = type;
        this.coordinates = coordinates;
    }

    /** The point as latitude and longitude; (0, 0) when the coordinates are missing. */
    public com.weather.airquality.models.search.Location getLocation() {
        if (coordinates == null || coordinates.size() < 2) {
            return new com.weather.airquality.models.search.Location(0, 0);
        }
        return new com.weather.airquality.models.search.Location(coordinates.get(1), coordinates.get(0));
    }
}
