package com.studio.weather.receivers;

import static com.studio.weather.jobs.BackgroundTestSupport.addAddress;
import static com.studio.weather.jobs.BackgroundTestSupport.app;
import static com.studio.weather.jobs.BackgroundTestSupport.initWorkManager;
import static com.studio.weather.jobs.BackgroundTestSupport.posted;
import static com.studio.weather.jobs.BackgroundTestSupport.repository;
import static com.studio.weather.jobs.BackgroundTestSupport.saveWeather;
import static com.studio.weather.jobs.BackgroundTestSupport.text;
import static com.studio.weather.jobs.BackgroundTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.studio.weather.jobs.BackgroundTestSupport.Forecast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import app.address.AddressRepository;
import app.preferences.AppPreferences;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The daily notification: its alarm fires into DailyNotificationAlarmReceiver, which runs the
 * data work (through WorkManager) that posts "72°F (Clear)" under the place's name, and arms the
 * alarm again, for the same time tomorrow.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyNotificationAlarmReceiverTest {
    private Application app;
    private AddressRepository repository;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        app = app();
        repository = repository(app);
        initWorkManager(app);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** The alarm armed for the given slot action, or null. */
    private ShadowAlarmManager.ScheduledAlarm armed(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (action.equals(intent.getAction())) return alarm;
        }
        return null;
    }

    @Test
    public void morningAlarmPostsTheDailyNotificationAndRearmsForTomorrow() {
        long hanoi = addAddress(repository, "Hanoi", 21.0285, 105.8542);
        saveWeather(app, repository, hanoi, new Forecast(21.0285, 105.8542));
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // The morning time is now, the afternoon one in the other half of the day (its own alarm).
        AppPreferences.setMorningNotificationTime(app, hour, minute);
        AppPreferences.setAfternoonNotificationTime(app, (hour + 12) % 24, minute);
        String slot = hour < 12 ? "morning_daily_notification" : "afternoon_daily_notification";

        new DailyNotificationAlarmReceiver().onReceive(app, new Intent(slot));

        assertTrue(waitFor(() -> posted(app, 1) != null, 10000));
        Notification notification = posted(app, 1);
        assertEquals("Hanoi", text(notification, Notification.EXTRA_TITLE));
        assertTrue(text(notification, Notification.EXTRA_TEXT).startsWith("72°F ("));

        Calendar tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertTrue(waitFor(() -> {
            ShadowAlarmManager.ScheduledAlarm alarm = armed(slot);
            if (alarm == null) return false;
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            return at.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR)
                    && at.get(Calendar.DAY_OF_YEAR) == tomorrow.get(Calendar.DAY_OF_YEAR);
        }, 10000));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(armed(slot).getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
    }

    /** The day the slot's alarm is armed for, relative to today (0 today, 1 tomorrow), or -1. */
    private int armedDay(String slot) {
        ShadowAlarmManager.ScheduledAlarm alarm = armed(slot);
        if (alarm == null) return -1;
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        Calendar today = Calendar.getInstance();
        return at.get(Calendar.YEAR) == today.get(Calendar.YEAR) && at.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) ? 0 : 1;
    }

    @Test
    public void aTimeMoreThanTwoMinutesPastIsArmedForTomorrowALaterOneForToday() {
        // A zone where it is about noon now, so "3 minutes ago" and "in 3 minutes" are both today.
        java.util.TimeZone saved = java.util.TimeZone.getDefault();
        long utcMinute = System.currentTimeMillis() / 60000 % (24 * 60);
        java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((int) (12 * 60 - utcMinute) * 60000, "noon"));
        try {
            armsPassedTimeForTomorrowAndLaterTimeForToday();
        } finally {
            java.util.TimeZone.setDefault(saved);
        }
    }

    private void armsPassedTimeForTomorrowAndLaterTimeForToday() {
        Calendar now = Calendar.getInstance();
        int minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int passed = minuteOfDay - 3;
        int later = minuteOfDay + 3;
        // The other time of the day sits 12 hours away, in the other half, with its own alarm.
        AppPreferences.setMorningNotificationTime(app, passed / 60, passed % 60);
        AppPreferences.setAfternoonNotificationTime(app, (passed / 60 + 12) % 24, passed % 60);
        String slot = passed < 12 * 60 ? "morning_daily_notification" : "afternoon_daily_notification";

        DailyNotificationAlarmReceiver.scheduleDailyNotifications(app);
        assertEquals(1, armedDay(slot));

        AppPreferences.setMorningNotificationTime(app, later / 60, later % 60);
        AppPreferences.setAfternoonNotificationTime(app, (later / 60 + 12) % 24, later % 60);
        String laterSlot = later < 12 * 60 ? "morning_daily_notification" : "afternoon_daily_notification";
        DailyNotificationAlarmReceiver.scheduleDailyNotifications(app);
        assertEquals(0, armedDay(laterSlot));
    }
}
