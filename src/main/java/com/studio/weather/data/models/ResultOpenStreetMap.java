package com.studio.weather.data.models;

import java.util.ArrayList;

/**
 * The places a Nominatim search found.
 */
public class ResultOpenStreetMap {
    public ArrayList<PlacesOSM> placesOSMArrayList;
}
