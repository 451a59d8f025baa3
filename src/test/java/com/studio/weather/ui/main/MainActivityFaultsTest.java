package com.studio.weather.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.studio.weather.R;
import com.studio.weather.helper.weather_warning.WeatherWarningHelper;
import com.studio.weather.helper.weather_warning.WeatherWarningPrefs;
import com.studio.weather.ui.widgets.WidgetSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.location2.LocationDetectorTest;
import app.preferences.AppPreferences;
import weather.warning.WarningType;
import weather.warning.WeatherWarningMessage;

/** Rules the main screen's jobs rest on, each of which was broken once. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityFaultsTest {
    private MainScreen screen;

    @Before
    public void setUp() {
        screen = new MainScreen();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    /** The page after the shown one fetches its forecast ahead of the swipe; the last page does not. */
    @Test
    public void swipingPreloadsTheNextPageNotTheLast() {
        screen.withPlaces(4);
        MainActivity activity = screen.launch();
        assertNull(screen.forecast(2));

        activity.viewPagerAddresses.setCurrentItem(1, false);
        MainScreen.waitFor(() -> screen.forecast(2) != null);
        MainScreen.settle(2000);

        assertNotNull(screen.forecast(2));
        assertNull(screen.forecast(3));
    }

    /** A list that arrives while the screen is paused is loaded again on resume, and the pages come. */
    @Test
    public void addressesArrivingWhilePausedAreShownOnResume() {
        MainActivity activity = screen.withPlaces(2).launch();
        screen.controller.pause();

        // A place saved meanwhile (the places screen in front): the repository posts the new list.
        screen.withPlaces(3);
        MainScreen.settle(1000);
        assertEquals(2, activity.viewPagerAddresses.getAdapter().getCount());

        screen.controller.resume();
        MainScreen.waitFor(() -> activity.viewPagerAddresses.getAdapter().getCount() == 3);
        MainScreen.settle(500);

        assertEquals(3, activity.viewPagerAddresses.getAdapter().getCount());
        assertFalse(activity.isLoadingDialogShowing());
    }

    /** Back from the location settings that the accuracy dialog opened, the device location is taken. */
    @Test
    public void backFromTheAccuracySettingsTheLocationIsDetected() {
        MainActivity activity = screen.withPlaces(1).launch();
        AppPreferences.setCurrentLocationEnabled(screen.app, true);
        screen.repository.insertCurrentLocation();
        LocationDetectorTest.setDeviceLocation(screen.app, 35.6762, 139.6503);
        Settings.Secure.putInt(screen.app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_SENSORS_ONLY);

        activity.requestCurrentLocation();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.location_settings),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);

        MainScreen.waitFor(() -> screen.repository.getCurrentAddress().getLatitude() == 35.6762);
        assertEquals(139.6503, screen.repository.getCurrentAddress().getLongitude(), 1e-9);
    }

    /** Widget settings that a widget asked for open once; a recreated screen doesn't open them again. */
    @Test
    public void widgetSettingsOfTheLaunchIntentOpenOnceNotAgainOnRecreate() {
        screen.withPlaces(1).launch(new Intent(screen.app, MainActivity.class)
                .putExtra("OPEN_WIDGET_SETTINGS", "OPEN_WIDGET_SETTINGS"));
        assertEquals(1, startedWidgetSettings());

        screen.controller.recreate();
        MainScreen.settle(3000);

        assertEquals(0, startedWidgetSettings());
    }

    private int startedWidgetSettings() {
        int count = 0;
        for (Intent started; (started = shadowOf(screen.app).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && WidgetSettingsActivity.class.getName().equals(started.getComponent().getClassName())) {
                count++;
            }
        }
        return count;
    }

    /** A warning notification tapped while the screen runs shows its own warning. */
    @Test
    public void warningOfANewIntentIsShown() {
        WeatherWarningPrefs.setEnabled(screen.app, false);
        MainActivity activity = screen.withPlaces(1).withForecast(0).launch();
        WeatherWarningHelper.Companion.cancelAllNotifications(screen.app);
        long elsewhere = screen.addressIds.get(0) + 100;
        assertFalse(activity.getWeatherDetailsViews().containsKey(elsewhere));
        WeatherWarningMessage warning = new WeatherWarningMessage(WarningType.HUMIDITY, elsewhere, "Paris",
                "Humidity: 90%", new ArrayList<>(Arrays.asList("Very humid")), 90.0, 2);
        screen.controller.newIntent(new Intent(screen.app, MainActivity.class)
                .putExtra("address_id", elsewhere)
                .putExtra("extra_weather_warning_data", warning)
                .putExtra("extra_list_weather_warning_data", new ArrayList<>(Arrays.asList(warning))));
        MainScreen.settle(500);

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown != null && shown.isShowing());
        ViewGroup rows = shown.findViewById(R.id.container_warnings);
        assertEquals(1, rows.getChildCount());
    }
}
