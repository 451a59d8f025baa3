/*
 * Message text and a numeric code, nested in GeoName as its status field.
 */
package com.weather.airquality.models.timezone;

public class Status {
    public String message;
    public int value;
}
