package com.studio.weather.ui.settings.tomorrow;

import static com.studio.weather.jobs.BackgroundTestSupport.addAddress;
import static com.studio.weather.jobs.BackgroundTestSupport.app;
import static com.studio.weather.jobs.BackgroundTestSupport.idle;
import static com.studio.weather.jobs.BackgroundTestSupport.repository;
import static com.studio.weather.jobs.BackgroundTestSupport.waitFor;
import static com.studio.weather.ui.settings.SettingsHub.clickItem;
import static com.studio.weather.ui.settings.SettingsHub.latestMaterialDialog;
import static com.studio.weather.ui.settings.SettingsHub.openScreen;
import static com.studio.weather.ui.settings.SettingsHub.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.studio.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

import app.preferences.AppPreferences;

/**
 * The tomorrow notification screen, opened from the settings hub: the location picker's OK saves
 * the chosen places, and a new time arms the alarm of TomorrowNotificationService at that time and
 * is shown in the chosen clock format.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTomorrowNotificationActivityTest {

    private static boolean armedAt(Application app, int hour, int minute) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("tomorrow_notification".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.getTriggerAtMs());
                return at.get(Calendar.HOUR_OF_DAY) == hour && at.get(Calendar.MINUTE) == minute;
            }
        }
        return false;
    }

    @Test
    public void okSavesTheLocationsAndANewTimeArmsTheAlarm() {
        Application app = app();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        long hanoi = addAddress(repository(app), "Hanoi", 21.0285, 105.8542);
        long paris = addAddress(repository(app), "Paris", 48.8566, 2.3522);
        AppPreferences.setTomorrowNotificationEnable(app, true);
        SettingTomorrowNotificationActivity activity = openScreen(R.id.btnTomorrowsNotification,
                SettingTomorrowNotificationActivity.class).get();

        activity.findViewById(R.id.layout_location).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog, 5000));
        MaterialDialog picker = latestMaterialDialog();
        assertEquals("OK", picker.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", picker.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        clickItem(picker, 1);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        // What TomorrowNotificationService walks.
        assertEquals(Arrays.asList(String.valueOf(hanoi), String.valueOf(paris)),
                AppPreferences.getTomorrowNotificationLocations(app));

        activity.findViewById(R.id.layout_alarm_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(20, 15);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(20, AppPreferences.getTomorrowNotification(app).hours);
        assertEquals(15, AppPreferences.getTomorrowNotification(app).minutes);
        assertTrue(waitFor(() -> armedAt(app, 20, 15), 5000));
    }

    @Test
    public void inTwelveHourFormatAnEveningTimeShowsItsTwelveHourClock() {
        Application app = app();
        AppPreferences.setTimeFormat(app, "12h");
        SettingTomorrowNotificationActivity activity = openScreen(R.id.btnTomorrowsNotification,
                SettingTomorrowNotificationActivity.class).get();

        activity.findViewById(R.id.layout_alarm_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(20, 15);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("08:15 PM", ((TextView) activity.findViewById(R.id.tv_alarm_time)).getText().toString());
    }
}
