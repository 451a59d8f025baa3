package com.weather.airquality.database;

import android.content.Context;

import com.weather.airquality.models.address_info.GeoPlace;

import common.ErrorLogger;
import com.weather.airquality.models.aqi.detail.AQIDetail;
import com.weather.airquality.models.aqi.forecast.AQIForeCast;
import com.weather.airquality.models.aqi.historic.AQIHistoric;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The data manager's access to the module's database. The AQI rows of a place share its key.
 */
public final class DataLocal {
    private final Context context;

    public DataLocal(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private AppDatabase database() {
        return AppDatabase.getInstance(context);
    }

    public void deleteAllAQIDataByKey(String key) {
        database().aqiDetailDao().deleteById(key);
        database().aqiForeCastDao().deleteById(key);
        database().aqiHistoricDao().deleteById(key);
    }

    /** The stored place with these coordinate texts; fails with NoSuchElementException if none. */
    public Single<GeoPlace> getDataGeoPlace(String latitude, String longitude) {
        return Single.fromCallable(() -> {
            GeoPlace place = database().geoPlaceDao().findByLatLng(latitude, longitude);
            if (place == null) {
                throw new java.util.NoSuchElementException("No place at " + latitude + ", " + longitude);
            }
            return place;
        });
    }

    /** Stores the place on the io scheduler. */
    public Disposable saveGeoPlace(GeoPlace geoPlace) {
        return Completable.fromAction(() -> database().geoPlaceDao().insert(geoPlace))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, ErrorLogger::logException);
    }

    public void saveAQIDetail(AQIDetail detail) {
        database().aqiDetailDao().insert(detail.getId(), detail);
    }

    public void saveAQIForeCast(AQIForeCast foreCast) {
        database().aqiForeCastDao().insert(foreCast.getId(), foreCast);
    }

    public void saveAQIHistoric(AQIHistoric historic) {
        database().aqiHistoricDao().insert(historic.getId(), historic);
    }
}
