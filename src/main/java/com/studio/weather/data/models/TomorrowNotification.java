package com.studio.weather.data.models;

/**
 * Time of day of the tomorrow-forecast notification (24-hour clock); a new one is the default.
 */
public class TomorrowNotification {
    public int hours = 20;
    public int minutes = 0;
}
