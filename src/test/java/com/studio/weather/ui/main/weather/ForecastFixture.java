package com.studio.weather.ui.main.weather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.address.AddressRepository;
import app.api.ServerHost;
import app.api.TimeCallback;
import app.location.WeatherDataFetcher;
import app.preferences.AppPreferences;
import database.AppDatabase2;
import server.StandInServer;

/** A saved place whose forecast comes from the stand-in server, as the app stores it. */
final class ForecastFixture {
    static final String PLACE = "Hanoi, Vietnam";

    final StandInServer server;
    final Application app;
    final AddressRepository repository;
    final long addressId;

    ForecastFixture() {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        AppPreferences.setWeatherLanguage(app, "en");
        AppDatabase2.getInstance().init(app);
        repository = AppDatabase2.getInstance().getAddressRepository();
        Address address = new Address();
        address.setFormattedAddress(PLACE);
        address.setCity("Hanoi");
        address.setLatitude(21.0285);
        address.setLongitude(105.8542);
        address.setIsActive(true);
        repository.insertAddress(address);
        addressId = address.getId();
    }

    void close() {
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    Address address() {
        return repository.getAddress(addressId);
    }

    WeatherEntity stored() {
        return repository.getWeatherEntityByAddress(addressId);
    }

    /** Fetches and stores the forecast the way the page's presenter does. */
    void fetchNow() {
        final boolean[] done = {false};
        TimeCallback callback = new TimeCallback() {
            @Override
            public void onTimeSaved(String error, long id) {
                done[0] = true;
            }

            @Override
            public void onTimeChanged(String error, long id) {
                done[0] = true;
            }
        };
        Address address = address();
        new WeatherDataFetcher(app, callback, repository)
                .fetchWeatherData(addressId, address.getLatitude(), address.getLongitude(), false);
        waitFor(() -> done[0]);
        assertTrue("forecast stored", stored() != null);
    }

    /** Makes the stored forecast look fetched the given minutes ago. */
    void ageBy(int minutes) {
        WeatherEntity entity = stored();
        entity.setUpdated(System.currentTimeMillis() - minutes * 60_000L);
        entity.update();
    }

    /** Runs the main looper for the given time of its clock while the io threads work. */
    static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Runs the main looper, 50 ms of its clock at a time, while the io threads work, until the
     * condition holds.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
