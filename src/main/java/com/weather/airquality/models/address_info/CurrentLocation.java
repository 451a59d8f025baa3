package com.weather.airquality.models.address_info;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

/**
 * A reverse-geocoding answer (Google Geocoding JSON) as the gateway relays it.
 */
public class CurrentLocation {
    @SerializedName("status")
    public String status;
    @SerializedName("results")
    public JsonArray results;
}
