// A local stand-in for the weather gateway and the public endpoints the app calls (ipfind,
// Nominatim, the country-code lookup, the radar pages and the air-quality calls in AirQuality),
// for tests and the start example.
// Plain JDK HttpServer on 127.0.0.1; no state apart from the fixed place table in Places.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";

    private final HttpServer http;
    private final ExecutorService pool;

    private StandInServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
    }

    /** Starts on 127.0.0.1 and the given port; 0 picks a free port. */
    public static StandInServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            });
            StandInServer server = new StandInServer(http, pool);
            http.createContext("/", server::handle);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in server at " + server.baseUrl());
        new CountDownLatch(1).await();
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            switch (path) {
                case "/api.php":
                    gateway(ex, query);
                    break;
                case "/me":
                    ipfind(ex, query);
                    break;
                case "/search":
                    nominatim(ex, query);
                    break;
                case "/v2/nearest.php": {
                    String body = AirQuality.nearest(query, System.currentTimeMillis());
                    if (body == null) send(ex, 400, TEXT, "Bad request: param is missing or undecodable");
                    else send(ex, 200, TEXT, body);
                    break;
                }
                case "/air-quality/v2/current-conditions": {
                    StringBuilder body = new StringBuilder();
                    send(ex, AirQuality.breezometer(query, System.currentTimeMillis(), body), JSON, body.toString());
                    break;
                }
                case "/pep/gcc":
                    send(ex, 200, TEXT, countryCode(ex.getRemoteAddress().getAddress()));
                    break;
                case "/en/apiv2/radarApi.php":
                case "/en/apiv2/radarWeather.php":
                case "/en/apiv2/map.php":
                    send(ex, 200, "text/html; charset=utf-8", RadarPage.render(path.substring(path.lastIndexOf('/') + 1), query));
                    break;
                default:
                    send(ex, 404, JSON, error(404, "Not found: " + path));
            }
        } catch (Exception e) {
            try {
                send(ex, 500, JSON, error(500, String.valueOf(e)));
            } catch (IOException ignored) {
                // The response had already started.
            }
        } finally {
            ex.close();
        }
    }

    // ---- 1. gateway ----

    private void gateway(HttpExchange ex, Map<String, String> query) throws IOException {
        String text = GatewayCodec.decode(query.get("param"));
        int cut = text == null ? -1 : text.indexOf("request=");
        if (cut < 0) {
            send(ex, 400, TEXT, "Bad request: param is missing or undecodable");
            return;
        }
        Map<String, String> head = parseQuery(text.substring(0, cut));
        String inner = text.substring(cut + "request=".length());
        String appId = head.getOrDefault("app_id", "");
        int type;
        try {
            type = Integer.parseInt(head.getOrDefault("type", "").trim());
        } catch (NumberFormatException e) {
            type = -1;
        }
        String body;
        switch (type) {
            case 1:
                body = ipfindKey(appId);
                break;
            case 4:
                body = geocode(inner);
                break;
            case 8:
            case 9:
            case 10:
                body = forecast(inner, type);
                break;
            default:
                send(ex, 400, TEXT, "Bad request: unknown type " + head.get("type"));
                return;
        }
        if (body == null) {
            send(ex, 400, TEXT, "Bad request: cannot read " + inner);
            return;
        }
        // JSON is first made ASCII with a byte count divisible by three, so its encoding is plain
        // letters and digits (see GatewayCodec.encodeBody); the type-1 key already is.
        send(ex, 200, TEXT, GatewayCodec.encodeBody(type == 1 ? body : GatewayCodec.urlSafeJson(body)));
    }

    /** A 24-character alphanumeric key derived from the app id. */
    static String ipfindKey(String appId) {
        return "ipf" + sha256Hex("ipfind:" + appId).substring(0, 21);
    }

    /** Google Geocoding: latlng (reverse, always one result) or address (forward, table search). */
    private static String geocode(String inner) {
        int q = inner.indexOf('?');
        Map<String, String> params = parseQuery(q < 0 ? "" : inner.substring(q + 1));
        JsonObject out = new JsonObject();
        JsonArray results = new JsonArray();
        if (params.containsKey("latlng")) {
            String[] parts = params.get("latlng").split(",");
            if (parts.length < 2) return null;
            double lat, lng;
            try {
                lat = Double.parseDouble(parts[0].trim());
                lng = Double.parseDouble(parts[1].trim());
            } catch (NumberFormatException e) {
                return null;
            }
            Places.Place p = Places.within(lat, lng, 50);
            if (p != null) {
                results.add(geocodeResult(p.name, p.region, p.country, p.code, p.lat, p.lng));
            } else {
                // Not near a table city: a place named from its coordinates, in the nearest table
                // city's country when that is within 500 km.
                Places.Place region = Places.within(lat, lng, 500);
                String name = String.format(Locale.US, "Unnamed place %.2f%s %.2f%s",
                        Math.abs(lat), lat >= 0 ? "N" : "S", Math.abs(lng), lng >= 0 ? "E" : "W");
                results.add(region != null
                        ? geocodeResult(name, null, region.country, region.code, lat, lng)
                        : geocodeResult(name, null, "Unknown", "ZZ", lat, lng));
            }
        } else if (params.containsKey("address")) {
            for (Places.Place p : Places.search(params.get("address"))) {
                results.add(geocodeResult(p.name, p.region, p.country, p.code, p.lat, p.lng));
            }
        } else {
            out.addProperty("status", "INVALID_REQUEST");
            out.add("results", results);
            return json(out);
        }
        out.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        out.add("results", results);
        return json(out);
    }

    private static JsonObject geocodeResult(String name, String region, String country, String code, double lat, double lng) {
        JsonArray components = new JsonArray();
        components.add(component(name, name, "locality"));
        if (region != null) components.add(component(region, region, "administrative_area_level_1"));
        components.add(component(country, code, "country"));
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonObject r = new JsonObject();
        r.add("address_components", components);
        r.addProperty("formatted_address", name + ", " + country);
        r.add("geometry", geometry);
        r.add("types", types("locality"));
        return r;
    }

    private static JsonObject component(String longName, String shortName, String type) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", longName);
        c.addProperty("short_name", shortName);
        c.add("types", types(type));
        return c;
    }

    private static JsonArray types(String first) {
        JsonArray a = new JsonArray();
        a.add(first);
        a.add("political");
        return a;
    }

    /** Dark Sky: .../forecast/KEY/LAT,LNG (8, 10) or .../forecast/KEY/LAT,LNG,TIME (9). */
    private static String forecast(String inner, int type) {
        int q = inner.indexOf('?');
        String path = q < 0 ? inner : inner.substring(0, q);
        String[] parts = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8).split(",");
        if (parts.length < 2 || (type == 9 && parts.length < 3)) return null;
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180) return null;
            long ref = System.currentTimeMillis() / 1000;
            if (type == 9) ref = parseTime(parts[2].trim(), lat, lng);
            return json(Forecast.build(lat, lng, type, ref));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Epoch seconds, or a local ISO date-time (yyyy-MM-ddTHH:mm:ss) as Dark Sky also accepts. */
    private static long parseTime(String s, double lat, double lng) {
        try {
            return (long) Math.floor(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return LocalDateTime.parse(s).atZone(Places.zoneFor(lat, lng)).toEpochSecond();
        }
    }

    // ---- 2. ipfind ----

    private static void ipfind(HttpExchange ex, Map<String, String> query) throws IOException {
        String key = query.get("auth");
        if (key == null || key.isBlank()) {
            send(ex, 401, JSON, error(401, "Missing auth key"));
            return;
        }
        Places.Place p = Places.TABLE.get(Places.hash("place:" + key) % Places.TABLE.size());
        JsonObject o = new JsonObject();
        o.addProperty("ip_address", ex.getRemoteAddress().getAddress().getHostAddress());
        o.addProperty("country", p.country);
        o.addProperty("country_code", p.code);
        o.addProperty("city", p.name);
        o.addProperty("region", p.region);
        o.addProperty("latitude", p.lat);
        o.addProperty("longitude", p.lng);
        o.addProperty("timezone", p.zone);
        send(ex, 200, JSON, json(o));
    }

    // ---- 3. Nominatim ----

    private static void nominatim(HttpExchange ex, Map<String, String> query) throws IOException {
        List<Places.Place> found = Places.search(query.getOrDefault("q", ""));
        int limit = 10;
        try {
            limit = Math.max(1, Integer.parseInt(query.getOrDefault("limit", "10")));
        } catch (NumberFormatException ignored) {
        }
        JsonArray out = new JsonArray();
        for (Places.Place p : found.subList(0, Math.min(limit, found.size()))) {
            JsonObject address = new JsonObject();
            address.addProperty("city", p.name);
            address.addProperty("state", p.region);
            address.addProperty("country", p.country);
            address.addProperty("country_code", p.code.toLowerCase(Locale.ROOT));
            JsonObject o = new JsonObject();
            o.addProperty("place_id", 100000 + Places.TABLE.indexOf(p));
            o.addProperty("lat", String.valueOf(p.lat));
            o.addProperty("lon", String.valueOf(p.lng));
            o.addProperty("display_name", p.name + ", " + p.country);
            o.addProperty("class", "place");
            o.addProperty("type", "city");
            o.addProperty("importance", 0.7);
            o.add("address", address);
            out.add(o);
        }
        send(ex, 200, JSON, json(out));
    }

    // ---- 4. country code ----

    /** Loopback and private addresses give "US"; others a table country chosen by the address. */
    static String countryCode(InetAddress address) {
        if (address == null || address.isLoopbackAddress() || address.isSiteLocalAddress()
                || address.isLinkLocalAddress() || address.isAnyLocalAddress()) {
            return "US";
        }
        return Places.TABLE.get(Places.hash("gcc:" + address.getHostAddress()) % Places.TABLE.size()).code;
    }

    // ---- helpers ----

    private static String json(JsonElement e) {
        return GSON.toJson(e);
    }

    private static String error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("error", message);
        return json(o);
    }

    /** Query parameters from a raw query string, URL-decoded; the first of repeated names wins. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.putIfAbsent(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                map.putIfAbsent(name, value);
            }
        }
        return map;
    }

    private static String sha256Hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
