/*
 * Fetches a BzAQIDetail for a coordinate. The data manager returns a raw response body, which is
 * read as text and parsed with Gson. When no data manager was given, the module-wide one is used.
 */
package com.weather.airquality.v2.helper;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import io.reactivex.Observable;

import com.weather.airquality.AirQualityModules;
import com.weather.airquality.models.aqi.detail.bz.BzAQIDetail;
import com.weather.airquality.network.DataManager;
import com.weather.airquality.network.callback.GetDataListener;
import com.weather.airquality.network.helper.BaseHelperData;

import io.reactivex.disposables.CompositeDisposable;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import io.reactivex.schedulers.Schedulers;

public class AQIBzHelperData extends BaseHelperData<BzAQIDetail> {

    public AQIBzHelperData(Context context, CompositeDisposable disposable, GetDataListener<BzAQIDetail> listener,
                           DataManager dataManager) {
        super(context, disposable, listener, dataManager);
    }

    private static BzAQIDetail parseDetail(ResponseBody responseBody) throws IOException {
        String response = responseBody.string();
        if (TextUtils.isEmpty(response)) {
            // An empty body is reported as an error through the stream instead of yielding an
            // empty object.
            throw new NullPointerException("no data");
        }
        return new Gson().fromJson(response, BzAQIDetail.class);
    }

    public Observable<BzAQIDetail> getAQIByLatLngBz(double lat, double lng, String lang) {
        if (dataManager == null) {
            dataManager = AirQualityModules.getInstance().getDataManager();
        }
        // The body is read inside map, so the blocking read and the parse run on the IO thread
        // chosen by subscribeOn.
        return dataManager.getAQIByLatLngBz(lat, lng, lang).map(AQIBzHelperData::parseDetail).subscribeOn(Schedulers.io());
    }
}
