package com.weather.airquality.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weather.airquality.models.aqi.detail.AQIDetail;
import com.weather.airquality.models.aqi.forecast.AQIForeCast;
import com.weather.airquality.models.aqi.historic.AQIHistoric;

/**
 * The air-quality module's own database (air_quality.db): the places asked about and, per place
 * key, the current reading, the forecast and the history, each a JSON row.
 */
public final class AppDatabase extends SQLiteOpenHelper {
    private static final String NAME = "air_quality.db";
    private static final int VERSION = 1;
    static final String GEO_PLACE = "geo_place";
    static final String AQI_DETAIL = "aqi_detail";
    static final String AQI_FORECAST = "aqi_forecast";
    static final String AQI_HISTORIC = "aqi_historic";

    private static AppDatabase instance;

    private final Context appContext;
    private final GeoPlaceDao geoPlaceDao = new GeoPlaceDao(this);
    private final JsonRowDao<AQIDetail> aqiDetailDao = new JsonRowDao<>(this, AQI_DETAIL, AQIDetail.class);
    private final JsonRowDao<AQIForeCast> aqiForeCastDao = new JsonRowDao<>(this, AQI_FORECAST, AQIForeCast.class);
    private final JsonRowDao<AQIHistoric> aqiHistoricDao = new JsonRowDao<>(this, AQI_HISTORIC, AQIHistoric.class);

    private AppDatabase(Context appContext) {
        super(appContext, NAME, null, VERSION);
        this.appContext = appContext;
    }

    /** One instance per application context. */
    public static synchronized AppDatabase getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != appContext) {
            instance = new AppDatabase(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + GEO_PLACE + " (location_id TEXT PRIMARY KEY, latitude TEXT, longitude TEXT)");
        db.execSQL("CREATE TABLE " + AQI_DETAIL + " (id TEXT PRIMARY KEY, data TEXT NOT NULL)");
        db.execSQL("CREATE TABLE " + AQI_FORECAST + " (id TEXT PRIMARY KEY, data TEXT NOT NULL)");
        db.execSQL("CREATE TABLE " + AQI_HISTORIC + " (id TEXT PRIMARY KEY, data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public GeoPlaceDao geoPlaceDao() {
        return geoPlaceDao;
    }

    public JsonRowDao<AQIDetail> aqiDetailDao() {
        return aqiDetailDao;
    }

    public JsonRowDao<AQIForeCast> aqiForeCastDao() {
        return aqiForeCastDao;
    }

    public JsonRowDao<AQIHistoric> aqiHistoricDao() {
        return aqiHistoricDao;
    }
}
