package app.location2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.studio.weather.data.models.Address;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import app.address.AddressRepository;
import app.api.ServerHost;
import app.preferences.AppPreferences;
import database.AppDatabase2;
import server.GatewayCodec;
import server.StandInServer;

/**
 * The current location as the services and the main screen detect it: LocationDetector with the
 * device's location (set on the host's LocationManager) or, without permission, the IP lookup,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationDetectorTest {
    private StandInServer server;
    private Application app;
    private AddressRepository repository;
    private final Recorder recorder = new Recorder();
    private Locale locale;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        AppPreferences.setWeatherLanguage(app, "en");
        AppDatabase2.getInstance().init(app);
        repository = AppDatabase2.getInstance().getAddressRepository();
        repository.insertCurrentLocation();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
        Locale.setDefault(locale);
    }

    @Test
    public void deviceLocationBecomesTheCurrentAddressNamedByReverseGeocoding() {
        setDeviceLocation(51.5080, -0.1280);

        new LocationDetector(app, recorder).detectLocation(app);
        await(1);

        Address current = repository.getAddress(recorder.ids.get(0));
        assertTrue(current.getIsCurrentAddress());
        assertEquals("London, England, United Kingdom", current.getFormattedAddress());
        assertEquals(51.5080, current.getLatitude(), 1e-9);
        assertEquals(-0.1280, current.getLongitude(), 1e-9);
    }

    @Test
    public void withoutPermissionTheIpLookupNamesTheAddress() throws Exception {
        new LocationDetector(app, recorder).detectLocation(app);
        await(1);

        Address current = repository.getAddress(recorder.ids.get(0));
        String key = AppPreferences.getApiKey(app);
        assertFalse(key.isEmpty());
        String answer = get(server.baseUrl() + "/me?auth=" + key);
        String city = field(answer, "city");
        String country = field(answer, "country");
        assertEquals(city + ", " + country, current.getFormattedAddress());
        assertEquals(city, current.getCity());
    }

    /** A place found once is kept and found again offline, also where the decimal separator is ','. */
    @Test
    public void placeIsFoundAgainWithoutTheServerInACommaLocale() {
        Locale.setDefault(Locale.GERMANY);
        setDeviceLocation(35.6762, 139.6503);
        new LocationDetector(app, recorder).detectLocation(app);
        await(1);
        server.stop();

        new LocationDetector(app, recorder).detectLocation(app);
        await(2);

        assertTrue(recorder.failures.isEmpty());
        assertEquals("Tokyo, Tokyo, Japan", repository.getAddress(recorder.ids.get(1)).getFormattedAddress());
    }

    /** An IP answer that names no place ends in one failure once the renewed key was tried too. */
    @Test
    public void anIpAnswerWithoutAPlaceEndsInAFailure() throws Exception {
        AtomicInteger lookups = new AtomicInteger();
        HttpServer blank = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        blank.createContext("/", exchange -> {
            boolean lookup = "/me".equals(exchange.getRequestURI().getPath());
            if (lookup) lookups.incrementAndGet();
            byte[] body = (lookup ? "{}" : GatewayCodec.encodeBody("ipf000000000000000000001")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        blank.start();
        System.setProperty(ServerHost.PROPERTY, "http://127.0.0.1:" + blank.getAddress().getPort());
        AppPreferences.setApiKey(app, "ipf000000000000000000000");
        try {
            new LocationDetector(app, recorder).detectLocation(app);
            long end = System.nanoTime() + 20_000_000_000L;
            while (recorder.failures.isEmpty() && System.nanoTime() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            assertEquals(1, recorder.failures.size());
            assertEquals(3, lookups.get());
        } finally {
            blank.stop(0);
        }
    }

    private void setDeviceLocation(double lat, double lng) {
        setDeviceLocation(app, lat, lng);
    }

    /** The device's location as the host reports it: permission granted, GPS on, one fix. */
    public static void setDeviceLocation(Application app, double lat, double lng) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
    }

    private void await(int count) {
        long end = System.nanoTime() + 20_000_000_000L;
        while (recorder.ids.size() + recorder.failures.size() < count && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("detections finished: " + recorder.failures, count, recorder.ids.size());
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            StringBuilder body = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) body.append(line);
            return body.toString();
        } finally {
            connection.disconnect();
        }
    }

    private static String field(String json, String name) throws Exception {
        return new org.json.JSONObject(json).getString(name);
    }

    private static final class Recorder implements LocationCallback {
        final List<Long> ids = new ArrayList<>();
        final List<Exception> failures = new ArrayList<>();

        @Override
        public void onAddressIdReady(long id) {
            ids.add(id);
        }

        @Override
        public void onFailure(Exception exception) {
            failures.add(exception);
        }
    }
}
