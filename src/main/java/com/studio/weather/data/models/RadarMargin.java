package com.studio.weather.data.models;

/**
 * Margins in dp that the radar web view is pulled out by (Remote Config "radar_margin" JSON).
 */
public class RadarMargin {
    public int top;
    public int bottom;
    public int left;
    public int right;
}
