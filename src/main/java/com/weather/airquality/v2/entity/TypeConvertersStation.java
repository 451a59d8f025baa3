/*
 * Converts a list of Station objects to JSON text with Gson and back, so the list fits in one
 * stored string. A null list is written as an empty string, and empty text reads back as a new
 * empty list rather than null.
 */
package com.weather.airquality.v2.entity;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

public final class TypeConvertersStation {

    public String someObjectListToString(List<Station> someObjects) {
        if (someObjects == null) {
            return "";
        }
        return new Gson().toJson(someObjects);
    }

    public List<Station> stringToSomeObjectList(String data) {
        if (TextUtils.isEmpty(data)) {
            return new ArrayList<>();
        }
        Type listType = new TypeToken<ArrayList<Station>>() {
        }.getType();
        return new Gson().fromJson(data, listType);
    }
}
