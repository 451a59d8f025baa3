package com.weather.airquality.v2.network;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * BreezoMeter air quality, current conditions at a point (plain JSON).
 */
public interface BZApiService {

    @GET("current-conditions")
    Observable<ResponseBody> getAQIData(@QueryMap Map<String, String> params);
}
