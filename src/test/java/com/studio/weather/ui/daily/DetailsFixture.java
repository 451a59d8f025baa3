package com.studio.weather.ui.daily;

import static org.junit.Assert.assertNotNull;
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

/** A saved place whose forecast comes from the stand-in server, stored the way the app stores it. */
public final class DetailsFixture {
    public final StandInServer server;
    public final Application app;
    public final AddressRepository repository;
    public final long addressId;

    public DetailsFixture() {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        AppPreferences.setWeatherLanguage(app, "en");
        AppDatabase2.getInstance().init(app);
        repository = AppDatabase2.getInstance().getAddressRepository();
        Address address = new Address();
        address.setFormattedAddress("Hanoi, Vietnam");
        address.setCity("Hanoi");
        address.setLatitude(21.0285);
        address.setLongitude(105.8542);
        address.setIsActive(true);
        repository.insertAddress(address);
        addressId = address.getId();
    }

    public void close() {
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    public WeatherEntity stored() {
        return repository.getWeatherEntityByAddress(addressId);
    }

    /** Fetches and stores the current forecast as the main page does. */
    public void fetchNow() {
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
        Address address = repository.getAddress(addressId);
        new WeatherDataFetcher(app, callback, repository)
                .fetchWeatherData(addressId, address.getLatitude(), address.getLongitude(), false);
        waitFor(() -> done[0]);
        assertNotNull("forecast stored", stored());
    }

    /** Runs the main looper's pending work. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper while the io threads work, until the condition holds (20 s at most). */
    public static void waitFor(BooleanSupplier condition) {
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
