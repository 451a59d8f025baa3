package com.studio.weather.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.helper.weather_warning.WeatherWarningPrefs;
import com.studio.weather.jobs.BackgroundTestSupport;
import com.studio.weather.ui.settings.dailynotification.SettingDailyNotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.address.AddressRepository;
import app.preferences.AppPreferences;
import database.AppDatabase2;

/** The settings hub as the drawer's settings row starts it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static long save(AddressRepository repository, String name) {
        Address address = new Address();
        address.setFormattedAddress(name);
        address.setIsActive(true);
        repository.insertAddress(address);
        return address.getId();
    }

    @Test
    public void notificationLocationChosenIsTheOneTheOngoingNotificationReads() {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabase2.getInstance().init(app);
        AddressRepository repository = AppDatabase2.getInstance().getAddressRepository();
        long hanoi = save(repository, "Hanoi, Vietnam");
        long paris = save(repository, "Paris, France");

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)).setup().get();
        TextView shown = activity.findViewById(R.id.tvLocationDisplayed);
        String first = shown.getText().toString();

        activity.findViewById(R.id.btnLocationDisplay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView second = (TextView) list.findViewHolderForAdapterPosition(1).itemView;
        String chosen = second.getText().toString();
        assertNotEquals(first, chosen);
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(chosen.equals("Paris, France") ? paris : hanoi, AppPreferences.getOngoingNotificationLocation(app));
        assertEquals(chosen, shown.getText().toString());
    }

    /** A setting turned off in the screen a row opens (or by the setter its screen calls) shows in the row. */
    @Test
    public void statusRowsFollowTheSettingsChangedInTheirScreens() {
        Application app = BackgroundTestSupport.app();
        AppPreferences.setDailyNotificationEnable(app, true);
        AppPreferences.setTomorrowNotificationEnable(app, true);
        AppPreferences.setOngoingNotificationEnable(app, true);
        AppPreferences.setSevereAlertsEnable(app, true);
        WeatherWarningPrefs.setEnabled(app, true);
        SettingsActivity hub = SettingsHub.open().get();

        hub.findViewById(R.id.btnDailyNotification).performClick();
        BackgroundTestSupport.idle();
        SettingDailyNotificationActivity daily = Robolectric.buildActivity(SettingDailyNotificationActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        daily.findViewById(R.id.switchDailyNotification).performClick();
        AppPreferences.setTomorrowNotificationEnable(app, false);
        AppPreferences.setOngoingNotificationEnable(app, false);
        AppPreferences.setSevereAlertsEnable(app, false);
        WeatherWarningPrefs.setEnabled(app, false);
        BackgroundTestSupport.idle();

        for (int row : new int[]{R.id.tvDailyNotificationStatus, R.id.tvTomorrowNotificationStatus,
                R.id.tvOngoingNotificationStatus, R.id.tvSevereAlertsStatus, R.id.tvWeatherWarningStatus}) {
            assertEquals(app.getString(R.string.disabled), ((TextView) hub.findViewById(row)).getText().toString());
        }
    }
}
