package com.weather.airquality.models.aqi;

import android.content.Context;

import com.weather.airquality.detail.healthtips.HealthRecommendationsHelper;
import com.weather.airquality.models.aqi.detail.AQIDetail;
import com.weather.airquality.models.aqi.detail.bz.BzAQIDetail;
import com.weather.airquality.models.aqi.detail.bz.HealthRecommendations;
import com.weather.airquality.models.aqi.forecast.AQIForeCast;
import com.weather.airquality.models.aqi.forecast.ForecastRecord;
import com.weather.airquality.models.aqi.historic.AQIHistoric;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything known about the air of one place, under one key (the address id as text): the
 * monitor's current reading, its forecast and its past hours. addressId and offset are those of
 * the request (the offset is the place's UTC offset in ms).
 */
public class AqiAllData {
    private final String id;
    private AQIDetail aqiDetail;
    private AQIForeCast aqiForeCast;
    private AQIHistoric aqiHistoric;
    private boolean fromCache;
    public long addressId;
    public int offset;

    public AqiAllData(String id) {
        this.id = id;
    }

    /**
     * Reads the "data" object of a V2 nearest-monitor answer. The forecast is null when the answer
     * has no "forecasts" list, the history when it has no "history".
     */
    public static AqiAllData createFromV2(JSONObject data, String id) {
        AqiAllData allData = new AqiAllData(id);
        allData.aqiDetail = AQIDetail.fromV2(data, id);
        JSONArray hourly = data.optJSONArray("forecasts");
        if (hourly != null) {
            allData.aqiForeCast = new AQIForeCast(id, records(hourly), records(data.optJSONArray("forecasts_daily")));
        }
        JSONObject history = data.optJSONObject("history");
        if (history != null) {
            allData.aqiHistoric = new AQIHistoric(id, records(history.optJSONArray("pollution")));
        }
        return allData;
    }

    private static List<ForecastRecord> records(JSONArray array) {
        List<ForecastRecord> records = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    records.add(ForecastRecord.fromV2(item));
                }
            }
        }
        return records;
    }

    public String getId() {
        return id;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public AqiAllData setIsFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        return this;
    }

    public AqiAllData setAddressId(long addressId) {
        this.addressId = addressId;
        return this;
    }

    public AQIDetail getAqiDetail() {
        return aqiDetail;
    }

    public void setAqiDetail(AQIDetail aqiDetail) {
        this.aqiDetail = aqiDetail;
    }

    public AQIForeCast getAqiForeCast() {
        return aqiForeCast;
    }

    public void setAqiForeCast(AQIForeCast aqiForeCast) {
        this.aqiForeCast = aqiForeCast;
    }

    public AQIHistoric getAqiHistoric() {
        return aqiHistoric;
    }

    public void setAqiHistoric(AQIHistoric aqiHistoric) {
        this.aqiHistoric = aqiHistoric;
    }

    /** The BreezoMeter detail is kept in the current reading, so it is stored with it. */
    public void setAqiBzDetail(BzAQIDetail bzDetail) {
        if (aqiDetail != null) {
            aqiDetail.setBzDetail(bzDetail);
        }
    }

    /**
     * The BreezoMeter recommendations when they are complete, else the app's own texts for the
     * level of the current AQI.
     */
    public HealthRecommendations getHealthRecommendations(Context context) {
        BzAQIDetail bz = aqiDetail != null ? aqiDetail.getBzDetail() : null;
        HealthRecommendations fromBz = bz != null && bz.getData() != null ? bz.getData().getHealthRecommendations() : null;
        if (fromBz != null && fromBz.getGeneralPopulation() != null && fromBz.getElderly() != null
                && fromBz.getLungDiseases() != null && fromBz.getHeartDiseases() != null && fromBz.getActive() != null
                && fromBz.getPregnantWomen() != null && fromBz.getChildren() != null) {
            return fromBz;
        }
        int aqi = aqiDetail != null ? aqiDetail.getReallyAqiIntValue() : 0;
        return HealthRecommendationsHelper.getHealthRecommendations(context, Math.max(aqi, 0));
    }
}
