package com.studio.weather.ui.air_quality;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.studio.weather.data.models.Address;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.address.AddressRepository;
import app.api.ServerHost;
import database.AppDatabase2;
import server.StandInServer;

/** Shared set-up of the air-quality tests: the stand-in server, a saved address, waiting. */
final class AirQualityTestSupport {
    static final double HANOI_LAT = 21.0285;
    static final double HANOI_LNG = 105.8542;

    private AirQualityTestSupport() {
    }

    static StandInServer startServer() {
        StandInServer server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.baseUrl());
        return server;
    }

    static long saveHanoi(Application app) {
        AppDatabase2.getInstance().init(app);
        AddressRepository repository = AppDatabase2.getInstance().getAddressRepository();
        Address address = new Address();
        address.setFormattedAddress("Hanoi, Vietnam");
        address.setCity("Hanoi");
        address.setLatitude(HANOI_LAT);
        address.setLongitude(HANOI_LNG);
        repository.insertAddress(address);
        return address.getId();
    }

    /** Runs the main looper (and its clock) until the condition holds; false after 15 s. */
    static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
