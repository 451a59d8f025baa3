package com.studio.weather.ui.search.models;

import java.util.ArrayList;

/**
 * One address component of a Google Geocoding result.
 */
public class Components {
    public String long_name;
    public String short_name;
    public ArrayList<String> types;
}
