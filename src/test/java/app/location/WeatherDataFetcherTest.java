package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.address.AddressRepository;
import app.api.ServerHost;
import app.api.TimeCallback;
import app.preferences.AppPreferences;
import database.AppDatabase2;
import server.StandInServer;

/**
 * Forecast loading through WeatherDataFetcher against the stand-in server, stored in the app's
 * greenDAO database and read back through AddressRepository.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherDataFetcherTest {
    private static final double HANOI_LAT = 21.0285;
    private static final double HANOI_LNG = 105.8542;

    private StandInServer server;
    private Application app;
    private AddressRepository repository;
    private long addressId;
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        AppPreferences.setWeatherLanguage(app, "en");
        AppDatabase2.getInstance().init(app);
        repository = AppDatabase2.getInstance().getAddressRepository();
        Address address = new Address();
        address.setFormattedAddress("Hanoi, Vietnam");
        address.setCity("Hanoi");
        address.setLatitude(HANOI_LAT);
        address.setLongitude(HANOI_LNG);
        repository.insertAddress(address);
        addressId = address.getId();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    @Test
    public void fetchStoresForecastForAddress() {
        fetchCurrent(false);

        assertEquals(List.of(addressId), recorder.changed);
        WeatherEntity stored = repository.getWeatherEntityByAddress(addressId);
        assertNotNull(stored);
        assertEquals(HANOI_LAT, stored.getLatitude(), 1e-6);
        assertEquals("en", stored.getLanguage());
        assertEquals(7 * 3600000, stored.getOffsetMillis());
        assertNotNull(stored.getCurrently().getIcon());
        assertEquals(48, stored.getHourly().getData().size());
        assertTrue(stored.getDaily().getData().size() >= 8);
        assertTrue(stored.getDaily().getData().get(0).getSunriseTime() > 0);
    }

    @Test
    public void secondFetchWithinFifteenMinutesUsesTheCache() {
        fetchCurrent(false);
        long updated = repository.getWeatherEntityByAddress(addressId).getUpdated();
        server.stop();

        fetchCurrent(true);

        assertEquals(List.of(addressId, addressId), recorder.changed);
        assertTrue(recorder.saved.isEmpty());
        assertEquals(updated, repository.getWeatherEntityByAddress(addressId).getUpdated());
    }

    @Test
    public void fetchWithServerDownReportsFailureAndKeepsCache() {
        fetchCurrent(false);
        WeatherEntity cached = repository.getWeatherEntityByAddress(addressId);
        server.stop();

        fetchCurrent(false);

        assertEquals(List.of(addressId), recorder.saved);
        WeatherEntity after = repository.getWeatherEntityByAddress(addressId);
        assertEquals(cached.getId(), after.getId());
        assertEquals(48, after.getHourly().getData().size());
    }

    @Test
    public void languageChangeRefetches() {
        fetchCurrent(false);
        AppPreferences.setWeatherLanguage(app, "fr");

        fetchCurrent(true);

        assertEquals("fr", repository.getWeatherEntityByAddress(addressId).getLanguage());
    }

    @Test
    public void moveOfMoreThanFiveKmRefetches() {
        fetchCurrent(false);
        Address address = repository.getAddress(addressId);
        address.setLatitude(HANOI_LAT + 0.1);
        address.update();

        fetchCurrent(true);

        assertEquals(HANOI_LAT + 0.1, repository.getWeatherEntityByAddress(addressId).getLatitude(), 1e-6);
    }

    @Test
    public void thirtyDayFetchStoresThirtyDays() {
        WeatherDataFetcher fetcher = new WeatherDataFetcher(app, recorder, repository);
        fetcher.loadForecast30Days(addressId, HANOI_LAT, HANOI_LNG);
        awaitCallbacks(1);

        assertEquals(List.of(addressId), recorder.changed);
        WeatherEntity thirty = repository.getThirtyDayWeatherEntity(addressId);
        assertNotNull(thirty);
        assertEquals(30, thirty.getDaily().getData().size());
        assertTrue(thirty.getIsData30Days());
    }

    @Test
    public void timeMachineFetchStoresTheDayAsked() {
        long time = System.currentTimeMillis() / 1000 - 3 * 86400;
        WeatherDataFetcher fetcher = new WeatherDataFetcher(app, recorder, repository);
        fetcher.fetchHourlyByTime(addressId, HANOI_LAT, HANOI_LNG, time);
        awaitCallbacks(1);

        assertEquals(List.of(addressId), recorder.changed);
        WeatherEntity byTime = repository.findHourlyByTimeEntity(addressId, time);
        assertNotNull(byTime);
        assertFalse(byTime.getHourly().getData().isEmpty());
        long firstHour = byTime.getHourly().getData().get(0).getTime();
        assertTrue(Math.abs(firstHour - time) < 86400);
        assertNotEquals(0, byTime.getCurrently().getTime());
    }

    private void fetchCurrent(boolean useCache) {
        int before = recorder.changed.size() + recorder.saved.size();
        new WeatherDataFetcher(app, recorder, repository).fetchWeatherData(addressId,
                repository.getAddress(addressId).getLatitude(), repository.getAddress(addressId).getLongitude(), useCache);
        awaitCallbacks(before + 1);
    }

    private void awaitCallbacks(int count) {
        long end = System.currentTimeMillis() + 20000;
        while (recorder.changed.size() + recorder.saved.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final class Recorder implements TimeCallback {
        final List<Long> changed = new ArrayList<>();
        final List<Long> saved = new ArrayList<>();

        @Override
        public void onTimeSaved(String error, long id) {
            saved.add(id);
        }

        @Override
        public void onTimeChanged(String error, long id) {
            changed.add(id);
        }
    }
}
