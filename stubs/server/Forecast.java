// Part of a local stand-in for the weather gateway and the public endpoints the app calls, used by
// tests and the start example. This file computes Dark-Sky-shaped forecasts from a simple
// deterministic weather formula and a standard solar-position formula.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** US units throughout: °F, mph, miles, inches per hour; pressure in hPa; times in epoch seconds. */
final class Forecast {
    private static final double TAU = 2 * Math.PI;
    /** A new moon: 2000-01-06 18:14 UTC, and the mean synodic month in days. */
    private static final long NEW_MOON = 947182440L;
    private static final double SYNODIC = 29.530588853;

    /** One sampled moment. */
    static final class Wx {
        long time;
        double temp, apparent, humidity, cloud, prob, intensity, wind, pressure, visibility, ozone, dewPoint;
        int bearing, uv;
        String precipType, icon, summary;
    }

    private Forecast() {
    }

    /**
     * type 8: now, 48 hours, 8 days; type 10: now, 48 hours, 30 days; type 9 (time machine): the
     * moment {@code ref}, the hours and the one day of its local date.
     */
    static JsonObject build(double lat, double lng, int type, long ref) {
        ZoneId zone = Places.zoneFor(lat, lng);
        ZonedDateTime at = Instant.ofEpochSecond(ref).atZone(zone);
        ZonedDateTime midnight = at.toLocalDate().atStartOfDay(zone);

        JsonObject root = new JsonObject();
        root.addProperty("latitude", lat);
        root.addProperty("longitude", lng);
        root.addProperty("timezone", zone.getId());
        root.add("offset", num(at.getOffset().getTotalSeconds() / 3600.0));
        root.add("currently", point(sample(lat, lng, ref), false));

        List<Wx> hours = new ArrayList<>();
        if (type == 9) {
            ZonedDateTime end = midnight.plusDays(1);
            for (ZonedDateTime h = midnight; h.isBefore(end); h = h.plusHours(1)) hours.add(sample(lat, lng, h.toEpochSecond()));
        } else {
            ZonedDateTime first = at.truncatedTo(ChronoUnit.HOURS);
            for (int i = 0; i < 48; i++) hours.add(sample(lat, lng, first.plusHours(i).toEpochSecond()));
        }
        JsonObject hourly = new JsonObject();
        String hourIcon = mostCommonIcon(hours);
        hourly.addProperty("summary", iconWords(hourIcon) + (type == 9 ? " throughout the day." : " for the next two days."));
        hourly.addProperty("icon", hourIcon);
        JsonArray hourData = new JsonArray();
        for (Wx w : hours) hourData.add(point(w, true));
        hourly.add("data", hourData);
        root.add("hourly", hourly);

        int dayCount = type == 9 ? 1 : type == 10 ? 30 : 8;
        JsonArray dayData = new JsonArray();
        List<String> dayIcons = new ArrayList<>();
        double peak = -1e9;
        String peakDay = "";
        String firstSummary = null;
        for (int d = 0; d < dayCount; d++) {
            LocalDate date = midnight.toLocalDate().plusDays(d);
            JsonObject day = day(lat, lng, zone, date);
            dayData.add(day);
            dayIcons.add(day.get("icon").getAsString());
            if (firstSummary == null) firstSummary = day.get("summary").getAsString();
            double max = day.get("temperatureMax").getAsDouble();
            if (max > peak) {
                peak = max;
                peakDay = date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
            }
        }
        JsonObject daily = new JsonObject();
        String dayIcon = mode(dayIcons);
        daily.addProperty("summary", dayCount == 1 ? firstSummary
                : iconWords(dayIcon) + (dayCount > 8 ? " over the coming weeks" : " this week")
                + ", with high temperatures peaking at " + Math.round(peak) + "°F on " + peakDay + ".");
        daily.addProperty("icon", dayIcon);
        daily.add("data", dayData);
        root.add("daily", daily);

        root.add("alerts", alerts(lat, lng, zone, ref));
        return root;
    }

