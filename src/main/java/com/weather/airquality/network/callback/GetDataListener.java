package com.weather.airquality.network.callback;

/**
 * Result of one air-quality request: exactly one of the two calls arrives per request, on the main
 * thread.
 */
public interface GetDataListener<T> {

    void onGetAirQualitySuccess(T data);

    void onGetAirQualityError(Throwable error);
}
