// Part of a local stand-in for the weather gateway and the public endpoints the app calls, used by
// tests and the start example. This file is its small fixed place table and the look-ups on it.
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Places {

    static final class Place {
        final String name;
        final String region;
        final String country;
        final String code;
        final double lat;
        final double lng;
        final String zone;

        Place(String name, String region, String country, String code, double lat, double lng, String zone) {
            this.name = name;
            this.region = region;
            this.country = country;
            this.code = code;
            this.lat = lat;
            this.lng = lng;
            this.zone = zone;
        }
    }

    static final List<Place> TABLE = List.of(
            new Place("Hanoi", "Hanoi", "Vietnam", "VN", 21.0285, 105.8542, "Asia/Ho_Chi_Minh"),
            new Place("Ho Chi Minh City", "Ho Chi Minh City", "Vietnam", "VN", 10.8231, 106.6297, "Asia/Ho_Chi_Minh"),
            new Place("Da Nang", "Da Nang", "Vietnam", "VN", 16.0544, 108.2022, "Asia/Ho_Chi_Minh"),
            new Place("New York", "New York", "United States", "US", 40.7128, -74.0060, "America/New_York"),
            new Place("Los Angeles", "California", "United States", "US", 34.0522, -118.2437, "America/Los_Angeles"),
            new Place("London", "England", "United Kingdom", "GB", 51.5074, -0.1278, "Europe/London"),
            new Place("Paris", "Île-de-France", "France", "FR", 48.8566, 2.3522, "Europe/Paris"),
            new Place("Berlin", "Berlin", "Germany", "DE", 52.5200, 13.4050, "Europe/Berlin"),
            new Place("Moscow", "Moscow", "Russia", "RU", 55.7558, 37.6173, "Europe/Moscow"),
            new Place("Cairo", "Cairo Governorate", "Egypt", "EG", 30.0444, 31.2357, "Africa/Cairo"),
            new Place("Mumbai", "Maharashtra", "India", "IN", 19.0760, 72.8777, "Asia/Kolkata"),
            new Place("Tokyo", "Tokyo", "Japan", "JP", 35.6762, 139.6503, "Asia/Tokyo"),
            new Place("Sydney", "New South Wales", "Australia", "AU", -33.8688, 151.2093, "Australia/Sydney"),
            new Place("São Paulo", "São Paulo", "Brazil", "BR", -23.5505, -46.6333, "America/Sao_Paulo"));

    private Places() {
    }

    /** Case- and accent-insensitive search: names starting with the query first, then names containing
     * it, then names the query starts with ("Hanoi, Vietnam"). Empty query gives nothing. */
    static List<Place> search(String query) {
        String q = key(query == null ? "" : query);
        List<Place> prefix = new ArrayList<>();
        List<Place> other = new ArrayList<>();
        if (q.isEmpty()) return prefix;
        for (Place p : TABLE) {
            String n = key(p.name);
            if (n.startsWith(q)) prefix.add(p);
            else if (n.contains(q) || q.startsWith(n)) other.add(p);
        }
        prefix.addAll(other);
        return prefix;
    }

    static Place nearest(double lat, double lng) {
        Place best = TABLE.get(0);
        for (Place p : TABLE) {
            if (distanceKm(lat, lng, p.lat, p.lng) < distanceKm(lat, lng, best.lat, best.lng)) best = p;
        }
        return best;
    }

    /** Nearest table place within the given distance, or null. */
    static Place within(double lat, double lng, double km) {
        Place p = nearest(lat, lng);
        return distanceKm(lat, lng, p.lat, p.lng) <= km ? p : null;
    }

    /** The zone of the nearest table place within 500 km, else a fixed offset of round(lng / 15) hours. */
    static ZoneId zoneFor(double lat, double lng) {
        Place p = within(lat, lng, 500);
        if (p != null) return ZoneId.of(p.zone);
        int hours = (int) Math.max(-12, Math.min(12, Math.round(lng / 15)));
        // The Etc zones carry the POSIX sign: Etc/GMT-7 is seven hours ahead of UTC.
        return ZoneId.of(hours == 0 ? "Etc/GMT" : "Etc/GMT" + (hours > 0 ? "-" : "+") + Math.abs(hours));
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** A stable non-negative number from a text (SHA-256), for deterministic choices. */
    static int hash(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return ((d[0] & 0x7f) << 24) | ((d[1] & 0xff) << 16) | ((d[2] & 0xff) << 8) | (d[3] & 0xff);
        } catch (Exception e) {
            return text.hashCode() & 0x7fffffff;
        }
    }

    private static String key(String s) {
        String plain = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }
}
