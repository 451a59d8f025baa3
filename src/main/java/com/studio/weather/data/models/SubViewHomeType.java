package com.studio.weather.data.models;

/**
 * The cards of the home page; SubViewHome.type holds the constant's name.
 */
public enum SubViewHomeType {
    HOURLY, DAILY, DETAILS, WIND_PRESSURE, PRECIPITATION, SUN_MOON, AIR_QUALITY, RADAR
}
