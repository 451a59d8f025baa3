package com.studio.weather.data.models;

import java.util.ArrayList;

/**
 * A Google Geocoding answer (gateway type 4), as Gson reads it: the status and the results.
 */
public class CurrentLocation {
    public String status;
    public ArrayList<AddressLocation> results;
}
