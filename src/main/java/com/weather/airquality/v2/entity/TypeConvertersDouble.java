/*
 * Converts a list of doubles to JSON text and back with Gson, so the list can be stored as one
 * string. A null list is written as an empty string, and empty text reads back as null.
 */
package com.weather.airquality.v2.entity;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import com.google.gson.Gson;

public final class TypeConvertersDouble {

    public String someObjectListToString(ArrayList<Double> someObjects) {
        if (someObjects == null) {
            return "";
        }
        return new Gson().toJson(someObjects);
    }

    public ArrayList<Double> stringToSomeObjectList(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        Type listType = new TypeToken<ArrayList<Double>>() {
        }.getType();
        return new Gson().fromJson(data, listType);
    }
}
