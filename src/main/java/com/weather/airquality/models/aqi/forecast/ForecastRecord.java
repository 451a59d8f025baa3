package com.weather.airquality.models.aqi.forecast;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One forecast step (an hour, or a day in the daily list) of the nearest monitor: the US and
 * Chinese AQI, the highest US AQI within the step, and the weather. The time is the step's start,
 * an ISO text in UTC.
 */
public class ForecastRecord {
    private String time;
    private String aqius;
    private String aqicn;
    private int highAqi = -1;
    private double temp;
    private double tempMin;
    private int humidity;
    private double pressure;
    private double wind;
    private int windDirection;

    /** Reads one entry of the V2 "forecasts" or "forecasts_daily" list. */
    public static ForecastRecord fromV2(JSONObject json) {
        ForecastRecord record = new ForecastRecord();
        record.time = json.optString("ts", null);
        record.aqius = json.has("aqius") && !json.isNull("aqius") ? json.optString("aqius") : null;
        record.aqicn = json.has("aqicn") && !json.isNull("aqicn") ? json.optString("aqicn") : null;
        record.highAqi = json.optInt("aqius_max", -1);
        record.temp = json.optDouble("tp", 0);
        record.tempMin = json.optDouble("tp_min", record.temp);
        record.humidity = json.optInt("hu", 0);
        record.pressure = json.optDouble("pr", 0);
        record.wind = json.optDouble("ws", 0);
        record.windDirection = json.optInt("wd", 0);
        return record;
    }

    public String getTime() {
        return time;
    }

    public String getAqius() {
        return aqius;
    }

    public void setAqius(String aqius) {
        this.aqius = aqius;
    }

    public String getAqicn() {
        return aqicn;
    }

    /** The highest US AQI within the step; the step's own value when the server gave none. */
    public int getHighAqi() {
        if (highAqi >= 0) {
            return highAqi;
        }
        try {
            return (int) Math.round(Double.parseDouble(aqius));
        } catch (Exception e) {
            return 0;
        }
    }

    /** True when the step has no usable US AQI. */
    public boolean isNotHaveAqiValue() {
        if (TextUtils.isEmpty(aqius)) {
            return true;
        }
        try {
            return Double.parseDouble(aqius) < 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public double getTemp() {
        return temp;
    }

    public double getTempMin() {
        return tempMin;
    }

    public int getHumidity() {
        return humidity;
    }

    public double getPressure() {
        return pressure;
    }

    public double getWind() {
        return wind;
    }

    public int getWindDirection() {
        return windDirection;
    }
}