    /** The weather formula: position, time of year, time of day and a few slow waves. */
    static Wx sample(double lat, double lng, long epoch) {
        double t = epoch / 86400.0;
        double hour = mod(t * 24 + lng / 15, 24);
        double absLat = Math.abs(lat);
        double season = Math.cos(TAU * (mod(t, 365.2422) - 196) / 365.2422) * (lat >= 0 ? 1 : -1);

        Wx w = new Wx();
        w.time = epoch;
        w.cloud = clamp(0.5 + 0.35 * Math.sin(TAU * t / 3.7 + lat * 0.3 + lng * 0.2)
                + 0.15 * Math.sin(TAU * t / 1.3 + lng * 0.05), 0, 1);
        double tempC = 28 - 0.006 * lat * lat
                + (1 + 0.2 * absLat) * season
                + 4.5 * Math.cos(TAU * (hour - 15) / 24) * (1 - 0.5 * w.cloud)
                + 2.5 * Math.sin(TAU * t / 5.3 + lng * 0.1) + 1.5 * Math.sin(TAU * t / 2.7 + lat * 0.2);
        w.prob = round(clamp((w.cloud - 0.65) * 2.6 + 0.15 * Math.sin(TAU * t / 2.1 + lat), 0, 1), 2);
        w.humidity = clamp(0.4 + 0.35 * w.cloud + 0.12 * Math.cos(TAU * (hour - 5) / 24)
                + 0.08 * Math.cos(Math.toRadians(lat)) + 0.05 * w.prob, 0.05, 1);
        w.wind = Math.max(0, 4 + 8 * (0.5 + 0.5 * Math.sin(TAU * t / 4.1 + lng * 0.07))
                + 2 * Math.sin(TAU * (hour - 14) / 24)
                + 26 * Math.pow(Math.max(0, Math.sin(TAU * t / 9.7 + lat * 0.11)), 16));
        w.bearing = (int) Math.round(mod(200 + 160 * Math.sin(TAU * t / 6.3 + lng * 0.01), 360)) % 360;
        w.pressure = round(1013 + 10 * Math.sin(TAU * t / 5.9 + lat * 0.05) - 8 * (w.cloud - 0.5), 1);
        w.ozone = round(300 + 30 * Math.sin(TAU * t / 7.7 + lng * 0.02) + 0.5 * absLat, 1);
        boolean fog = w.humidity > 0.86 && w.wind < 6 && w.prob < 0.3;
        w.visibility = round(clamp(fog ? 0.3 + (1 - w.humidity) * 8 : 10 - 6 * w.prob, 0.1, 10), 2);
        w.temp = round(tempC * 9 / 5 + 32, 2);
        w.intensity = w.prob < 0.05 ? 0 : round(0.002 + 0.15 * w.prob * w.prob, 4);
        if (w.prob > 0) w.precipType = w.temp > 34 ? "rain" : "snow";

        // Dew point (Magnus) and apparent temperature (Steadman), both worked in °C and m/s.
        double g = Math.log(w.humidity) + 17.625 * tempC / (243.04 + tempC);
        w.dewPoint = round((243.04 * g / (17.625 - g)) * 9 / 5 + 32, 2);
        double vapour = w.humidity * 6.105 * Math.exp(17.27 * tempC / (237.7 + tempC));
        w.apparent = round((tempC + 0.33 * vapour - 0.70 * w.wind * 0.44704 - 4) * 9 / 5 + 32, 2);
        w.wind = round(w.wind, 2);

        double elevation = solarElevation(lat, lng, epoch);
        boolean day = elevation > -0.833;
        w.uv = elevation <= 0 ? 0 : (int) Math.round(12.5 * Math.pow(Math.sin(Math.toRadians(elevation)), 1.5)
                * (1 - 0.55 * w.cloud) * (1 - 0.5 * w.prob));

        String dn = day ? "-day" : "-night";
        if (w.prob >= 0.5) {
            w.icon = w.temp > 34 ? "rain" : w.temp > 31 ? "sleet" : "snow";
            String kind = w.icon.substring(0, 1).toUpperCase(Locale.ROOT) + w.icon.substring(1);
            w.summary = (w.intensity < 0.08 ? "Light " : w.prob >= 0.85 ? "Heavy " : "") + kind;
        } else if (w.visibility < 2) {
            w.icon = "fog";
            w.summary = "Foggy";
        } else if (w.wind >= 25) {
            w.icon = "wind";
            w.summary = "Windy";
        } else if (w.cloud >= 0.85) {
            w.icon = "cloudy";
            w.summary = "Overcast";
        } else if (w.cloud >= 0.6) {
            w.icon = "partly-cloudy" + dn;
            w.summary = "Mostly Cloudy";
        } else if (w.cloud >= 0.3) {
            w.icon = "partly-cloudy" + dn;
            w.summary = "Partly Cloudy";
        } else {
            w.icon = "clear" + dn;
            w.summary = "Clear";
        }
        w.cloud = round(w.cloud, 2);
        w.humidity = round(w.humidity, 2);
        return w;
    }

