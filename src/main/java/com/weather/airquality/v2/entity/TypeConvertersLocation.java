/*
 * Turns a Location into JSON text with Gson and reads it back, so it can be stored as one string;
 * empty or null text reads back as null.
 */
package com.weather.airquality.v2.entity;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import com.google.gson.Gson;

public final class TypeConvertersLocation {

    public String someObjectListToString(Location location) {
        return new Gson().toJson(location);
    }

    public Location stringToSomeObjectList(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        Type listType = new TypeToken<Location>() {
        }.getType();
        return new Gson().fromJson(data, listType);
    }
}
