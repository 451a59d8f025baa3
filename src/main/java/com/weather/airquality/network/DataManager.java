/*
 * Gathers the remote and local data calls behind one object holding six injected services. Most
 * AQI methods follow one pattern: append key=value pairs to a StringBuilder, usually log the plain
 * text, pass it through EncodeHelper.encodeBase64 and send it as the lone "param" query value
 * through AQIApiService or RemoteApiService. The numeric type= field selects the server action, so
 * each method owns one type code per service. getAQIByLatLngBz instead sends named parameters, and
 * the save and delete methods forward straight to DataLocal.
 */
package com.weather.airquality.network;

import common.ErrorLogger;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.blankj.utilcode.util.Utils;
import com.weather.airquality.AirQualityModules;
import com.weather.airquality.database.DataLocal;
import com.weather.airquality.helper.PreferencesHelper;
import com.weather.airquality.models.Address;
import com.weather.airquality.models.address_info.CurrentLocation;
import com.weather.airquality.models.address_info.GeoPlace;
import com.weather.airquality.models.aqi.detail.AQIDetail;
import com.weather.airquality.models.aqi.forecast.AQIForeCast;
import com.weather.airquality.models.aqi.historic.AQIHistoric;
import com.weather.airquality.network.helper.EncodeHelper;
import com.weather.airquality.v2.network.AirVisualApiService;
import com.weather.airquality.v2.network.BZApiService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.ResponseBody;

public class DataManager {

    /**
     * All collaborators are set once in the constructor and never reassigned; none is
     * null-checked, so a null service makes the matching call throw NullPointerException.
     */
    private final DataLocal dataLocal;
    private final AirVisualApiService airVisualApiService;
    private final RemoteApiService remoteApiService;
    private final IPFindApiService ipFindApiService;
    private final AQIApiService aqiApiService;
    private final BZApiService bzApiService;

    public DataManager(RemoteApiService remoteApiService, IPFindApiService ipFindApiService, AQIApiService aqiApiService, AirVisualApiService airVisualApiService, DataLocal dataLocal, BZApiService bzApiService) {
        this.airVisualApiService = airVisualApiService;
        this.remoteApiService = remoteApiService;
        this.ipFindApiService = ipFindApiService;
        this.aqiApiService = aqiApiService;
        this.dataLocal = dataLocal;
        this.bzApiService = bzApiService;
    }

    /**
     * Supplies the app_id field for the RemoteApiService requests below; every call returns the
     * same literal.
     */
    private String getAppPackage() {
        return "YOUR_APP_ID";
    }

    /**
     * Passes placeId unchanged as the key for DataLocal's bulk delete.
     */
    public void deleteAQIData(String placeId) {
        dataLocal.deleteAllAQIDataByKey(placeId);
    }

    /**
     * Unlike the other lookups, auth goes under its own query name in plain text, and
     * IPFindApiService lets Retrofit percent-encode it.
     */
    public Single<Address> getAddressFromNetwork(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", EncodeHelper.getApiKey(context));
        return this.ipFindApiService.detectLocation(map);
    }

    /**
     * Nests a second URL inside the outer fields: everything after request= is a geocoding URL
     * whose own query is appended unescaped, and the whole text travels as one encoded param.
     * StringBuilder.append(double) uses Double.toString, so the separator is always '.' whatever
     * the locale, e.g. 21.5 and 105.8 give latlng=21.5,105.8.
     */
    public Single<CurrentLocation> getAddressInfoFromLatLng(double lat, double lng) {
        Map<String, String> map = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        builder.append("version=1&");
        builder.append("type=4");
        builder.append("&app_id=").append(getAppPackage());
        builder.append("&request=");
        builder.append("https://maps.googleapis.com/maps/api/geocode/json?");
        builder.append("latlng=").append(lat).append(",").append(lng);
        builder.append("&key=").append("TOH_KEY");
        map.put("param", EncodeHelper.encodeBase64(builder.toString()));
        // Logs the encoded form, where the AQI methods log the plain text.
        ErrorLogger.info("param\n" + EncodeHelper.encodeBase64(builder.toString()));
        return this.remoteApiService.getAddressInfoFromLatLng(map);
    }

    /**
     * Builds the same text as getAddressInfoFromLatLng (version=1&type=4&app_id=...), only
     * returning an Observable and skipping the log line.
     */
    public Observable<CurrentLocation> getAddressInfoFromLatLngObservable(double lat, double lng) {
        Map<String, String> map = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        builder.append("version=").append("1");
        builder.append("&");
        builder.append("type=").append(4);
        builder.append("&app_id=").append(getAppPackage());
        builder.append("&request=");
        builder.append("https://maps.googleapis.com/maps/api/geocode/json?");
        builder.append("latlng=").append(lat).append(",").append(lng);
        builder.append("&key=").append("TOH_KEY");
        map.put("param", EncodeHelper.encodeBase64(builder.toString()));
        return this.remoteApiService.getAddressInfoFromLatLngObservable(map);
    }

