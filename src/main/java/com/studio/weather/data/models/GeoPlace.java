package com.studio.weather.data.models;

/**
 * A reverse-geocoded place, cached by its coordinates (text, four decimals) so that a known fix needs
 * no new lookup.
 */
public class GeoPlace {

    private Long id;
    private String latitude;
    private String longitude;
    public String full_address_name;
    public String short_address_name;
    private String country_code;
    private String city;

    public GeoPlace(Long id, String latitude, String longitude, String full_address_name, String short_address_name, String country_code, String city) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.full_address_name = full_address_name;
        this.short_address_name = short_address_name;
        this.country_code = country_code;
        this.city = city;
    }

    public GeoPlace() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getFull_address_name() {
        return this.full_address_name;
    }

    public void setFull_address_name(String full_address_name) {
        this.full_address_name = full_address_name;
    }

    public String getShort_address_name() {
        return this.short_address_name;
    }

    public void setShort_address_name(String short_address_name) {
        this.short_address_name = short_address_name;
    }

    public String getCountry_code() {
        return this.country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
