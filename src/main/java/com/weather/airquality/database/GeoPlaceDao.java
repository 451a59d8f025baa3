package com.weather.airquality.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weather.airquality.models.address_info.GeoPlace;

/**
 * The places the module asked about, under their location id.
 */
public final class GeoPlaceDao {
    private final AppDatabase database;

    GeoPlaceDao(AppDatabase database) {
        this.database = database;
    }

    /** Stores the place, replacing one with the same location id. */
    public void insert(GeoPlace place) {
        ContentValues values = new ContentValues();
        values.put("location_id", place.getLocationId());
        values.put("latitude", place.getLatitude());
        values.put("longitude", place.getLongitude());
        database.getWritableDatabase().insertWithOnConflict(AppDatabase.GEO_PLACE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The place stored with exactly these coordinate texts, or null. */
    public GeoPlace findByLatLng(String latitude, String longitude) {
        try (Cursor cursor = database.getReadableDatabase().query(AppDatabase.GEO_PLACE,
                new String[]{"location_id", "latitude", "longitude"}, "latitude = ? AND longitude = ?",
                new String[]{latitude, longitude}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            GeoPlace place = new GeoPlace();
            place.setLocationId(cursor.getString(0));
            place.setLatitude(cursor.getString(1));
            place.setLongitude(cursor.getString(2));
            return place;
        }
    }
}
