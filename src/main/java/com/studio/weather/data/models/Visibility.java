package com.studio.weather.data.models;

/**
 * Visibility units; the settings store the constant's name.
 */
public enum Visibility {
    Km, Mi
}
