package com.studio.weather.ui.settings.ongoing;

import static com.studio.weather.jobs.BackgroundTestSupport.addAddress;
import static com.studio.weather.jobs.BackgroundTestSupport.app;
import static com.studio.weather.jobs.BackgroundTestSupport.idle;
import static com.studio.weather.jobs.BackgroundTestSupport.repository;
import static com.studio.weather.ui.settings.SettingsHub.clickItem;
import static com.studio.weather.ui.settings.SettingsHub.latestMaterialDialog;
import static com.studio.weather.ui.settings.SettingsHub.openScreen;
import static com.studio.weather.ui.settings.SettingsHub.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import com.studio.weather.R;
import com.studio.weather.data.models.NotificationStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.preferences.AppPreferences;

/** The ongoing notification screen, opened from the settings hub, saves what the notification reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingOngoingNotificationActivityTest {

    @Test
    public void savesStyleLocationStatusBarAndSwitchForTheNotification() {
        Application app = app();
        addAddress(repository(app), "Hanoi", 21.0285, 105.8542);
        long paris = addAddress(repository(app), "Paris", 48.8566, 2.3522);
        SettingOngoingNotificationActivity activity = openScreen(R.id.btnOngoingNotification,
                SettingOngoingNotificationActivity.class).get();

        activity.findViewById(R.id.pinned_weather_layout_style).performClick();
        clickItem(latestMaterialDialog(), 1);
        press(latestMaterialDialog(), DialogInterface.BUTTON_POSITIVE);
        activity.findViewById(R.id.pinned_weather_location).performClick();
        clickItem(latestMaterialDialog(), 1);
        press(latestMaterialDialog(), DialogInterface.BUTTON_POSITIVE);
        activity.findViewById(R.id.pinned_weather_status_bar).performClick();
        clickItem(latestMaterialDialog(), 1);
        press(latestMaterialDialog(), DialogInterface.BUTTON_POSITIVE);
        activity.findViewById(R.id.pinned_weather_switch).performClick();
        idle();

        // What OngoingNotificationHelper / OngoingNotificationService read.
        assertEquals(NotificationStyle.DAILY, AppPreferences.getOngoingNotificationStyle(app));
        assertEquals(paris, AppPreferences.getOngoingNotificationLocation(app));
        assertEquals("conditions", AppPreferences.getOngoingNotificationAppearance(app));
        assertFalse(AppPreferences.isOngoingNotificationEnabled(app));
        assertEquals("Paris", ((TextView) activity.findViewById(R.id.pinned_weather_location_value)).getText().toString());
    }
}
