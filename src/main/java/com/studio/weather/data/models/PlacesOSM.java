package com.studio.weather.data.models;

/**
 * One place of a Nominatim search answer (format=json): coordinates as text, the display name,
 * its class/type and the address parts.
 */
public class PlacesOSM {
    public long place_id;
    public String lat;
    public String lon;
    public String display_name;
    public String type;
    public double importance;
    public OsmAddress address;

    public static class OsmAddress {
        public String city;
        public String state;
        public String country;
        public String country_code;
    }
}
