package com.studio.weather.ui.search.models;

import java.util.ArrayList;

/**
 * One result of a Google Geocoding search by address.
 */
public class AddressComponent {
    public ArrayList<Components> address_components;
    public String formatted_address;
    public Geometry geometry;
    public ArrayList<String> types;

    public static class Geometry {
        public Location location;
    }
}