    /**
     * Same outer layout with type=1, wrapping the IP-lookup URL; the reply stays a raw
     * ResponseBody for the caller to parse.
     */
    public Single<ResponseBody> getApiKey() {
        Map<String, String> map = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        builder.append("version=1&");
        builder.append("type=1");
        builder.append("&app_id=").append(getAppPackage());
        builder.append("&request=");
        builder.append("https://ipfind.co/me?auth=").append("TOH_KEY");
        ErrorLogger.info("Request Params: " + builder);
        map.put("param", EncodeHelper.encodeBase64(builder.toString()));
        return this.remoteApiService.getData(map);
    }

    /**
     * Coordinates reach DataLocal as Double.toString text, so 21.0 is passed as "21.0" and 0.0001
     * as "1.0E-4".
     */
    public Single<GeoPlace> getDataGeoPlaceFromLocal(double lat, double lng) {
        return dataLocal.getDataGeoPlace(lat + "", lng + "");
    }

    /**
     * type=9 request for one city; citycode and cityid are appended as given without urlEncode,
     * while lang is encoded. tz is the default zone's raw offset in milliseconds, ignoring
     * daylight saving, e.g. UTC+7 sends 25200000. metrics is read from the AirQualityModules
     * singleton on each call. getNearestMonitorPointsV2 also uses type=9 but on
     * AirVisualApiService, so the codes are per service.
     */
    public Observable<ResponseBody> getFullDataByCity(String city, String cityId) {
        Map<String, String> map = new HashMap<>();
        StringBuilder builder = new StringBuilder();

        builder.append("type=").append(9);
        builder.append("&citycode=").append(city);
        builder.append("&versionapi=").append(11);
        builder.append("&cityid=").append(cityId);
        builder.append("&lang=").append(getUrlEncodedLang());
        builder.append("&package=").append("Asia");
        builder.append("&appv=").append("132");
        builder.append("&appn=").append("3.5");
        builder.append("&tz=").append(TimeZone.getDefault().getRawOffset());
        builder.append("&metrics=").append(AirQualityModules.getInstance().genMetricForRequest());

        ErrorLogger.debug("Request Params: " + builder);

        map.put("param", EncodeHelper.encodeBase64(builder.toString()));

        return aqiApiService.getData(map);
    }

    /**
     * Returns DataLocal's Disposable so the caller can cancel the save; the other save methods
     * return nothing.
     */
    public io.reactivex.disposables.Disposable saveGeoPlace(GeoPlace geoPlace) {
        return dataLocal.saveGeoPlace(geoPlace);
    }
    public void saveHistory(AQIHistoric data) {
        dataLocal.saveAQIHistoric(data);
    }


    /**
     * type=2 is the one AQI query with no further field, so the encoded text is just "type=2" on
     * every call.
     */
    public Observable<ResponseBody> getAQIByIP() {
        Map<String, String> map = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        builder.append("type=")
                .append(2);

        ErrorLogger.debug("Request Params: " + builder);

        map.put("param", EncodeHelper.encodeBase64(builder.toString()));

        return aqiApiService.getData(map);
    }

    /**
     * The search is URL-encoded before it goes inside param, so "Ha Noi" becomes
     * type=1&city=Ha+Noi and an '&' in the name cannot start a new field.
     */
    public Observable<ResponseBody> getAQIByCity(String search) {
        Map<String, String> map = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        builder.append("type=").append(1)
                .append("&city=")
                .append(urlEncode(search));

        ErrorLogger.debug("Request Params: " + builder);

        map.put("param", EncodeHelper.encodeBase64(builder.toString()));

        return aqiApiService.getData(map);
    }

    /**
     * Joins lat and lng with ';' rather than the ',' of the geocoding request, e.g. 21.02 and
     * 105.85 give type=3&latlng=21.02;105.85.
     */
    public Observable<ResponseBody> getAQIByLatLng(double lat, double lng) {
        Map<String, String> map = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        builder.append("type=").append(3)
                .append("&latlng=")
                .append(lat).append(";").append(lng);

        ErrorLogger.debug("Request Params: " + builder);

        map.put("param", EncodeHelper.encodeBase64(builder.toString()));

        return aqiApiService.getData(map);
    }
    /**
     * Stamps updatedTime with the current epoch milliseconds on the passed object itself before
     * saving, so the caller's instance changes too.
     */
    public void saveDetail(AQIDetail aqiDetail) {
        aqiDetail.updatedTime = System.currentTimeMillis();
        dataLocal.saveAQIDetail(aqiDetail);
    }

    public void saveForeCast(AQIForeCast foreCast) {
        dataLocal.saveAQIForeCast(foreCast);
    }

