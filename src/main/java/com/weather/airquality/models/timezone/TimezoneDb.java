/*
 * Gson target for a time-zone-by-coordinates reply; every field, including the offsets and dst,
 * stays a string.
 */
package com.weather.airquality.models.timezone;

public class TimezoneDb {
    public String message;
    public String cityName;
    public String zoneName;
    public String countryName;
    public String countryCode;
    public String dst;
    public String status;
    public String regionName;
    public String gmtOffset;
}
