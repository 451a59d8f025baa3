package com.studio.weather.ui.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.jobs.BackgroundTestSupport;
import com.studio.weather.ui.main.weather.WeatherDetailsView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.address.AddressRepository;
import app.api.ServerHost;
import app.api.TimeCallback;
import app.location.WeatherDataFetcher;
import app.preferences.AppPreferences;
import app.weather.util.WeatherUtils;
import database.AppDatabase2;
import server.StandInServer;

/**
 * The main screen as a user starts it: places saved in the app's database, their forecasts from the
 * stand-in server, then MainActivity launched through its whole startup (splash, consent, ads).
 */
final class MainScreen {
    static final String[][] PLACES = {
            {"Hanoi, Vietnam", "Hanoi", "21.0285", "105.8542"},
            {"Paris, France", "Paris", "48.8566", "2.3522"},
            {"Tokyo, Japan", "Tokyo", "35.6762", "139.6503"},
            {"Sydney, Australia", "Sydney", "-33.8688", "151.2093"},
    };

    final StandInServer server;
    final Application app;
    final AddressRepository repository;
    final List<Long> addressIds = new ArrayList<>();
    ActivityController<MainActivity> controller;

    /** A returning user: no current-location page, no ad page, notifications allowed. */
    MainScreen() {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        AppPreferences.setWeatherLanguage(app, "en");
        AppPreferences.setFirstTimeUseApp(app, false);
        AppPreferences.setCurrentLocationEnabled(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // The host's part: WorkManager, as the manifest's startup provider sets it up.
        BackgroundTestSupport.initWorkManager(app);
        AppDatabase2.getInstance().init(app);
        repository = AppDatabase2.getInstance().getAddressRepository();
    }

    /** Saves the first count places (those not saved yet), in page order. */
    MainScreen withPlaces(int count) {
        for (int i = addressIds.size(); i < count; i++) {
            Address address = new Address();
            address.setFormattedAddress(PLACES[i][0]);
            address.setCity(PLACES[i][1]);
            address.setLatitude(Double.parseDouble(PLACES[i][2]));
            address.setLongitude(Double.parseDouble(PLACES[i][3]));
            address.setIsActive(true);
            repository.insertAddress(address);
            addressIds.add(address.getId());
        }
        return this;
    }

    /** Fetches and stores the forecast of the saved place at index, as the app's fetcher does. */
    MainScreen withForecast(int index) {
        long id = addressIds.get(index);
        final boolean[] done = {false};
        TimeCallback callback = new TimeCallback() {
            @Override
            public void onTimeSaved(String error, long timestamp) {
                done[0] = true;
            }

            @Override
            public void onTimeChanged(String error, long timestamp) {
                done[0] = true;
            }
        };
        Address address = repository.getAddress(id);
        new WeatherDataFetcher(app, callback, repository)
                .fetchWeatherData(id, address.getLatitude(), address.getLongitude(), false);
        waitFor(() -> done[0]);
        assertTrue("forecast stored", forecast(index) != null);
        return this;
    }

    WeatherEntity forecast(int index) {
        return repository.getWeatherEntityByAddress(addressIds.get(index));
    }

    MainActivity launch() {
        return launch(new Intent(app, MainActivity.class));
    }

    /** Starts the screen and runs its startup until the splash is gone and the pages are built. */
    MainActivity launch(Intent intent) {
        com.studio.weather.ClickDebounceReset.reset();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        // The places load off the main thread, on a device well before the 150 ms after which a
        // launch intent's page is shown: the clock stands still until they are in the pager.
        long end = System.currentTimeMillis() + 5_000;
        while (!hasAllPages(activity) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        waitFor(() -> activity.frSplash.getVisibility() == View.GONE
                && hasAllPages(activity));
        settle(1500);
        return activity;
    }

    private boolean hasAllPages(MainActivity activity) {
        return activity.viewPagerAddresses.getAdapter() != null
                && activity.viewPagerAddresses.getAdapter().getCount() == addressIds.size();
    }

    void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    /** The page view of the saved place at index, once the pager or the activity made it. */
    WeatherDetailsView page(MainActivity activity, int index) {
        return activity.getWeatherDetailsViews().get(addressIds.get(index));
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The temperature as the page shows it (°C, the default unit). */
    static String shownTemperature(WeatherEntity entity) {
        return WeatherUtils.padTwoDigitsLong(Math.round(WeatherUtils.fahrenheitToCelsius(
                entity.getCurrently().getTemperature()))) + "°";
    }

    /** Runs the main looper for the given time of its clock while the io threads work. */
    static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds (20 s at most). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
