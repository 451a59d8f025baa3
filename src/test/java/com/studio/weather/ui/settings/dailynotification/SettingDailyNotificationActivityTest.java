package com.studio.weather.ui.settings.dailynotification;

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
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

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
 * The daily notification screen, opened from the settings hub: it shows the saved morning and
 * afternoon times in their own rows, and a new morning time and locations are saved where the
 * alarm and the fetcher read them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingDailyNotificationActivityTest {

    private static int armedMinuteOfDay(Application app, String action) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.getTriggerAtMs());
                return at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE);
            }
        }
        return -1;
    }

    @Test
    public void showsBothTimesRightAndSavesTheMorningTimeAndLocations() {
        Application app = app();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        long hanoi = addAddress(repository(app), "Hanoi", 21.0285, 105.8542);
        long paris = addAddress(repository(app), "Paris", 48.8566, 2.3522);
        AppPreferences.setTimeFormat(app, "12h");
        AppPreferences.setDailyNotificationEnable(app, true);
        AppPreferences.setMorningNotificationTime(app, 7, 5);
        AppPreferences.setAfternoonNotificationTime(app, 18, 30);

        SettingDailyNotificationActivity activity = openScreen(R.id.btnDailyNotification,
                SettingDailyNotificationActivity.class).get();
        assertEquals("07:05 AM", ((TextView) activity.findViewById(R.id.tv_morning_time)).getText().toString());
        assertEquals("06:30 PM", ((TextView) activity.findViewById(R.id.tv_afternoon_time)).getText().toString());

        activity.findViewById(R.id.fl_morning_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(6, AppPreferences.getMorningNotification(app).hours);
        assertEquals(45, AppPreferences.getMorningNotification(app).minutes);
        assertEquals("06:45 AM", ((TextView) activity.findViewById(R.id.tv_morning_time)).getText().toString());
        assertEquals(true, waitFor(() -> armedMinuteOfDay(app, "morning_daily_notification") == 6 * 60 + 45, 5000));

        activity.findViewById(R.id.fl_morning_locations).performClick();
        clickItem(latestMaterialDialog(), 1);
        press(latestMaterialDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(String.valueOf(hanoi), String.valueOf(paris)),
                AppPreferences.getMorningNotificationLocations(app));
    }
}
