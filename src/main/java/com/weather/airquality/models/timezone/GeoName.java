/*
 * Holds a time-zone lookup by coordinates that Gson fills field by field, with offsets and sunrise
 * kept as raw strings.
 */
package com.weather.airquality.models.timezone;

public class GeoName {
    public double lng;
    public String countryCode;
    public String timezoneId;
    public double lat;
    public String rawOffset;
    public String sunrise;
    public String countryName;
    public String dstOffset;
    public String gmtOffset;
    public Status status;
}
