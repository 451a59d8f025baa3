package com.weather.airquality.models.address_info;

/**
 * A place the module asked about, stored under its location id (the address id as text).
 */
public class GeoPlace {
    private String locationId;
    private String latitude;
    private String longitude;

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
