package com.studio.weather.data.models;

/**
 * State of the open-app ad on the splash screen.
 */
public enum OPAStatus {
    NONE, LOADING, COMPLETED
}
