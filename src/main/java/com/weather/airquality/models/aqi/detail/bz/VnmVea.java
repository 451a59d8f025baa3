package com.weather.airquality.models.aqi.detail.bz;

import com.google.gson.annotations.SerializedName;

/**
 * The Vietnamese index (VEA) of a BreezoMeter answer; same shape as the other local indexes.
 */
public class VnmVea {
    @SerializedName("display_name") private String displayName;
    @SerializedName("aqi") private int aqi;
    @SerializedName("aqi_display") private String aqiDisplay;
    @SerializedName("category") private String category;
    @SerializedName("color") private String color;
    @SerializedName("dominant_pollutant") private String dominantPollutant;
}
