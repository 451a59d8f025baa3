// Part of a local stand-in for the weather gateway and the public endpoints the app calls, used by
// tests and the start example. This file answers the air-quality calls: the V2 nearest-monitor
// call (AirVisual-shaped data, request and answer in the gateway codec) and the BreezoMeter
// current conditions (plain JSON), both computed from the request's position and hour with a
// deterministic pollution formula and the US EPA index tables.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.Map;

final class AirQuality {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final double TAU = 2 * Math.PI;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .withZone(ZoneOffset.UTC);

    /** Monitor codes (V2) and BreezoMeter names of the six pollutants, in one order. */
    private static final String[] CODES = {"p2", "p1", "o3", "n2", "s2", "co"};
    private static final String[] BZ_NAMES = {"pm25", "pm10", "o3", "no2", "so2", "co"};
    private static final String[] DISPLAY = {"PM2.5", "PM10", "O3", "NO2", "SO2", "CO"};
    private static final String[] FULL = {"Fine particulate matter (<2.5µm)", "Inhalable particulate matter (<10µm)",
            "Ozone", "Nitrogen dioxide", "Sulfur dioxide", "Carbon monoxide"};
    private static final String[] SOURCES = {"Combustion, traffic and industry.", "Dust, construction and traffic.",
            "Sunlight acting on traffic and industrial gases.", "Traffic and power plants.",
            "Burning of coal and oil.", "Incomplete combustion, mostly traffic."};
    private static final String[] EFFECTS = {"Reaches deep into the lungs.", "Irritates the airways.",
            "Irritates the airways and worsens asthma.", "Inflames the airways.",
            "Narrows the airways.", "Lowers the oxygen the blood carries."};

    private static final int[] INDEX = {0, 50, 51, 100, 101, 150, 151, 200, 201, 300, 301, 500};
    private static final double[][] US_TABLES = {
            {0, 9.0, 9.1, 35.4, 35.5, 55.4, 55.5, 125.4, 125.5, 225.4, 225.5, 325.4},
            {0, 54, 55, 154, 155, 254, 255, 354, 355, 424, 425, 604},
            {0, 54, 55, 70, 71, 85, 86, 105, 106, 200, 201, 604},
            {0, 53, 54, 100, 101, 360, 361, 649, 650, 1249, 1250, 2049},
            {0, 35, 36, 75, 76, 185, 186, 304, 305, 604, 605, 1004},
            {0, 4.4, 4.5, 9.4, 9.5, 12.4, 12.5, 15.4, 15.5, 30.4, 30.5, 50.4}};
    /** Chinese IAQI breakpoints of PM2.5 and PM10 (µg/m³) for 0, 50, 100, 150, 200, 300, 400, 500. */
    private static final double[] CN_PM25 = {0, 35, 75, 115, 150, 250, 350, 500};
    private static final double[] CN_PM10 = {0, 50, 150, 250, 350, 420, 500, 600};
    private static final int[] CN_INDEX = {0, 50, 100, 150, 200, 300, 400, 500};

    private static final String[] LEVEL_NAMES = {"Good", "Moderate", "Unhealthy for Sensitive Groups", "Unhealthy",
            "Very Unhealthy", "Hazardous"};
    private static final String[] LEVEL_COLORS = {"#00E400", "#FFFF00", "#FF7E00", "#FF0000", "#8F3F97", "#7E0023"};
    private static final String[] ADVICE_GENERAL = {
            "With this air quality, outdoor activities are safe for everyone.",
            "Air quality is fair; most people can keep their outdoor plans.",
            "Most people can keep their outdoor plans; cut back if you notice irritation.",
            "Limit strenuous outdoor activity and plan breaks indoors.",
            "Avoid strenuous outdoor activity and keep windows closed.",
            "Everyone should stay indoors and keep physical effort low."};
    private static final String[] ADVICE_SENSITIVE = {
            "No special precautions are needed today.",
            "If you react to air pollution, keep outdoor effort moderate.",
            "Keep outdoor effort short and light, and carry any medication you use.",
            "Stay indoors as much as you can and avoid exertion outside.",
            "Stay indoors, keep windows closed and avoid all exertion outside.",
            "Stay indoors, keep activity low and contact a doctor if symptoms appear."};
    private static final String[] ADVICE_ACTIVE = {
            "Ideal conditions for outdoor sport.",
            "Outdoor sport is fine; sensitive athletes may train lighter.",
            "Choose lighter outdoor training or train indoors.",
            "Train indoors today.",
            "Train indoors only, and keep it light.",
            "Skip training today."};

