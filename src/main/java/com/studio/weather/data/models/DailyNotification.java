package com.studio.weather.data.models;

/**
 * Time of day of a daily notification (24-hour clock).
 */
public class DailyNotification {
    public int hours = 8;
    public int minutes = 0;
}
