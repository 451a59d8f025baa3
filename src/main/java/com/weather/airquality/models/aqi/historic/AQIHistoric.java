package com.weather.airquality.models.aqi.historic;

import com.weather.airquality.models.aqi.forecast.ForecastRecord;

import java.util.List;

/**
 * The monitor's readings of the past hours, stored under the same id as its detail.
 */
public class AQIHistoric {
    private String id;
    private List<ForecastRecord> records;

    public AQIHistoric(String id, List<ForecastRecord> records) {
        this.id = id;
        this.records = records;
    }

    public String getId() {
        return id;
    }
}
