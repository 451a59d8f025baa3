/*
 * Maps radar layer types to units, overlay keys and labels for a web map shown in a WebView, which
 * is driven by injecting JavaScript that calls the page's global W object. buildRadarLayers turns
 * short keys such as "rain" into RadarLayer models that carry LayerType constant names.
 * toOverlayKey turns those names back into short keys. getMetricUnit and buildMetricQuery read the
 * user's unit preferences to pick a display unit or a URL parameter for a layer. applyMetricToMap
 * and setMapView send the resulting calls to the page.
 */
package app.radar;

import common.ErrorLogger;
import app.weather.util.DateUtils;

import app.preferences.AppPreferences;

import android.content.Context;
import android.webkit.WebView;

import com.studio.weather.R;
import com.studio.weather.data.models.RadarLayer;

import java.util.ArrayList;
import java.util.List;

public class RadarLayers {
    /**
     * Short overlay keys; they are the same strings buildRadarLayers looks for and toOverlayKey
     * returns.
     */
    public static String[] LAYER_KEYS = new String[]{
            "wind", "rain", "temp", "clouds", "rh", "pressure", "waves", "currents"
    };
    /**
     * For layer "TEMPERATURE" with Fahrenheit enabled, this loads
     * "javascript:W.overlays.temp.setMetric('°F')" and logs the call; layer must be non-null
     * because getMetricUnit dereferences it.
     */
    public static void applyMetricToMap(Context context, WebView webView, String layer) {
        String metricResult = getMetricUnit(context, layer);
        if (metricResult.isEmpty() || webView == null) return;

        StringBuilder metric = new StringBuilder();
        String overlayKey = toOverlayKey(layer);
        metric.append("W.overlays." + overlayKey + ".setMetric('" )
                .append(metricResult).append("')");
        webView.loadUrl("javascript:" + metric);
        ErrorLogger.log("changeMetric:\n" + metric.toString());
    }

    public static String getMetricUnit(Context context, String layer) {
        // Comparisons ignore case against the LayerType constant names, so "temperature" and
        // "TEMPERATURE" both match.
        if (layer.equalsIgnoreCase(LayerType.TEMPERATURE.toString())) {
            if (AppPreferences.isTemperatureFahrenheit(context))
                return "°F";
            return "°C";
        }
        if (layer.equalsIgnoreCase(LayerType.WIND.toString())) {
            if (AppPreferences.getWindSpeedUnit(context).equalsIgnoreCase("Mph")) {
                return "mph";
            }
            return "km/h";
        }
        if (layer.equalsIgnoreCase(LayerType.PRESSURE.toString())) {
            if (AppPreferences.getPressureUnit(context).equalsIgnoreCase("inHg")) {
                return "inHg";
            }
            return "hPa";
        }
        // Clouds and waves below follow the wind speed preference: "Mph" selects imperial units
        // ("in", "ft"), and any other value selects metric units ("mm", "m").
        if (layer.equalsIgnoreCase(LayerType.CLOUDS.toString())) {
            if (AppPreferences.getWindSpeedUnit(context).equalsIgnoreCase("Mph")) {
                return "in";
            }
            return "mm";
        }
        if (layer.equalsIgnoreCase(LayerType.WAVES.toString())) {
            if (AppPreferences.getWindSpeedUnit(context).equalsIgnoreCase("Mph")) {
                return "ft";
            }
            return "m";
        }
        if (layer.equalsIgnoreCase(LayerType.RAIN_SNOW.toString())) {
            if (AppPreferences.getPrecipitationUnit(context).equalsIgnoreCase("in")) {
                return "in";
            }
            return "mm";
        }
        // Any other layer, including HUMIDITY and CURRENTS, falls through to hPa.
        return "hPa";
    }

