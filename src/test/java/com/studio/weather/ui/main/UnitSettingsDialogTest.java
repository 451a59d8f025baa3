package com.studio.weather.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.studio.weather.R;
import com.studio.weather.data.models.weather.WeatherEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.preferences.AppPreferences;
import app.weather.util.WeatherUtils;

/** The units dialog as the drawer's "change unit" row opens it over the main screen. */
@RunWith(RobolectricTestRunner.class)
public class UnitSettingsDialogTest {
    private MainScreen screen;
    private MainActivity activity;

    @Before
    public void setUp() {
        screen = new MainScreen();
        activity = screen.withPlaces(1).withForecast(0).launch();
        MainScreen.waitFor(() -> screen.page(activity, 0) != null
                && !MainScreen.text(screen.page(activity, 0), R.id.tv_temperature_address).isEmpty());
    }

    @After
    public void tearDown() {
        screen.close();
    }

    /** Drawer → change unit → temperature row: the temperature picker. */
    private AlertDialog openTemperaturePicker() {
        activity.openDrawerLayout();
        MainScreen.settle(500);
        activity.findViewById(R.id.ll_change_unit).performClick();
        MainScreen.settle(300);
        Dialog units = ShadowDialog.getLatestDialog();
        units.findViewById(R.id.temperatureRow).performClick();
        MainScreen.settle(300);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pickFahrenheitAndPress(AlertDialog picker, int button) {
        ListView list = picker.getListView();
        list.performItemClick(null, 1, 1);
        picker.getButton(button).performClick();
        MainScreen.settle(300);
    }

    private String shownTemperature() {
        return MainScreen.text(screen.page(activity, 0), R.id.tv_temperature_address);
    }

    @Test
    public void fahrenheitAppliedChangesThePageTemperature() {
        WeatherEntity forecast = screen.forecast(0);
        assertEquals(MainScreen.shownTemperature(forecast), shownTemperature());

        pickFahrenheitAndPress(openTemperaturePicker(), DialogInterface.BUTTON_POSITIVE);

        assertTrue(AppPreferences.isTemperatureFahrenheit(activity));
        assertEquals(WeatherUtils.padTwoDigitsLong(Math.round(forecast.getCurrently().getTemperature())) + "°",
                shownTemperature());
    }

    @Test
    public void cancelLeavesTheUnitUnchanged() {
        String before = shownTemperature();

        pickFahrenheitAndPress(openTemperaturePicker(), DialogInterface.BUTTON_NEGATIVE);

        assertFalse(AppPreferences.isTemperatureFahrenheit(activity));
        assertEquals("C", AppPreferences.getTemperatureUnit(activity));
        assertEquals(before, shownTemperature());
    }

    @Test
    public void temperaturePickerListsTemperatureLabels() {
        ListView list = openTemperaturePicker().getListView();

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("°C", list.getAdapter().getItem(0).toString());
        assertEquals("°F", list.getAdapter().getItem(1).toString());
    }
}