    /** The six concentrations: PM2.5, PM10 in µg/m³; O3, NO2, SO2 in ppb; CO in ppm. */
    static final class Air {
        final double[] values = new double[6];
    }

    private AirQuality() {
    }

    // ---- V2 nearest monitor ----

    /**
     * Answers param = codec("type=9&lat=..&lon=..") with the codec text of
     * {"status":"success","data":{...}}; null when the request cannot be read.
     */
    static String nearest(Map<String, String> query, long nowMillis) {
        String text = GatewayCodec.decode(query.get("param"));
        if (text == null) return null;
        Map<String, String> params = StandInServer.parseQuery(text);
        if (!"9".equals(params.get("type"))) return null;
        double lat, lng;
        try {
            lat = Double.parseDouble(params.getOrDefault("lat", "").trim());
            lng = Double.parseDouble(params.getOrDefault("lon", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) return null;
        JsonObject root = new JsonObject();
        root.addProperty("status", "success");
        root.add("data", monitor(lat, lng, nowMillis / 1000));
        return GatewayCodec.encodeBody(GatewayCodec.urlSafeJson(GSON.toJson(root)));
    }

    /** The monitor serving a point: the table city within 50 km, else a grid point of 0.1°. */
    static JsonObject monitor(double lat, double lng, long now) {
        Places.Place place = Places.within(lat, lng, 50);
        double sLat = place != null ? place.lat : Math.round(lat * 10) / 10.0;
        double sLng = place != null ? place.lng : Math.round(lng * 10) / 10.0;
        String name = place != null ? place.name + " Central" : String.format(Locale.US, "Station %.1f, %.1f", sLat, sLng);
        Places.Place region = Places.within(sLat, sLng, 500);
        ZoneId zone = Places.zoneFor(sLat, sLng);
        int measured = Places.hash("monitor:" + name);

        JsonObject data = new JsonObject();
        data.addProperty("name", name);
        data.addProperty("city", place != null ? place.name : name);
        data.addProperty("state", place != null ? place.region : "");
        data.addProperty("country", region != null ? region.country : "Unknown");
        JsonObject location = new JsonObject();
        location.addProperty("type", "Point");
        JsonArray coordinates = new JsonArray();
        coordinates.add(sLng);
        coordinates.add(sLat);
        location.add("coordinates", coordinates);
        data.add("location", location);

        long hour = Instant.ofEpochSecond(now).truncatedTo(ChronoUnit.HOURS).getEpochSecond();
        JsonObject current = new JsonObject();
        JsonObject pollution = pollution(sLat, sLng, hour);
        Air air = sample(sLat, sLng, hour);
        for (int i = 0; i < 6; i++) {
            // PM2.5 is always measured; each other pollutant only at some monitors.
            if (i == 0 || (measured >> i & 1) == 1) {
                JsonObject p = new JsonObject();
                p.add("conc", num(round(air.values[i], i == 5 ? 2 : 1)));
                p.addProperty("aqius", usAqi(i, air.values[i]));
                if (i < 2) p.addProperty("aqicn", cnAqi(i == 0 ? CN_PM25 : CN_PM10, air.values[i]));
                pollution.add(CODES[i], p);
            }
        }
        current.add("pollution", pollution);
        current.add("weather", weather(sLat, sLng, now));
        data.add("current", current);

        JsonArray hourly = new JsonArray();
        for (int h = -3; h < 72; h++) hourly.add(step(sLat, sLng, hour + h * 3600L));
        data.add("forecasts", hourly);

        JsonArray daily = new JsonArray();
        ZonedDateTime midnight = Instant.ofEpochSecond(now).atZone(zone).toLocalDate().atStartOfDay(zone);
        for (int d = 0; d < 7; d++) daily.add(day(sLat, sLng, midnight.plusDays(d).toEpochSecond()));
        data.add("forecasts_daily", daily);

        JsonArray past = new JsonArray();
        for (int h = -24; h < 0; h++) past.add(pollution(sLat, sLng, hour + h * 3600L));
        JsonObject history = new JsonObject();
        history.add("pollution", past);
        data.add("history", history);
        return data;
    }

    /** ts, aqius/mainus and aqicn/maincn of an hour. */
    private static JsonObject pollution(double lat, double lng, long epoch) {
        Air air = sample(lat, lng, epoch);
        int us = -1;
        String mainUs = CODES[0];
        for (int i = 0; i < 6; i++) {
            int v = usAqi(i, air.values[i]);
            if (v > us) {
                us = v;
                mainUs = CODES[i];
            }
        }
        int cn25 = cnAqi(CN_PM25, air.values[0]), cn10 = cnAqi(CN_PM10, air.values[1]);
        int cn = Math.max(cn25, cn10);
        String mainCn = cn25 >= cn10 ? CODES[0] : CODES[1];
        JsonObject o = new JsonObject();
        o.addProperty("ts", ISO.format(Instant.ofEpochSecond(epoch)));
        o.addProperty("aqius", us);
        o.addProperty("mainus", mainUs);
        o.addProperty("aqicn", cn);
        o.addProperty("maincn", mainCn);
        return o;
    }

    /** One hourly forecast step: the hour's AQI, its highest within the hour, and the weather. */
    private static JsonObject step(double lat, double lng, long hourStart) {
        JsonObject o = new JsonObject();
        o.addProperty("ts", ISO.format(Instant.ofEpochSecond(hourStart)));
        o.addProperty("aqius", overallUs(lat, lng, hourStart));
        int high = 0;
        for (int m = 0; m < 60; m += 20) high = Math.max(high, overallUs(lat, lng, hourStart + m * 60L));
        o.addProperty("aqius_max", high);
        Air air = sample(lat, lng, hourStart);
        o.addProperty("aqicn", Math.max(cnAqi(CN_PM25, air.values[0]), cnAqi(CN_PM10, air.values[1])));
        JsonObject w = weather(lat, lng, hourStart);
        for (String key : w.keySet()) if (!key.equals("ts")) o.add(key, w.get(key));
        return o;
    }

    /** One daily step from local midnight: the mean and highest hourly AQI, temperature range. */
    private static JsonObject day(double lat, double lng, long midnight) {
        double sumUs = 0, sumCn = 0, sumHu = 0, sumPr = 0, sumWs = 0, max = -1e9, min = 1e9;
        int high = 0;
        for (int h = 0; h < 24; h++) {
            long t = midnight + h * 3600L;
            int us = overallUs(lat, lng, t);
            sumUs += us;
            high = Math.max(high, us);
            Air air = sample(lat, lng, t);
            sumCn += Math.max(cnAqi(CN_PM25, air.values[0]), cnAqi(CN_PM10, air.values[1]));
            Forecast.Wx wx = Forecast.sample(lat, lng, t);
            double c = (wx.temp - 32) * 5 / 9;
            max = Math.max(max, c);
            min = Math.min(min, c);
            sumHu += wx.humidity * 100;
            sumPr += wx.pressure;
            sumWs += wx.wind * 0.44704;
        }
        JsonObject o = new JsonObject();
        o.addProperty("ts", ISO.format(Instant.ofEpochSecond(midnight)));
        o.addProperty("aqius", (int) Math.round(sumUs / 24));
        o.addProperty("aqius_max", high);
        o.addProperty("aqicn", (int) Math.round(sumCn / 24));
        o.add("tp", num(Math.round(max)));
        o.add("tp_min", num(Math.round(min)));
        o.addProperty("hu", (int) Math.round(sumHu / 24));
        o.add("pr", num(Math.round(sumPr / 24)));
        o.add("ws", num(round(sumWs / 24, 1)));
        o.addProperty("wd", Forecast.sample(lat, lng, midnight + 12 * 3600L).bearing);
        return o;
    }

    /** Metric weather of the weather formula: °C, %, hPa, m/s, degrees. */
    private static JsonObject weather(double lat, double lng, long epoch) {
        Forecast.Wx wx = Forecast.sample(lat, lng, epoch);
        JsonObject o = new JsonObject();
        o.addProperty("ts", ISO.format(Instant.ofEpochSecond(epoch)));
        o.add("tp", num(Math.round((wx.temp - 32) * 5 / 9)));
        o.add("pr", num(Math.round(wx.pressure)));
        o.addProperty("hu", (int) Math.round(wx.humidity * 100));
        o.add("ws", num(round(wx.wind * 0.44704, 1)));
        o.addProperty("wd", wx.bearing);
        return o;
    }

    // ---- BreezoMeter current conditions ----

    /** The current-conditions JSON at lat/lon; an error answer (401) when the key is missing. */
    static int breezometer(Map<String, String> query, long nowMillis, StringBuilder out) {
        JsonObject root = new JsonObject();
        String key = query.get("key");
        double lat, lng;
        try {
            lat = Double.parseDouble(query.getOrDefault("lat", "").trim());
            lng = Double.parseDouble(query.getOrDefault("lon", "").trim());
        } catch (NumberFormatException e) {
            lat = Double.NaN;
            lng = Double.NaN;
        }
        if (key == null || key.isBlank() || Double.isNaN(lat) || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            JsonObject error = new JsonObject();
            boolean noKey = key == null || key.isBlank();
            error.addProperty("code", noKey ? "authentication_error" : "invalid_parameter");
            error.addProperty("title", noKey ? "A valid API key is required" : "lat and lon must be valid coordinates");
            root.add("metadata", null);
            root.add("data", null);
            root.add("error", error);
            out.append(GSON.toJson(root));
            return noKey ? 401 : 400;
        }
        long now = nowMillis / 1000;
        Air air = sample(lat, lng, now);
        int[] us = new int[6];
        int worst = 0;
        for (int i = 0; i < 6; i++) {
            us[i] = usAqi(i, air.values[i]);
            if (us[i] > us[worst]) worst = i;
        }
        int level = level(us[worst]);

        JsonObject data = new JsonObject();
        data.addProperty("datetime", ISO.format(Instant.ofEpochSecond(now).truncatedTo(ChronoUnit.HOURS)));
        data.addProperty("data_available", true);
        data.addProperty("default_index", "baqi");
        JsonObject indexes = new JsonObject();
        indexes.add("baqi", baqi("BreezoMeter AQI", baqiValue(us[worst]), BZ_NAMES[worst]));
        indexes.add("usa_epa", usIndex("AQI (US)", us[worst], BZ_NAMES[worst]));
        indexes.add("usa_epa_nowcast", usIndex("NowCast AQI (US)", us[worst], BZ_NAMES[worst]));
        data.add("indexes", indexes);
        JsonObject pollutants = new JsonObject();
        for (int i = 0; i < 6; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("display_name", DISPLAY[i]);
            p.addProperty("full_name", FULL[i]);
            JsonObject info = new JsonObject();
            info.add("baqi", baqi("BreezoMeter AQI", baqiValue(us[i]), null));
            p.add("aqi_information", info);
            JsonObject concentration = new JsonObject();
            // BreezoMeter gives the gases in ppb, CO included.
            concentration.add("value", num(i == 5 ? round(air.values[i] * 1000, 1) : round(air.values[i], 2)));
            concentration.addProperty("units", i < 2 ? "ugm3" : "ppb");
            p.add("concentration", concentration);
            JsonObject sources = new JsonObject();
            sources.addProperty("sources", SOURCES[i]);
            sources.addProperty("effects", EFFECTS[i]);
            p.add("sources_and_effects", sources);
            pollutants.add(BZ_NAMES[i], p);
        }
        data.add("pollutants", pollutants);
        JsonObject health = new JsonObject();
        health.addProperty("general_population", ADVICE_GENERAL[level]);
        health.addProperty("elderly", ADVICE_SENSITIVE[level]);
        health.addProperty("lung_diseases", ADVICE_SENSITIVE[level]);
        health.addProperty("heart_diseases", ADVICE_SENSITIVE[level]);
        health.addProperty("active", ADVICE_ACTIVE[level]);
        health.addProperty("pregnant_women", ADVICE_SENSITIVE[level]);
        health.addProperty("children", ADVICE_SENSITIVE[level]);
        data.add("health_recommendations", health);

        JsonObject metadata = new JsonObject();
        metadata.addProperty("timestamp", ISO.format(Instant.ofEpochMilli(nowMillis)));
        JsonObject location = new JsonObject();
        Places.Place region = Places.within(lat, lng, 500);
        location.addProperty("country", region != null ? region.country : "Unknown");
        metadata.add("location", location);

        root.add("metadata", metadata);
        root.add("data", data);
        root.add("error", null);
        out.append(GSON.toJson(root));
        return 200;
    }

    private static JsonObject usIndex(String name, int aqi, String dominant) {
        JsonObject o = new JsonObject();
        o.addProperty("display_name", name);
        o.addProperty("aqi", aqi);
        o.addProperty("aqi_display", String.valueOf(aqi));
        o.addProperty("color", LEVEL_COLORS[level(aqi)]);
        o.addProperty("category", LEVEL_NAMES[level(aqi)] + " air quality");
        o.addProperty("dominant_pollutant", dominant);
        return o;
    }

    /** BreezoMeter's own scale: 100 is excellent air, 0 the worst. */
    private static JsonObject baqi(String name, int value, String dominant) {
        String[] categories = {"Poor air quality", "Low air quality", "Moderate air quality", "Good air quality",
                "Excellent air quality"};
        String[] colors = {"#E8473D", "#FF8C00", "#FFD400", "#84CF33", "#009E3A"};
        int band = Math.min(4, value / 20);
        JsonObject o = new JsonObject();
        o.addProperty("display_name", name);
        o.addProperty("aqi", value);
        o.addProperty("aqi_display", String.valueOf(value));
        o.addProperty("color", colors[band]);
        o.addProperty("category", categories[band]);
        if (dominant != null) o.addProperty("dominant_pollutant", dominant);
        return o;
    }

    private static int baqiValue(int usAqi) {
        return (int) Math.max(0, Math.round(100 - Math.min(usAqi, 300) / 3.0));
    }

    // ---- the pollution formula and the indexes ----

    /**
     * Concentrations at a point and moment: a level for the place (from its position), a morning
     * and evening traffic peak, an afternoon ozone peak and slow waves over the days.
     */
    static Air sample(double lat, double lng, long epoch) {
        double t = epoch / 86400.0;
        double hour = mod(t * 24 + lng / 15, 24);
        double place = 0.5 + 0.5 * Math.sin(lat * 0.7 + lng * 1.3);
        double traffic = 1 + 0.35 * Math.cos(TAU * (hour - 8) / 12);
        double wave = 1 + 0.3 * Math.sin(TAU * t / 3.3 + lng * 0.05) + 0.15 * Math.sin(TAU * t / 1.7 + lat * 0.1);
        Air air = new Air();
        air.values[0] = Math.max(1, (5 + 45 * place) * traffic * wave);
        air.values[1] = air.values[0] * 1.6 + 4;
        air.values[2] = Math.max(2, 18 + 40 * Math.max(0, Math.sin(Math.PI * (hour - 7) / 12)) * wave);
        air.values[3] = Math.max(1, (6 + 30 * place) * traffic);
        air.values[4] = Math.max(0.5, 2 + 12 * place * wave);
        air.values[5] = Math.max(0.1, (0.2 + 1.1 * place) * traffic);
        return air;
    }

    private static int overallUs(double lat, double lng, long epoch) {
        Air air = sample(lat, lng, epoch);
        int worst = 0;
        for (int i = 0; i < 6; i++) worst = Math.max(worst, usAqi(i, air.values[i]));
        return worst;
    }

    /** US EPA index of pollutant i (truncated as the EPA does: 0.1 for PM2.5 and CO, 1 for the rest). */
    static int usAqi(int i, double value) {
        double c = i == 0 || i == 5 ? Math.floor(value * 10) / 10 : Math.floor(value);
        double[] table = US_TABLES[i];
        for (int k = 0; k < table.length; k += 2) {
            if (c <= table[k + 1]) {
                return (int) Math.round(INDEX[k] + Math.max(0, (c - table[k]) / (table[k + 1] - table[k])) * (INDEX[k + 1] - INDEX[k]));
            }
        }
        return 500;
    }

    private static int cnAqi(double[] table, double value) {
        for (int k = 1; k < table.length; k++) {
            if (value <= table[k]) {
                return (int) Math.round(CN_INDEX[k - 1] + (value - table[k - 1]) / (table[k] - table[k - 1]) * (CN_INDEX[k] - CN_INDEX[k - 1]));
            }
        }
        return 500;
    }

    /** 0 for good up to 5 for hazardous. */
    private static int level(int usAqi) {
        int[] starts = {0, 51, 101, 151, 201, 301};
        int level = 0;
        for (int i = 0; i < starts.length; i++) if (usAqi >= starts[i]) level = i;
        return level;
    }

    private static double mod(double a, double m) {
        return ((a % m) + m) % m;
    }

    private static double round(double value, int places) {
        double f = Math.pow(10, places);
        return Math.round(value * f) / f;
    }

    private static JsonPrimitive num(double value) {
        return value == Math.rint(value) && Math.abs(value) < 1e15 ? new JsonPrimitive((long) value) : new JsonPrimitive(value);
    }
}
