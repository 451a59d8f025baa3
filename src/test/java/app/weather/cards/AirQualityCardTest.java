package app.weather.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.jobs.BackgroundTestSupport;
import com.studio.weather.ui.air_quality.details.AirInfoDetailActivity;
import com.studio.weather.ui.main.MainActivity;
import com.weather.airquality.AirQualityModules;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.address.AddressRepository;
import app.api.ServerHost;
import app.api.TimeCallback;
import app.location.WeatherDataFetcher;
import app.preferences.AppPreferences;
import database.AppDatabase2;
import server.StandInServer;

/**
 * The air-quality card on the main page of a saved address, shown with the app's remote config
 * defaults: the AQI and the six pollutants from the stand-in server, its tap to the detail screen,
 * and the retry state while the server is down.
 */
@RunWith(RobolectricTestRunner.class)
public class AirQualityCardTest {
    private StandInServer server;
    private Application app;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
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
        // As the app's start-up does in a fresh process (the module is a static singleton).
        AirQualityModules.getInstance().initModules(app);
        AddressRepository repository = AppDatabase2.getInstance().getAddressRepository();
        Address address = new Address();
        address.setFormattedAddress("Hanoi, Vietnam");
        address.setCity("Hanoi");
        address.setLatitude(21.0285);
        address.setLongitude(105.8542);
        address.setIsActive(true);
        repository.insertAddress(address);
        boolean[] stored = {false};
        new WeatherDataFetcher(app, new TimeCallback() {
            @Override
            public void onTimeSaved(String error, long timestamp) {
                stored[0] = true;
            }

            @Override
            public void onTimeChanged(String error, long timestamp) {
                stored[0] = true;
            }
        }, repository).fetchWeatherData(address.getId(), address.getLatitude(), address.getLongitude(), false);
        assertTrue(waitFor(() -> stored[0]));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    @Test
    public void cardShowsAqiAndPollutantsFromTheServer() {
        AirQualityView card = launchAndFindCard();
        assertTrue(waitFor(() -> ((ViewGroup) card.findViewById(R.id.bar_container)).getChildCount() == 6));

        assertTrue(text(card, R.id.tv_type).matches("\\d+"));
        assertEquals("US AQI", text(card, R.id.tv_index));
        ViewGroup pollutants = card.findViewById(R.id.bar_container);
        String[] names = {"PM25", "PM10", "O3", "NO2", "SO2", "CO"};
        for (int i = 0; i < 6; i++) {
            assertEquals(names[i], ((TextView) pollutants.getChildAt(i).findViewById(R.id.polutant_name)).getText().toString());
            assertTrue(((TextView) pollutants.getChildAt(i).findViewById(R.id.value)).getText().toString().matches("\\d+"));
        }
        assertEquals(View.VISIBLE, card.findViewById(R.id.vs_pollutants).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.vs_empty).getVisibility());

        // A tap on the card opens the air-quality detail screen.
        card.findViewById(R.id.container).performClick();
        assertEquals(AirInfoDetailActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardShowsRetryWhileTheServerIsDown() {
        server.stop();
        AirQualityView card = launchAndFindCard();
        assertTrue(waitFor(() -> card.findViewById(R.id.vs_empty).getVisibility() == View.VISIBLE));

        assertEquals(app.getString(R.string.not_found), text(card, R.id.tv_tip));
        assertEquals(View.GONE, card.findViewById(R.id.vs_pollutants).getVisibility());
        assertEquals("", text(card, R.id.tv_type));

        // The server is back: a tap on the retry icon loads the data.
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.baseUrl());
        card.findViewById(R.id.iv_icon).performClick();
        assertTrue(waitFor(() -> ((ViewGroup) card.findViewById(R.id.bar_container)).getChildCount() == 6
                && card.findViewById(R.id.vs_empty).getVisibility() == View.GONE));
        assertTrue(text(card, R.id.tv_type).matches("\\d+"));
    }

    private AirQualityView launchAndFindCard() {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        AirQualityView[] card = {null};
        assertTrue(waitFor(() -> (card[0] = find(controller.get().getWindow().getDecorView())) != null));
        assertNotNull(card[0]);
        return card[0];
    }

    private static AirQualityView find(View view) {
        if (view instanceof AirQualityView) {
            return (AirQualityView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AirQualityView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper (and its clock) until the condition holds; false after 20 s. */
    private static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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
