package com.weather.airquality.models.aqi.forecast;

import java.util.List;

/**
 * The monitor's hourly and daily forecast, stored under the same id as its detail.
 */
public class AQIForeCast {
    private String id;
    private List<ForecastRecord> forecastRecord;
    private List<ForecastRecord> forecastDailyRecords;

    public AQIForeCast(String id, List<ForecastRecord> forecastRecord, List<ForecastRecord> forecastDailyRecords) {
        this.id = id;
        this.forecastRecord = forecastRecord;
        this.forecastDailyRecords = forecastDailyRecords;
    }

    public String getId() {
        return id;
    }

    /** The hourly steps. */
    public List<ForecastRecord> getForecastRecord() {
        return forecastRecord;
    }

    public void setForecastRecord(List<ForecastRecord> forecastRecord) {
        this.forecastRecord = forecastRecord;
    }

    /** The daily steps. */
    public List<ForecastRecord> getForecastDailyRecords() {
        return forecastDailyRecords;
    }
}
