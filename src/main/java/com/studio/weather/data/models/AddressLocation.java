package com.studio.weather.data.models;

import com.studio.weather.ui.search.models.Components;

import java.util.ArrayList;

/**
 * One Google Geocoding result: its address components, the formatted address and its types.
 */
public class AddressLocation {
    public ArrayList<Components> address_components;
    public String formatted_address;
    public ArrayList<String> types;
}