    /**
     * type=4 bounds a region by two corners, each sent as lat;lng; a null Location throws
     * NullPointerException when its coordinates are read.
     */
    public Observable<ResponseBody> getMonitorPointsInRange(Location location1, Location location2) {
        Map<String, String> map = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        builder.append("type=").append(4);
        builder.append("&latlng1=").append(location1.getLatitude()).append(";").append(location1.getLongitude());
        builder.append("&latlng2=").append(location2.getLatitude()).append(";").append(location2.getLongitude());

        ErrorLogger.debug("Request Params: " + builder);

        map.put("param", EncodeHelper.encodeBase64(builder.toString()));

        return aqiApiService.getData(map);
    }

    /**
     * type=5 encodes the keyword the same way getAQIByCity encodes the city.
     */
    public Observable<ResponseBody> getMonitorPointsByKeyword(String search) {
        Map<String, String> map = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        builder.append("type=5");
        builder.append("&keyword=").append(urlEncode(search));

        ErrorLogger.debug("Request Params: " + builder);

        map.put("param", EncodeHelper.encodeBase64(builder.toString()));

        return aqiApiService.getData(map);
    }

    /**
     * type=7; unlike the keyword and city searches, country is appended without urlEncode.
     */
    public Observable<ResponseBody> getMonitorRankingInCountry(String country) {
        Map<String, String> map = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        builder.append("type=").append(7);
        builder.append("&country=").append(country);
        ErrorLogger.debug("Request Params: " + builder);

        map.put("param", EncodeHelper.encodeBase64(builder.toString()));

        return aqiApiService.getData(map);
    }

    /**
     * type=6 takes no arguments, so the encoded text is the same on every call.
     */
    public Observable<ResponseBody> getRanking() {
        Map<String, String> map = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        builder.append("type=").append(6);

        ErrorLogger.debug("Request Params: " + builder);

        map.put("param", EncodeHelper.encodeBase64(builder.toString()));

        return aqiApiService.getData(map);
    }

    /**
     * type=8 adds the same lang, package, appv, appn, tz and metrics fields as getFullDataByCity;
     * geo is appended as passed.
     */
    public Observable<ResponseBody> getNearestMonitorPoints(String geo) {
        Map<String, String> map = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        builder.append("type=").append(8);
        builder.append("&geo=").append(geo);
        builder.append("&lang=").append(getUrlEncodedLang());
        builder.append("&package=").append("Asia");
        builder.append("&appv=").append("132");
        builder.append("&appn=").append("3.5");
        builder.append("&tz=").append(TimeZone.getDefault().getRawOffset());
        builder.append("&metrics=").append(AirQualityModules.getInstance().genMetricForRequest());

        ErrorLogger.debug(" param\n" + builder);

        map.put("param", EncodeHelper.encodeBase64(builder.toString()));

        return aqiApiService.getData(map);
    }

    /**
     * Sends type=9 to AirVisualApiService, not AQIApiService. GeoPlace holds coordinates as
     * strings, and replaceAll swaps any decimal comma for a dot, so "21,02" goes out as 21.02; a
     * null latitude or longitude throws. toObservable gives callers the same Observable type as
     * the other AQI calls.
     */
    public Observable<ResponseBody> getNearestMonitorPointsV2(GeoPlace geoPlace) {
        Map<String, String> map = new HashMap<>();
        StringBuilder param = new StringBuilder()
                .append("type=9")
                .append("&lat=").append(geoPlace.getLatitude().replaceAll(",", "."))
                .append("&lon=").append(geoPlace.getLongitude().replaceAll(",", "."));
        map.put("param", EncodeHelper.encodeBase64(param.toString()));
        return this.airVisualApiService.getAQIData(map).toObservable();
    }
    /**
     * TextUtils.isEmpty treats null and "" alike, so both fall back to "en". The key is read from
     * PreferencesHelper on every call, and all_aqi is the text "true".
     */
    public Observable<ResponseBody> getAQIByLatLngBz(double lat, double lng, String lang) {
        String language = !TextUtils.isEmpty(lang) ? lang : "en";
        Map<String, String> params = new HashMap<>();
        params.put("lang", language);
        params.put("key", new PreferencesHelper(Utils.getApp()).getBzKey());
        params.put("metadata", "extended_aqi");
        params.put("features", "breezometer_aqi,local_aqi,health_recommendations,dominant_pollutant_concentrations,pollutants_concentrations,pollutants_aqi_information");
        params.put("lat", String.valueOf(lat));
        params.put("lon", String.valueOf(lng));
        params.put("all_aqi", String.valueOf(true));
        // The API key is left out of the logged parameters.
        Map<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("key");
        ErrorLogger.debug("Request Params: " + loggedParams);

        return bzApiService.getAQIData(params);
    }




    /**
     * Form-encodes: spaces become '+', other unsafe bytes become %XX. Java always supports UTF-8,
     * so the branch returning the raw value is not expected to run; a null value throws
     * NullPointerException.
     */
    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Encodes only the language part of the default locale, e.g. "en"; the empty-string fallback
     * covers a checked exception UTF-8 does not raise in practice.
     */
    public static String getUrlEncodedLang() {
        try {
            return URLEncoder.encode(Locale.getDefault().getLanguage(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