    private static JsonObject point(Wx w, boolean hourly) {
        JsonObject o = new JsonObject();
        o.addProperty("time", w.time);
        o.addProperty("summary", w.summary);
        o.addProperty("icon", w.icon);
        o.add("precipIntensity", num(w.intensity));
        o.add("precipProbability", num(w.prob));
        if (w.precipType != null) o.addProperty("precipType", w.precipType);
        o.add("temperature", num(w.temp));
        o.add("apparentTemperature", num(w.apparent));
        o.add("dewPoint", num(w.dewPoint));
        o.add("humidity", num(w.humidity));
        o.add("pressure", num(w.pressure));
        o.add("windSpeed", num(w.wind));
        o.addProperty("windBearing", w.bearing);
        o.add("cloudCover", num(w.cloud));
        o.addProperty("uvIndex", w.uv);
        o.add("visibility", num(w.visibility));
        o.add("ozone", num(w.ozone));
        return o;
    }

    /** One local day, aggregated from its hours. */
    private static JsonObject day(double lat, double lng, ZoneId zone, LocalDate date) {
        ZonedDateTime start = date.atStartOfDay(zone);
        ZonedDateTime end = date.plusDays(1).atStartOfDay(zone);
        List<Wx> hs = new ArrayList<>();
        for (ZonedDateTime h = start; h.isBefore(end); h = h.plusHours(1)) hs.add(sample(lat, lng, h.toEpochSecond()));

        Wx max = hs.get(0), min = hs.get(0), appMax = hs.get(0), appMin = hs.get(0), uv = hs.get(0), wet = hs.get(0);
        double hum = 0, pres = 0, wind = 0, cloud = 0, vis = 0, ozone = 0, dew = 0, rain = 0, bx = 0, by = 0;
        int wetHours = 0, fogHours = 0;
        for (Wx w : hs) {
            if (w.temp > max.temp) max = w;
            if (w.temp < min.temp) min = w;
            if (w.apparent > appMax.apparent) appMax = w;
            if (w.apparent < appMin.apparent) appMin = w;
            if (w.uv > uv.uv) uv = w;
            if (w.prob > wet.prob || (w.prob == wet.prob && w.intensity > wet.intensity)) wet = w;
            hum += w.humidity;
            pres += w.pressure;
            wind += w.wind;
            cloud += w.cloud;
            vis += w.visibility;
            ozone += w.ozone;
            dew += w.dewPoint;
            rain += w.intensity;
            bx += Math.sin(Math.toRadians(w.bearing)) * w.wind;
            by += Math.cos(Math.toRadians(w.bearing)) * w.wind;
            if (w.prob >= 0.5) wetHours++;
            if ("fog".equals(w.icon)) fogHours++;
        }
        int n = hs.size();
        long[] sun = sunriseSunset(lat, lng, date);

        JsonObject o = new JsonObject();
        o.addProperty("time", start.toEpochSecond());
        String icon;
        String summary;
        if (wet.prob >= 0.6 && wetHours >= 2) {
            icon = wet.temp > 34 ? "rain" : wet.temp > 31 ? "sleet" : "snow";
            String kind = icon.substring(0, 1).toUpperCase(Locale.ROOT) + icon.substring(1);
            summary = kind + (wetHours >= 12 ? " throughout the day." : " " + partOfDay(wet.time, zone) + ".");
        } else if (fogHours >= 4) {
            icon = "fog";
            summary = "Foggy " + partOfDay(hs.stream().filter(w -> "fog".equals(w.icon)).findFirst().get().time, zone) + ".";
        } else if (wind / n >= 20) {
            icon = "wind";
            summary = "Windy throughout the day.";
        } else if (cloud / n >= 0.85) {
            icon = "cloudy";
            summary = "Overcast throughout the day.";
        } else if (cloud / n >= 0.3) {
            icon = "partly-cloudy-day";
            summary = (cloud / n >= 0.6 ? "Mostly" : "Partly") + " cloudy throughout the day.";
        } else {
            icon = "clear-day";
            summary = "Clear throughout the day.";
        }
        o.addProperty("summary", summary);
        o.addProperty("icon", icon);
        o.addProperty("sunriseTime", sun[0]);
        o.addProperty("sunsetTime", sun[1]);
        double phase = round(mod((start.toEpochSecond() + 43200 - NEW_MOON) / 86400.0 / SYNODIC, 1), 2);
        o.add("moonPhase", num(phase >= 1 ? 0 : phase));
        o.add("precipIntensity", num(round(rain / n, 4)));
        o.add("precipIntensityMax", num(wet.intensity));
        o.addProperty("precipIntensityMaxTime", wet.time);
        o.add("precipProbability", num(wet.prob));
        if (wet.precipType != null) o.addProperty("precipType", wet.precipType);
        o.add("temperatureMax", num(max.temp));
        o.addProperty("temperatureMaxTime", max.time);
        o.add("temperatureMin", num(min.temp));
        o.addProperty("temperatureMinTime", min.time);
        o.add("temperatureHigh", num(max.temp));
        o.add("temperatureLow", num(min.temp));
        o.add("apparentTemperatureMax", num(appMax.apparent));
        o.addProperty("apparentTemperatureMaxTime", appMax.time);
        o.add("apparentTemperatureMin", num(appMin.apparent));
        o.addProperty("apparentTemperatureMinTime", appMin.time);
        o.add("dewPoint", num(round(dew / n, 2)));
        o.add("humidity", num(round(hum / n, 2)));
        o.add("pressure", num(round(pres / n, 1)));
        o.add("windSpeed", num(round(wind / n, 2)));
        o.addProperty("windBearing", (int) Math.round(mod(Math.toDegrees(Math.atan2(bx, by)), 360)) % 360);
        o.add("cloudCover", num(round(cloud / n, 2)));
        o.addProperty("uvIndex", uv.uv);
        o.addProperty("uvIndexTime", uv.time);
        o.add("visibility", num(round(vis / n, 2)));
        // The gateway sends a day's ozone as a whole number (the app reads it with Integer.parseInt).
        o.add("ozone", num(round(ozone / n, 0)));
        return o;
    }

