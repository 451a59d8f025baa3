package com.weather.airquality.models.aqi.detail;

import android.text.TextUtils;

import com.weather.airquality.models.aqi.detail.bz.BzAQIDetail;
import com.weather.airquality.models.aqi.detail.bz.Concentration;
import com.weather.airquality.models.aqi.detail.bz.Data;
import com.weather.airquality.models.aqi.detail.bz.Pollutants;
import com.weather.airquality.utils.UsEpaIndex;
import com.weather.airquality.v2.entity.Location;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The current reading of the nearest monitor for one place (stored under the place's key), with
 * the BreezoMeter detail for the same point once that has arrived. AQI values are text, as the
 * monitor gives them; the "really" getters give the value to show, falling back to the
 * BreezoMeter data where the monitor has none.
 */
public class AQIDetail {
    /** When the reading was stored (ms); the cache expires 15 minutes later. */
    public long updatedTime;

    private String id;
    private String name;
    private String city;
    private String country;
    private Location location;
    private String time;
    private String aqi;
    private String aqiCN;
    private String mainPollutant;
    private String aqiPm25;
    private String aqiPm10;
    private String aqiO3;
    private String aqiNo2;
    private String aqiSo2;
    private String aqiCo;
    private double temp;
    private double mTempMin;
    private int humidity;
    private double pressure;
    private double wind;
    private int mWindDirection;
    private BzAQIDetail bzDetail;

    /** Reads the V2 monitor data ("current" pollution and weather, "location", names). */
    public static AQIDetail fromV2(JSONObject data, String id) {
        AQIDetail detail = new AQIDetail();
        detail.id = id;
        detail.name = data.optString("name", null);
        detail.city = data.optString("city", null);
        detail.country = data.optString("country", null);
        JSONObject location = data.optJSONObject("location");
        JSONArray coordinates = location != null ? location.optJSONArray("coordinates") : null;
        if (coordinates != null && coordinates.length() >= 2) {
            ArrayList<Double> point = new ArrayList<>();
            point.add(coordinates.optDouble(0));
            point.add(coordinates.optDouble(1));
            detail.location = new Location(location.optString("type", "Point"), point);
        }
        JSONObject current = data.optJSONObject("current");
        JSONObject pollution = current != null ? current.optJSONObject("pollution") : null;
        if (pollution != null) {
            detail.time = pollution.optString("ts", null);
            detail.aqi = text(pollution, "aqius");
            detail.aqiCN = text(pollution, "aqicn");
            detail.mainPollutant = pollution.optString("mainus", null);
            detail.aqiPm25 = pollutantAqi(pollution, "p2");
            detail.aqiPm10 = pollutantAqi(pollution, "p1");
            detail.aqiO3 = pollutantAqi(pollution, "o3");
            detail.aqiNo2 = pollutantAqi(pollution, "n2");
            detail.aqiSo2 = pollutantAqi(pollution, "s2");
            detail.aqiCo = pollutantAqi(pollution, "co");
        }
        JSONObject weather = current != null ? current.optJSONObject("weather") : null;
        if (weather != null) {
            detail.temp = weather.optDouble("tp", 0);
            detail.mTempMin = weather.optDouble("tp_min", detail.temp);
            detail.humidity = weather.optInt("hu", 0);
            detail.pressure = weather.optDouble("pr", 0);
            detail.wind = weather.optDouble("ws", 0);
            detail.mWindDirection = weather.optInt("wd", 0);
        }
        return detail;
    }

    private static String text(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }

    private static String pollutantAqi(JSONObject pollution, String key) {
        JSONObject pollutant = pollution.optJSONObject(key);
        return pollutant != null ? text(pollutant, "aqius") : null;
    }

    public String getId() {
        return id;
    }

    public Location getLocation() {
        return location;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public void setAqiCN(String aqiCN) {
        this.aqiCN = aqiCN;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public void setmTempMin(double mTempMin) {
        this.mTempMin = mTempMin;
    }

    public void setWind(double wind) {
        this.wind = wind;
    }

    public void setmWindDirection(int mWindDirection) {
        this.mWindDirection = mWindDirection;
    }

    public BzAQIDetail getBzDetail() {
        return bzDetail;
    }

    public void setBzDetail(BzAQIDetail bzDetail) {
        this.bzDetail = bzDetail;
    }

    /**
     * The US AQI to show: the monitor's, else the BreezoMeter US EPA index, else the monitor's
     * text as it is.
     */
    public String getReallyAqi() {
        if (isNumber(aqi)) {
            return aqi;
        }
        Data data = bzDetail != null ? bzDetail.getData() : null;
        if (data != null && data.getIndexes() != null && data.getIndexes().getUsaEpa() != null) {
            return String.valueOf(data.getIndexes().getUsaEpa().getAqi());
        }
        return aqi;
    }

    /** getReallyAqi as a whole number, -1 when there is none. */
    public int getReallyAqiIntValue() {
        try {
            return (int) Math.round(Double.parseDouble(getReallyAqi()));
        } catch (Exception e) {
            return -1;
        }
    }

    public String getReallyAqiPm25() {
        return pick(aqiPm25, "pm25");
    }

    public String getReallyAqiPm10() {
        return pick(aqiPm10, "pm10");
    }

    public String getReallyAqiO3() {
        return pick(aqiO3, "o3");
    }

    public String getReallyAqiNo2() {
        return pick(aqiNo2, "no2");
    }

    public String getReallySo2() {
        return pick(aqiSo2, "so2");
    }

    public String getReallyAqiCo() {
        return pick(aqiCo, "co");
    }

    /** The monitor's value, else the US AQI of the BreezoMeter concentration, else null. */
    private String pick(String monitorValue, String pollutant) {
        if (isNumber(monitorValue)) {
            return monitorValue;
        }
        Concentration concentration = bzConcentration(pollutant);
        if (concentration == null) {
            return null;
        }
        int value = UsEpaIndex.fromConcentration(pollutant, concentration.getValue(), concentration.getUnits());
        return value < 0 ? null : String.valueOf(value);
    }

    private Concentration bzConcentration(String pollutant) {
        Data data = bzDetail != null ? bzDetail.getData() : null;
        Pollutants pollutants = data != null ? data.getPollutants() : null;
        if (pollutants == null) {
            return null;
        }
        switch (pollutant) {
            case "pm25":
                return pollutants.getPm25() != null ? pollutants.getPm25().getConcentration() : null;
            case "pm10":
                return pollutants.getPm10() != null ? pollutants.getPm10().getConcentration() : null;
            case "o3":
                return pollutants.getO3() != null ? pollutants.getO3().getConcentration() : null;
            case "no2":
                return pollutants.getNo2() != null ? pollutants.getNo2().getConcentration() : null;
            case "so2":
                return pollutants.getSo2() != null ? pollutants.getSo2().getConcentration() : null;
            default:
                return pollutants.getCo() != null ? pollutants.getCo().getConcentration() : null;
        }
    }

    private static boolean isNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            return Double.parseDouble(value) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
