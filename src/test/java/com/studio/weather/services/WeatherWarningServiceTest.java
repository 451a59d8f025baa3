package com.studio.weather.services;

import static com.studio.weather.jobs.BackgroundTestSupport.addAddress;
import static com.studio.weather.jobs.BackgroundTestSupport.app;
import static com.studio.weather.jobs.BackgroundTestSupport.notifications;
import static com.studio.weather.jobs.BackgroundTestSupport.posted;
import static com.studio.weather.jobs.BackgroundTestSupport.repository;
import static com.studio.weather.jobs.BackgroundTestSupport.saveWeather;
import static com.studio.weather.jobs.BackgroundTestSupport.text;
import static com.studio.weather.jobs.BackgroundTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.studio.weather.data.models.DaoSession;
import com.studio.weather.helper.weather_warning.HumidityLevel;
import com.studio.weather.helper.weather_warning.WeatherWarningPrefs;
import com.studio.weather.jobs.BackgroundTestSupport.Forecast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

import app.address.AddressRepository;
import database.AppDatabase2;

/**
 * Weather warnings, run as the app starts the check (WeatherWarningNotificationService): a UV
 * index over the threshold posts one warning; the same level again within 3 hours does not post,
 * a higher level or an expired state does; with warnings turned off nothing is posted; the rain
 * chance of the stored hours is seen; the humidity warning's text lists its messages once.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherWarningServiceTest {
    private static final int UV_NOTIFICATION = 1802;
    private static final int HUMIDITY_NOTIFICATION = 1803;
    private static final int RAIN_NOTIFICATION = 1804;
    private Application app;
    private AddressRepository repository;
    private long hanoi;

    @Before
    public void setUp() {
        app = app();
        repository = repository(app);
        // Only the UV warning (the AQI one needs the air-quality server).
        WeatherWarningPrefs.setIndicators(app, "UV");
        hanoi = addAddress(repository, "Hanoi", 21.0285, 105.8542);
    }

    private void uvIndex(int uv) {
        Forecast forecast = new Forecast(21.0285, 105.8542);
        forecast.currently.addProperty("uvIndex", uv);
        saveWeather(app, repository, hanoi, forecast);
    }

    /** One check, started once (as the settings start it); returns once the service has stopped. */
    private void runCheck() {
        Intent intent = new Intent(app, WeatherWarningNotificationService.class);
        intent.putExtra("extra_start_once", true);
        ServiceController<WeatherWarningNotificationService> controller =
                Robolectric.buildService(WeatherWarningNotificationService.class, intent).create().startCommand(0, 1);
        assertTrue(waitFor(() -> shadowOf(controller.get()).isStoppedBySelf(), 10000));
        controller.destroy();
    }

    private boolean uvPostedWithin(long millis) {
        return waitFor(() -> posted(app, UV_NOTIFICATION) != null, millis);
    }

    @Test
    public void uvOverTheThresholdPostsOneWarningAndTheSameLevelWithin3HoursDoesNot() {
        uvIndex(9);
        runCheck();
        assertTrue(uvPostedWithin(5000));
        assertEquals("weather_warning", posted(app, UV_NOTIFICATION).getChannelId());
        assertEquals(1, shadowOf(notifications(app)).getAllNotifications().size());

        // The user dismisses it; the next check sees the same level.
        notifications(app).cancel(UV_NOTIFICATION);
        runCheck();
        assertFalse(uvPostedWithin(1500));
    }

    @Test
    public void withWarningsOffNothingIsPosted() {
        WeatherWarningPrefs.setEnabled(app, false);
        uvIndex(9);
        runCheck();
        assertFalse(uvPostedWithin(1500));
        assertTrue(shadowOf(notifications(app)).getAllNotifications().isEmpty());
    }

    @Test
    public void aHigherLevelWithin3HoursPostsAgain() {
        uvIndex(7);
        runCheck();
        assertTrue(uvPostedWithin(5000));
        notifications(app).cancel(UV_NOTIFICATION);

        uvIndex(11);
        runCheck();
        assertTrue(uvPostedWithin(5000));
    }

    @Test
    public void theSameLevelPostsAgainOnceTheStateHasExpired() {
        uvIndex(9);
        runCheck();
        assertTrue(uvPostedWithin(5000));
        notifications(app).cancel(UV_NOTIFICATION);

        // Three hours later: the stored state's expiry has passed.
        app.getSharedPreferences("weather_warning_flag", Context.MODE_PRIVATE).edit()
                .putLong("warning_" + hanoi + "_uv", System.currentTimeMillis() - 1).commit();
        runCheck();
        assertTrue(uvPostedWithin(5000));
    }

    @Test
    public void aRainChanceOverTheThresholdInTheStoredHoursPostsTheRainWarning() throws Exception {
        WeatherWarningPrefs.setIndicators(app, "RAIN_PROBABILITY");
        Forecast forecast = new Forecast(21.0285, 105.8542);
        forecast.hours.forEach(hour -> hour.getAsJsonObject().addProperty("precipProbability", 0.95));
        saveWeather(app, repository, hanoi, forecast);
        // Stored by an earlier run: the check reads the rows from the database, not the objects the save kept.
        Field session = AppDatabase2.class.getDeclaredField("daoSession");
        session.setAccessible(true);
        ((DaoSession) session.get(AppDatabase2.getInstance())).clear();
        runCheck();
        assertTrue(waitFor(() -> posted(app, RAIN_NOTIFICATION) != null, 5000));
    }

    @Test
    public void theHumidityWarningTextDoesNotRepeatItsFirstMessage() {
        WeatherWarningPrefs.setIndicators(app, "HUMIDITY");
        Forecast forecast = new Forecast(21.0285, 105.8542);
        forecast.currently.addProperty("humidity", 0.95);
        saveWeather(app, repository, hanoi, forecast);
        runCheck();
        assertTrue(waitFor(() -> posted(app, HUMIDITY_NOTIFICATION) != null, 5000));

        String content = text(posted(app, HUMIDITY_NOTIFICATION), Notification.EXTRA_TEXT);
        String first = HumidityLevel.TOO_HUMID.getMessages(app).get(0);
        assertEquals(content, 1, content.split(Pattern.quote(first), -1).length - 1);
    }
}