    /** One alert when, within 24 hours of {@code ref}, rain or snow reaches 80% or wind 30 mph. */
    private static JsonArray alerts(double lat, double lng, ZoneId zone, long ref) {
        Wx wet = null, windy = null;
        for (int i = 0; i < 24; i++) {
            Wx w = sample(lat, lng, ref + i * 3600L);
            if (wet == null || w.prob > wet.prob) wet = w;
            if (windy == null || w.wind > windy.wind) windy = w;
        }
        JsonArray list = new JsonArray();
        String title, severity, description;
        if (wet.prob >= 0.8) {
            boolean snow = "snow".equals(wet.precipType);
            title = snow ? "Winter Storm Watch" : "Flood Watch";
            severity = wet.prob >= 0.9 ? "warning" : "watch";
            description = (snow ? "Heavy snow" : "Heavy rain") + " is likely, with a " + Math.round(wet.prob * 100)
                    + "% chance around " + clock(wet.time, zone) + " and up to " + wet.intensity + " in/h.";
        } else if (windy.wind >= 30) {
            title = "Wind Advisory";
            severity = windy.wind >= 40 ? "warning" : "advisory";
            description = "Winds of " + Math.round(windy.wind) + " mph are expected around " + clock(windy.time, zone) + ".";
        } else {
            return list;
        }
        Places.Place near = Places.within(lat, lng, 50);
        String region = near != null ? near.name : String.format(Locale.US, "Area near %.2f, %.2f", lat, lng);
        JsonObject a = new JsonObject();
        a.addProperty("title", title);
        JsonArray regions = new JsonArray();
        regions.add(region);
        a.add("regions", regions);
        a.addProperty("severity", severity);
        a.addProperty("time", ref);
        a.addProperty("expires", ref + 12 * 3600L);
        a.addProperty("description", description + " Valid for " + region + ".");
        a.addProperty("uri", String.format(Locale.US, "https://alerts.weather.example/alert?lat=%.4f&lng=%.4f&time=%d", lat, lng, ref));
        list.add(a);
        return list;
    }

