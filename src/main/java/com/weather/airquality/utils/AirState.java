package com.weather.airquality.utils;

import android.content.Context;

import com.studio.weather.R;

import kotlin.Pair;

/**
 * The US EPA air-quality levels, in rising order. A value belongs to the last level whose lower
 * bound it reaches: 0-50 good, 51-100 moderate, 101-150 unhealthy for sensitive groups, 151-200
 * unhealthy, 201-300 very unhealthy, 301 and above hazardous.
 */
public enum AirState {
    GOOD(0, 50, R.string.aqi_level_good, R.string.aqi_level_good_description,
            R.color.aqi_good, R.color.aqi_good_light, R.drawable.ic_aqi_status_good),
    MODERATE(51, 100, R.string.aqi_level_moderate, R.string.aqi_level_moderate_description,
            R.color.aqi_moderate, R.color.aqi_moderate_light, R.drawable.ic_aqi_status_moderate),
    UNHEALTHY_FOR_SENSITIVE_GROUPS(101, 150, R.string.aqi_level_sensitive, R.string.aqi_level_sensitive_description,
            R.color.aqi_sensitive, R.color.aqi_sensitive_light, R.drawable.ic_aqi_status_sensitive),
    UNHEALTHY(151, 200, R.string.aqi_level_unhealthy, R.string.aqi_level_unhealthy_description,
            R.color.aqi_unhealthy, R.color.aqi_unhealthy_light, R.drawable.ic_aqi_status_unhealthy),
    VERY_UNHEALTHY(201, 300, R.string.aqi_level_very_unhealthy, R.string.aqi_level_very_unhealthy_description,
            R.color.aqi_very_unhealthy, R.color.aqi_very_unhealthy_light, R.drawable.ic_aqi_status_very_unhealthy),
    HAZARDOUS(301, 500, R.string.aqi_level_hazardous, R.string.aqi_level_hazardous_description,
            R.color.aqi_hazardous, R.color.aqi_hazardous_light, R.drawable.ic_aqi_status_hazardous);

    private final int min;
    private final int max;
    private final int nameRes;
    private final int descriptionRes;
    private final int primaryColor;
    private final int secondaryColor;
    private final int statusDrawableRes;

    AirState(int min, int max, int nameRes, int descriptionRes, int primaryColor, int secondaryColor, int statusDrawableRes) {
        this.min = min;
        this.max = max;
        this.nameRes = nameRes;
        this.descriptionRes = descriptionRes;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.statusDrawableRes = statusDrawableRes;
    }

    public static AirState fromAqiValue(double value) {
        AirState found = GOOD;
        for (AirState state : values()) {
            if (value >= state.min) {
                found = state;
            }
        }
        return found;
    }

    public static AirState fromAqiValue(int value) {
        return fromAqiValue((double) value);
    }

    /** The level's lower and upper AQI bound (the last level's upper bound is the scale's 500). */
    public Pair<Integer, Integer> getMinMaxValues() {
        return new Pair<>(min, max);
    }

    /** 1 for good up to 6 for hazardous. */
    public int getLevelInt() {
        return ordinal() + 1;
    }

    public int getNameRes() {
        return nameRes;
    }

    public String getNameString(Context context) {
        return context.getString(nameRes);
    }

    public int getDescriptionRes() {
        return descriptionRes;
    }

    /** Colour resource of the level. */
    public int getPrimaryColor() {
        return primaryColor;
    }

    /** Lighter colour resource of the level (bars and chart points). */
    public int getSecondaryColor() {
        return secondaryColor;
    }

    public int getStatusDrawableRes() {
        return statusDrawableRes;
    }
}