    /**
     * Returns "" when context or layer is null; otherwise the result starts with "&" plus one
     * parameter, e.g. PRESSURE with "mmHg" gives "&metricPressure=mmHg". For HUMIDITY or an
     * unknown layer no branch appends anything, and trim leaves just "&".
     */
    public static String buildMetricQuery(Context context, String layer) {
        if (context == null || layer == null)
            return "";
        StringBuilder metricResult = new StringBuilder("&");
        if (layer.equalsIgnoreCase(LayerType.TEMPERATURE.toString())) {
            metricResult.append("metric=");
            if (AppPreferences.isTemperatureFahrenheit(context))
                metricResult.append("F");
            else metricResult.append("C");
        }
        // WIND and CURRENTS share metricWind, and here three speed units are distinguished: "Mph"
        // gives mph, "Ms" gives ms, and anything else gives kmh.
        if (layer.equalsIgnoreCase(LayerType.WIND.toString()) || layer.equalsIgnoreCase(LayerType.CURRENTS.toString())) {
            metricResult.append("metricWind=");
            if (AppPreferences.getWindSpeedUnit(context).equalsIgnoreCase("Mph")) {
                metricResult.append("mph");
            } else if (AppPreferences.getWindSpeedUnit(context).equalsIgnoreCase("Ms")) {
                metricResult.append("ms");
            } else metricResult.append("kmh");
        }
        // Pressure has four outcomes, checked in order, with hPa for any unlisted preference
        // value.
        if (layer.equalsIgnoreCase(LayerType.PRESSURE.toString())) {
            metricResult.append("metricPressure=");
            if (AppPreferences.getPressureUnit(context).equalsIgnoreCase("inHg")) {
                metricResult.append("inHg");
            } else if (AppPreferences.getPressureUnit(context).equalsIgnoreCase("mmHg")) {
                metricResult.append("mmHg");
            } else if (AppPreferences.getPressureUnit(context).equalsIgnoreCase("mBar")) {
                metricResult.append("mBar");
            } else
                metricResult.append("hPa");
        }
        if (layer.equalsIgnoreCase(LayerType.CLOUDS.toString())) {
            metricResult.append("metricClouds=");
            if (AppPreferences.getWindSpeedUnit(context).equalsIgnoreCase("Mph")) {
                metricResult.append("in");
            } else metricResult.append("mm");
        }
        if (layer.equalsIgnoreCase(LayerType.RAIN_SNOW.toString())) {
            metricResult.append("metricRain=");
            if (AppPreferences.getPrecipitationUnit(context).equalsIgnoreCase("in")) {
                metricResult.append("in");
            } else metricResult.append("mm");
        }
        if (layer.equalsIgnoreCase(LayerType.WAVES.toString())) {
            metricResult.append("metricWaves=");
            if (AppPreferences.getWindSpeedUnit(context).equalsIgnoreCase("Mph")) {
                metricResult.append("ft");
            } else metricResult.append("m");
        }
        return metricResult.toString().trim();
    }

    /**
     * Result order is fixed by the order of these checks, not by the input order: ["temp","wind"]
     * yields WIND then TEMPERATURE. Unknown keys are ignored, and a key repeated in the input
     * still adds one entry, because contains is tested once per type.
     */
    public static List<RadarLayer> buildRadarLayers(Context context, List<String> layers) {
        List<RadarLayer> radarLayers = new ArrayList<>();
        if (DateUtils.isEmpty(layers)) return radarLayers;
        if (layers.contains("wind"))
            radarLayers.add(new RadarLayer(context.getString(R.string.title_wind_layer), LayerType.WIND.toString(), R.drawable.ic_layer_wind, R.drawable.ic_layer_wind));
        if (layers.contains("rain"))
            radarLayers.add(new RadarLayer(context.getString(R.string.title_precipitation_layer), LayerType.RAIN_SNOW.toString(), R.drawable.ic_layer_precipitation, R.drawable.ic_layer_precipitation));
        if (layers.contains("temp"))
            radarLayers.add(new RadarLayer(context.getString(R.string.title_temperature_layer), LayerType.TEMPERATURE.toString(), R.drawable.ic_layer_temperature, R.drawable.ic_layer_temperature));
        if (layers.contains("clouds"))
            radarLayers.add(new RadarLayer(context.getString(R.string.title_clouds_layer), LayerType.CLOUDS.toString(), R.drawable.ic_layer_clound, R.drawable.ic_layer_clound));
        if (layers.contains("rh"))
            radarLayers.add(new RadarLayer(context.getString(R.string.title_humidity_layer), LayerType.HUMIDITY.toString(), R.drawable.ic_layer_humidity, R.drawable.ic_layer_humidity));
        if (layers.contains("pressure"))
            radarLayers.add(new RadarLayer(context.getString(R.string.title_pressure_layer), LayerType.PRESSURE.toString(), R.drawable.ic_layer_pressure, R.drawable.ic_layer_pressure));
        if (layers.contains("waves"))
            radarLayers.add(new RadarLayer(context.getString(R.string.title_waves_layer), LayerType.WAVES.toString(), R.drawable.ic_layer_wave, R.drawable.ic_layer_wave));
        if (layers.contains("currents"))
            radarLayers.add(new RadarLayer(context.getString(R.string.title_currents_layer), LayerType.CURRENTS.toString(), R.drawable.ic_layer_currents, R.drawable.ic_layer_currents));
        return radarLayers;
    }

