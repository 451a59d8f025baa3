package com.weather.airquality.v2.entity;

/**
 * A monitoring station near a place: its name and position.
 */
public class Station {
    public String name;
    public Location location;
}
