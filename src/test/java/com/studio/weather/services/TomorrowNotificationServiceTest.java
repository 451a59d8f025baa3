package com.studio.weather.services;

import static com.studio.weather.jobs.BackgroundTestSupport.addAddress;
import static com.studio.weather.jobs.BackgroundTestSupport.app;
import static com.studio.weather.jobs.BackgroundTestSupport.posted;
import static com.studio.weather.jobs.BackgroundTestSupport.repository;
import static com.studio.weather.jobs.BackgroundTestSupport.saveWeather;
import static com.studio.weather.jobs.BackgroundTestSupport.text;
import static com.studio.weather.jobs.BackgroundTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.studio.weather.data.models.TomorrowNotification;
import com.studio.weather.jobs.BackgroundTestSupport.Forecast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import app.address.AddressRepository;
import app.preferences.AppPreferences;

/**
 * The tomorrow notification: its alarm starts TomorrowNotificationService, which posts tomorrow's
 * lowest and highest temperature for the place and, once done, arms the alarm for the next day;
 * with no future day stored, nothing is posted.
 */
@RunWith(RobolectricTestRunner.class)
public class TomorrowNotificationServiceTest {
    private Application app;
    private AddressRepository repository;

    @Before
    public void setUp() {
        app = app();
        repository = repository(app);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    private static ShadowAlarmManager.ScheduledAlarm armed(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && "tomorrow_notification".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void postsTomorrowsMinAndMaxAndRearmsForTheNextDay() {
        long hanoi = addAddress(repository, "Hanoi", 21.0285, 105.8542);
        saveWeather(app, repository, hanoi, new Forecast(21.0285, 105.8542)
                .day(0, 40.0, 60.0, "Cloudy")
                .day(1, 55.4, 83.6, "Sunny"));
        Calendar now = Calendar.getInstance();
        TomorrowNotification time = new TomorrowNotification();
        time.hours = now.get(Calendar.HOUR_OF_DAY);
        time.minutes = now.get(Calendar.MINUTE);
        AppPreferences.saveTomorrowNotification(app, time);

        ServiceController<TomorrowNotificationService> controller = Robolectric.buildService(
                TomorrowNotificationService.class, new Intent("tomorrow_notification")).create().startCommand(0, 1);

        int id = 1003 + (int) hanoi;
        assertTrue(waitFor(() -> posted(app, id) != null, 10000));
        Notification notification = posted(app, id);
        assertEquals("Hanoi", text(notification, Notification.EXTRA_TITLE));
        assertTrue(text(notification, Notification.EXTRA_TEXT), text(notification, Notification.EXTRA_TEXT)
                .startsWith("Temperature is: 55° - 84° ("));

        assertTrue(waitFor(() -> shadowOf(controller.get()).isStoppedBySelf(), 10000));
        controller.destroy();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Calendar tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertTrue(waitFor(() -> armed(alarms) != null, 10000));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(armed(alarms).getTriggerAtMs());
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(time.hours, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(time.minutes, at.get(Calendar.MINUTE));
    }

    @Test
    public void withNoFutureDayInTheStoredForecastNothingIsPosted() {
        long hanoi = addAddress(repository, "Hanoi", 21.0285, 105.8542);
        Forecast forecast = new Forecast(21.0285, 105.8542);
        // Every daily row lies before today.
        for (int i = 0; i < forecast.days.size(); i++) {
            forecast.days.get(i).getAsJsonObject().addProperty("time", forecast.now - (i + 1) * 24 * 3600L);
        }
        saveWeather(app, repository, hanoi, forecast);

        ServiceController<TomorrowNotificationService> controller = Robolectric.buildService(
                TomorrowNotificationService.class, new Intent("tomorrow_notification")).create().startCommand(0, 1);
        assertTrue(waitFor(() -> shadowOf(controller.get()).isStoppedBySelf(), 10000));
        controller.destroy();
        assertNull(posted(app, 1003 + (int) hanoi));
    }
}