    /**
     * Maps a LayerType name back to its short overlay key. WIND is matched case-sensitively while
     * the rest ignore case, and an unmatched name falls back to "wind".
     */
    public static String toOverlayKey(String layerName) {
        if (layerName.equals(LayerType.WIND.toString())) return "wind";
        if (layerName.equalsIgnoreCase(LayerType.RAIN_SNOW.toString())) return "rain";
        if (layerName.equalsIgnoreCase(LayerType.TEMPERATURE.toString())) return "temp";
        if (layerName.equalsIgnoreCase(LayerType.CLOUDS.toString())) return "clouds";
        if (layerName.equalsIgnoreCase(LayerType.HUMIDITY.toString())) return "rh";
        if (layerName.equalsIgnoreCase(LayerType.PRESSURE.toString())) return "pressure";
        if (layerName.equalsIgnoreCase(LayerType.WAVES.toString())) return "waves";
        if (layerName.equalsIgnoreCase(LayerType.CURRENTS.toString())) return "currents";
        return "wind";
    }

    /**
     * Same name matching as toOverlayKey, but returns the localized title, or "" for an unmatched
     * name.
     */
    public static String getLayerLabel(Context context, String layerName) {
        if (layerName.equals(LayerType.WIND.toString())) return context.getString(R.string.title_wind_layer);
        if (layerName.equalsIgnoreCase(LayerType.RAIN_SNOW.toString()))
            return context.getString(R.string.title_precipitation_layer);
        if (layerName.equalsIgnoreCase(LayerType.TEMPERATURE.toString()))
            return context.getString(R.string.title_temperature_layer);
        if (layerName.equalsIgnoreCase(LayerType.CLOUDS.toString()))
            return context.getString(R.string.title_clouds_layer);
        if (layerName.equalsIgnoreCase(LayerType.HUMIDITY.toString()))
            return context.getString(R.string.title_humidity_layer);
        if (layerName.equalsIgnoreCase(LayerType.PRESSURE.toString()))
            return context.getString(R.string.title_pressure_layer);
        if (layerName.equalsIgnoreCase(LayerType.WAVES.toString()))
            return context.getString(R.string.title_waves_layer);
        if (layerName.equalsIgnoreCase(LayerType.CURRENTS.toString()))
            return context.getString(R.string.title_currents_layer);
        return "";
    }

    public static void setMapView(WebView webView, double latitude, double longitude) {
        try {
            StringBuilder center = new StringBuilder();
            // The doubles are concatenated with Double.toString, e.g. 21.03 and 105.85 give
            // "javascript:W.maps.setView([21.03,105.85])"; any exception, such as one from a null
            // webView, is only printed.
            center.append("javascript:").append("W.maps.setView([" + latitude + "," + longitude + "])");
            webView.loadUrl(center.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Constant names double as the layer strings passed around this class, since each lookup uses
     * toString of a constant.
     */
    public enum LayerType {
        WIND, RAIN_SNOW,
        TEMPERATURE,
        CLOUDS, HUMIDITY,
        PRESSURE, WAVES, CURRENTS,
    }
}
