package com.studio.weather.ui.search.models;

import java.util.List;

/**
 * A Google Geocoding answer to a search by address.
 */
public class ResultSearch {
    public String status;
    public List<AddressComponent> results;
}
