/*
 * Builds request URLs for a gateway endpoint that forwards calls to outside services. Most
 * builders assemble a query of the form version=1&type=N&app_id=ID&request=TARGET, where TARGET is
 * the upstream URL. They pass that query through WeatherUtils.encodePayload into the gateway's
 * param argument and let ServerHost.url produce the final string. Each of these calls draws the
 * next app id from nextAppId, which rotates through the remotely configured list using one static
 * index shared by all builders. buildIpfindUrl instead wraps the direct upstream URL with the
 * caller's token.
 */
package app.api;

import app.config.RemoteConfigManager2;
import common.ErrorLogger;
import app.weather.util.WeatherUtils;

import android.text.TextUtils;

public class ApiUrlBuilder {
    /**
     * Shared cursor into the configured app id list; it is kept across every builder call for as
     * long as the class is loaded.
     */
    private static int appIndex = 0;

    private static String nextAppId() {
        // The index advances before it is read, so the first call returns element 1, not 0. With
        // three ids, calls return indexes 1, 2, 0, 1 and so on; with one id the index wraps to 0
        // every time.
        appIndex++;
        String[] appIds = RemoteConfigManager2.obtain().getApiAppIds();
        // With an empty list the fixed fallback id is returned and the index is left unreset.
        if (appIds.length == 0) {
            return "com.example.weather";
        }
        if (appIndex >= appIds.length) {
            appIndex = 0;
        }
        return appIds[appIndex];
    }

    public static String buildReverseGeocodeUrl(double lat, double lng) {
        StringBuilder params = new StringBuilder();
        params.append("version=1&")
                .append("type=4")
                .append("&app_id=").append(nextAppId())
                .append("&request=https://maps.googleapis.com/maps/api/geocode/json?")
                .append("latlng=").append(lat).append(",").append(lng)
                .append("&key=").append("TOH_KEY");
        ErrorLogger.debug("param:\n" + params.toString());
        // Coordinates use Java's double formatting, so lat 51.5 and lng -0.12 give
        // latlng=51.5,-0.12. trim strips any surrounding whitespace before ServerHost.url sees the
        // string.
        return ServerHost.url(("https://gateway.weather.example/api.php?param=" + WeatherUtils.encodePayload(params.toString())).trim());
    }

    public static String buildIpfindUrl(String authToken) {
        return ServerHost.url("https://ipfind.co/me?auth=" + authToken);
    }

    public static String buildIpLookupUrl() {
        StringBuilder params = new StringBuilder();
        params.append("version=1&")
                .append("type=1")
                .append("&app_id=").append(nextAppId())
                .append("&request=https://ipfind.co/me?auth=TOH_KEY");
        ErrorLogger.debug("param:\n" + params.toString());
        return ServerHost.url(("https://gateway.weather.example/api.php?param=" + WeatherUtils.encodePayload(params.toString())).trim());
    }

    public static String buildForecastUrl(double lat, double lng, String languageCode) {
        String lang = normalizeLanguage(languageCode);
        StringBuilder params = new StringBuilder();
        params.append("version=1&")
                .append("type=10")
                .append("&app_id=").append(nextAppId())
                .append("&request=https://api.forecast.io/forecast/TOH_KEY/")
                .append(lat).append(",").append(lng)
                .append("?lang=").append(lang);
        ErrorLogger.error("param:\n" + params.toString());
        return ServerHost.url(("https://gateway.weather.example/api.php?param=" + WeatherUtils.encodePayload(params.toString())).trim());
    }

    public static String buildTimeMachineUrl(double lat, double lng, long time, String languageCode) {
        String lang = normalizeLanguage(languageCode);
        String appId = nextAppId();
        // The time value is joined as a third path part after the coordinates, e.g.
        // 40.0,-74.0,1500000000, ahead of the lang query.
        String url = "https://api.forecast.io/forecast/TOH_KEY/" + lat + "," + lng + "," + time + "?lang=" + lang;
        StringBuilder params = new StringBuilder();
        params.append("version=1&")
                .append("type=9")
                .append("&app_id=").append(appId)
                .append("&request=").append(url);
        return ServerHost.url(("https://gateway.weather.example/api.php?param=" + WeatherUtils.encodePayload(params.toString())).trim());
    }

    public static String buildCurrentForecastUrl(double lat, double lng, String languageCode) {
        String lang = normalizeLanguage(languageCode);
        String appId = nextAppId();
        String url = "https://api.forecast.io/forecast/TOH_KEY/" + lat + "," + lng + "?lang=" + lang;

        StringBuilder params = new StringBuilder();
        params.append("version=1&")
                .append("type=8")
                .append("&app_id=").append(appId)
                .append("&request=").append(url);
        return ServerHost.url(("https://gateway.weather.example/api.php?param=" + WeatherUtils.encodePayload(params.toString())).trim());
    }

    public static String buildGeocodeByAddressUrl(String placeName) {
        StringBuilder params = new StringBuilder();
        params.append("version=1&")
                .append("type=4")
                .append("&app_id=").append(nextAppId())
                .append("&request=https://maps.googleapis.com/maps/api/geocode/json?")
                .append("address=").append(WeatherUtils.urlEncode(placeName))
                .append("&key=").append("TOH_KEY");
        ErrorLogger.debug("param:\n" + params.toString());
        return ServerHost.url(("https://gateway.weather.example/api.php?param=" + WeatherUtils.encodePayload(params.toString())).trim());
    }

    /**
     * Maps he to iw and id to in before the code is sent as lang; any other value, including null,
     * passes through unchanged.
     */
    private static String normalizeLanguage(String languageCode) {
        String lang = languageCode;
        if (TextUtils.equals(lang, "he")) lang = "iw";
        if (TextUtils.equals(lang, "id")) lang = "in";
        return lang;
    }
}