    // ---- Sun: NOAA's fractional-year approximation of declination and equation of time ----

    /** Declination (radians) and equation of time (minutes) for a UTC day of year and hour. */
    private static double[] sunTerms(int dayOfYear, double utcHour) {
        double g = TAU / 365 * (dayOfYear - 1 + (utcHour - 12) / 24);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
                + 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        return new double[]{decl, eqTime};
    }

    /** Sun elevation above the horizon in degrees. */
    static double solarElevation(double lat, double lng, long epoch) {
        ZonedDateTime utc = Instant.ofEpochSecond(epoch).atZone(java.time.ZoneOffset.UTC);
        double minutes = utc.getHour() * 60 + utc.getMinute() + utc.getSecond() / 60.0;
        double[] s = sunTerms(utc.getDayOfYear(), minutes / 60);
        double hourAngle = Math.toRadians((minutes + s[1] + 4 * lng) / 4 - 180);
        double phi = Math.toRadians(lat);
        double cosZenith = Math.sin(phi) * Math.sin(s[0]) + Math.cos(phi) * Math.cos(s[0]) * Math.cos(hourAngle);
        return 90 - Math.toDegrees(Math.acos(clamp(cosZenith, -1, 1)));
    }

    /**
     * Sunrise and sunset (epoch seconds) for a local date, with the standard 90.833° zenith. In
     * polar night both fall at solar noon; in midnight sun they lie twelve hours either side of it.
     */
    static long[] sunriseSunset(double lat, double lng, LocalDate date) {
        double noonUtcHour = 12 - lng / 15;
        double[] s = sunTerms(date.getDayOfYear(), noonUtcHour);
        double phi = Math.toRadians(lat);
        double cosHa = Math.cos(Math.toRadians(90.833)) / (Math.cos(phi) * Math.cos(s[0])) - Math.tan(phi) * Math.tan(s[0]);
        double ha = Math.toDegrees(Math.acos(clamp(cosHa, -1, 1)));
        long base = date.atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond();
        double rise = 720 - 4 * (lng + ha) - s[1];
        double set = 720 - 4 * (lng - ha) - s[1];
        return new long[]{base + Math.round(rise * 60), base + Math.round(set * 60)};
    }

    // ---- helpers ----

    private static String partOfDay(long epoch, ZoneId zone) {
        int h = Instant.ofEpochSecond(epoch).atZone(zone).getHour();
        return h < 6 ? "overnight" : h < 12 ? "in the morning" : h < 18 ? "in the afternoon" : "in the evening";
    }

    private static String clock(long epoch, ZoneId zone) {
        ZonedDateTime z = Instant.ofEpochSecond(epoch).atZone(zone);
        DayOfWeek d = z.getDayOfWeek();
        return String.format(Locale.US, "%s %02d:%02d local time", d.getDisplayName(TextStyle.FULL, Locale.US),
                z.getHour(), z.getMinute());
    }

    private static String mostCommonIcon(List<Wx> list) {
        List<String> values = new ArrayList<>();
        for (Wx w : list) values.add(w.icon);
        return mode(values);
    }

    private static String mode(List<String> values) {
        Map<String, Integer> counts = new HashMap<>();
        String best = values.get(0);
        for (String v : values) {
            int c = counts.merge(v, 1, Integer::sum);
            if (c > counts.get(best)) best = v;
        }
        return best;
    }

    private static String iconWords(String icon) {
        switch (icon) {
            case "rain": return "Rain";
            case "snow": return "Snow";
            case "sleet": return "Sleet";
            case "fog": return "Foggy";
            case "wind": return "Windy";
            case "cloudy": return "Overcast";
            case "clear-day": case "clear-night": return "Clear";
            default: return "Partly cloudy";
        }
    }

    static JsonPrimitive num(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15) return new JsonPrimitive((long) v);
        return new JsonPrimitive(v);
    }

    private static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }

    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private static double mod(double a, double m) {
        double r = a % m;
        return r < 0 ? r + m : r;
    }
}
