package com.weather.airquality.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

/**
 * Rows of one table that keep an object as JSON under its id.
 */
public final class JsonRowDao<T> {
    private static final Gson GSON = new Gson();

    private final AppDatabase database;
    private final String table;
    private final Class<T> type;

    JsonRowDao(AppDatabase database, String table, Class<T> type) {
        this.database = database;
        this.table = table;
        this.type = type;
    }

    /** The stored object, or null. */
    public T loadById(String id) {
        try (Cursor cursor = database.getReadableDatabase().query(table, new String[]{"data"}, "id = ?",
                new String[]{id}, null, null, null)) {
            return cursor.moveToFirst() ? GSON.fromJson(cursor.getString(0), type) : null;
        }
    }

    /** Stores the object under the id, replacing an earlier one. */
    public void insert(String id, T value) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("data", GSON.toJson(value));
        database.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteById(String id) {
        database.getWritableDatabase().delete(table, "id = ?", new String[]{id});
    }
}
