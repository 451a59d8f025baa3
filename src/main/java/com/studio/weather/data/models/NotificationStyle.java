package com.studio.weather.data.models;

/**
 * Layouts of the ongoing notification; the settings store the constant's name.
 */
public enum NotificationStyle {
    HOURLY, DAILY, NORMAL
}
