package com.weather.airquality.models;

import com.google.gson.annotations.SerializedName;

/**
 * The place ipfind gives for the caller's IP address.
 */
public class Address {
    @SerializedName("city")
    public String city;
    @SerializedName("country")
    public String country;
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("timezone")
    public String timezone;
}
