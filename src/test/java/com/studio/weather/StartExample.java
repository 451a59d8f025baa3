package com.studio.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.startup.InitializationProvider;

import com.studio.weather.data.models.Address;
import com.studio.weather.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.address.AddressRepository;
import app.api.ServerHost;
import app.api.TimeCallback;
import app.location.WeatherDataFetcher;
import app.preferences.AppPreferences;
import database.AppDatabase2;
import server.StandInServer;

/**
 * The app's start, with this machine as the host: the stand-in server plays the internet, two
 * places are saved (current location off) with their forecasts from it, the launcher screen starts through its startup,
 * and a picture of the screen goes to target/start-screen.png. Not a test: run it with
 * {@code mvn -B test -Dtest=StartExample}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The host's part: the manifest's startup provider runs the app's initializers.
            Robolectric.setupContentProvider(InitializationProvider.class, "com.studio.weather.androidx-startup");
            // A user who keeps the two saved places and has the current-location page off.
            AppPreferences.setCurrentLocationEnabled(app, false);
            AddressRepository places = AppDatabase2.getInstance().getAddressRepository();
            save(app, places, "Hanoi, Vietnam", "Hanoi", 21.0285, 105.8542);
            save(app, places, "Paris, France", "Paris", 48.8566, 2.3522);

            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            run(20000);

            View screen = activity.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            File out = new File("target/start-screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screen picture: " + out.getAbsolutePath());
        } finally {
            server.stop();
            System.clearProperty(ServerHost.PROPERTY);
        }
    }

    /** Saves a place as the app does, then fetches its forecast with the app's own fetcher. */
    private static void save(Application app, AddressRepository places, String name, String city, double lat, double lng)
            throws InterruptedException {
        Address address = new Address();
        address.setFormattedAddress(name);
        address.setCity(city);
        address.setLatitude(lat);
        address.setLongitude(lng);
        address.setIsActive(true);
        places.insertAddress(address);
        final boolean[] done = {false};
        new WeatherDataFetcher(app, new TimeCallback() {
            @Override
            public void onTimeSaved(String error, long timestamp) {
                done[0] = true;
            }

            @Override
            public void onTimeChanged(String error, long timestamp) {
                done[0] = true;
            }
        }, places).fetchWeatherData(address.getId(), lat, lng, false);
        for (int i = 0; i < 400 && !done[0]; i++) {
            run(50);
        }
    }

    /** Lets the main looper run the given time of its clock while the app's io threads work. */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
