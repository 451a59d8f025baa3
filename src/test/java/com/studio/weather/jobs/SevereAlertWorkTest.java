package com.studio.weather.jobs;

import static com.studio.weather.jobs.BackgroundTestSupport.HOUR;
import static com.studio.weather.jobs.BackgroundTestSupport.addAddress;
import static com.studio.weather.jobs.BackgroundTestSupport.app;
import static com.studio.weather.jobs.BackgroundTestSupport.connectNetwork;
import static com.studio.weather.jobs.BackgroundTestSupport.initWorkManager;
import static com.studio.weather.jobs.BackgroundTestSupport.notifications;
import static com.studio.weather.jobs.BackgroundTestSupport.posted;
import static com.studio.weather.jobs.BackgroundTestSupport.repository;
import static com.studio.weather.jobs.BackgroundTestSupport.saveWeather;
import static com.studio.weather.jobs.BackgroundTestSupport.text;
import static com.studio.weather.jobs.BackgroundTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;

import com.studio.weather.jobs.BackgroundTestSupport.Forecast;
import com.studio.weather.jobs.work_schedule.SevereAlertWork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.address.AddressRepository;
import app.preferences.AppPreferences;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Severe alerts: the periodic SevereAlertWork (armed by the settings) runs GetDataSevereAlertsWork,
 * which posts the place's alert that is in force now, and not the one that has expired.
 */
@RunWith(RobolectricTestRunner.class)
public class SevereAlertWorkTest {
    private Application app;
    private AddressRepository repository;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        app = app();
        repository = repository(app);
        connectNetwork(app);
        initWorkManager(app);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void anActiveAlertIsPostedOnce() {
        long hanoi = addAddress(repository, "Hanoi", 21.0285, 105.8542);
        Forecast forecast = new Forecast(21.0285, 105.8542);
        forecast.alert("Flood warning", forecast.now - HOUR, forecast.now + 2 * HOUR)
                .alert("Heat advisory", forecast.now - 5 * HOUR, forecast.now - 3 * HOUR);
        saveWeather(app, repository, hanoi, forecast);
        AppPreferences.setSevereAlertsEnable(app, true);

        SevereAlertWork.schedule(app);

        int id = (int) hanoi + 1200;
        assertTrue(waitFor(() -> posted(app, id) != null, 10000));
        Notification notification = posted(app, id);
        assertEquals("Flood warning", text(notification, Notification.EXTRA_TITLE));
        assertEquals("severe_weather_warning_notification", notification.getChannelId());
        assertEquals(1, shadowOf(notifications(app)).getAllNotifications().size());
    }
}
