package com.weather.airquality;

import com.weather.airquality.models.aqi.AqiAllData;
import com.weather.airquality.network.callback.GetDataListener;

/**
 * Listener of AirQualityModules.getAQIDetailByLocationId. A stale cache is handed to
 * onPreShowWithCacheData before the network answer; both callbacks have empty defaults.
 */
public interface GetAQIDataListener extends GetDataListener<AqiAllData> {

    default void onPreShowWithCacheData(AqiAllData data) {
    }

    @Override
    default void onGetAirQualitySuccess(AqiAllData data) {
    }
}
