package com.studio.weather.ui.settings.warning;

import static com.studio.weather.jobs.BackgroundTestSupport.addAddress;
import static com.studio.weather.jobs.BackgroundTestSupport.app;
import static com.studio.weather.jobs.BackgroundTestSupport.idle;
import static com.studio.weather.jobs.BackgroundTestSupport.repository;
import static com.studio.weather.jobs.BackgroundTestSupport.saveWeather;
import static com.studio.weather.jobs.BackgroundTestSupport.waitFor;
import static com.studio.weather.ui.settings.SettingsHub.clickItem;
import static com.studio.weather.ui.settings.SettingsHub.latestMaterialDialog;
import static com.studio.weather.ui.settings.SettingsHub.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.studio.weather.R;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.helper.weather_warning.WeatherWarningHelper;
import com.studio.weather.helper.weather_warning.WeatherWarningPrefs;
import com.studio.weather.jobs.BackgroundTestSupport.Forecast;
import com.studio.weather.ui.settings.SettingsActivity;
import com.studio.weather.ui.settings.SettingsHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import weather.warning.WarningType;
import weather.warning.WeatherWarningMessage;
import weather.warning.WeatherWarningThresholdConfig;

/**
 * Weather warnings, opened from the settings hub: the humidity threshold picked is the one the
 * warning check compares with, and OK with nothing picked is refused; the indicator switches keep
 * the stored list clean and turn warnings off once none is left.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherWarningFragmentTest {

    private static SettingsActivity openWarnings() {
        SettingsActivity hub = SettingsHub.open().get();
        hub.findViewById(R.id.btnWeatherWarning).performClick();
        // The fragment inflates its layout in the background.
        assertTrue(waitFor(() -> hub.findViewById(R.id.warning_humidity_row) != null, 5000));
        return hub;
    }

    private static void pickHumidity(SettingsActivity hub, int index) {
        hub.findViewById(R.id.warning_humidity_row).performClick();
        MaterialDialog dialog = latestMaterialDialog();
        if (index >= 0) clickItem(dialog, index);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static boolean humidityWarned(Application app, WeatherEntity weather) {
        AtomicReference<List<WeatherWarningMessage>> result = new AtomicReference<>();
        WeatherWarningHelper.getInstance().collectWarnings(app, weather, null, (id, messages, isWarningAddress, text) -> {
            result.set(new ArrayList<>(messages));
            return kotlin.Unit.INSTANCE;
        });
        assertTrue(waitFor(() -> result.get() != null, 5000));
        for (WeatherWarningMessage message : result.get()) {
            if (message.getType() == WarningType.HUMIDITY) return true;
        }
        return false;
    }

    @Test
    public void theSavedHumidityThresholdIsTheOneTheCheckUses() {
        Application app = app();
        long hanoi = addAddress(repository(app), "Hanoi", 21.0285, 105.8542);
        Forecast forecast = new Forecast(21.0285, 105.8542);
        forecast.currently.addProperty("humidity", 0.85);
        WeatherEntity weather = saveWeather(app, repository(app), hanoi, forecast);
        weather.setAddressId(hanoi);
        SettingsActivity hub = openWarnings();

        pickHumidity(hub, 2); // 90%
        assertEquals(90, new Gson().fromJson(WeatherWarningPrefs.getThresholdConfig(app), WeatherWarningThresholdConfig.class).getHumidity());
        assertFalse(humidityWarned(app, weather));

        pickHumidity(hub, 1); // 80%
        assertTrue(humidityWarned(app, weather));
    }

    @Test
    public void okWithNothingPickedIsRefused() {
        Application app = app();
        // The app's own default thresholds: humidity 81, which no item of the picker offers.
        String saved = new Gson().toJson(new WeatherWarningThresholdConfig());
        WeatherWarningPrefs.setThresholdConfig(app, saved);
        SettingsActivity hub = openWarnings();

        pickHumidity(hub, -1);
        idle();

        assertFalse(latestMaterialDialog().isShowing());
        assertEquals(saved, WeatherWarningPrefs.getThresholdConfig(app));
    }

    @Test
    public void checkingAndUncheckingTheOnlyIndicatorFromAnEmptyListTurnsWarningsOff() {
        Application app = app();
        WeatherWarningPrefs.setEnabled(app, true);
        WeatherWarningPrefs.setIndicators(app, "");
        SettingsActivity hub = openWarnings();
        idle();
        // Warnings on: the threshold rows are shown.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.warning_threshold_row_1).getVisibility());

        CompoundButton humidity = hub.findViewById(R.id.warning_humidity_switch);
        humidity.performClick();
        idle();
        assertEquals("HUMIDITY", WeatherWarningPrefs.getIndicators(app));

        humidity.performClick();
        idle();
        assertFalse(WeatherWarningPrefs.isEnabled(app));
    }
}
