package com.studio.weather.services;

import static com.studio.weather.jobs.BackgroundTestSupport.addAddress;
import static com.studio.weather.jobs.BackgroundTestSupport.app;
import static com.studio.weather.jobs.BackgroundTestSupport.repository;
import static com.studio.weather.jobs.BackgroundTestSupport.saveWeather;
import static com.studio.weather.jobs.BackgroundTestSupport.viewText;
import static com.studio.weather.jobs.BackgroundTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.studio.weather.R;
import com.studio.weather.jobs.BackgroundTestSupport.Forecast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import app.address.AddressRepository;
import app.notification.OngoingNotificationHelper;
import app.preferences.AppPreferences;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The ongoing notification, started as the app starts it: the service shows the chosen place's
 * current temperature and redraws with new weather on a refresh broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class OngoingNotificationServiceTest {
    private Application app;
    private AddressRepository repository;
    private ServiceController<OngoingNotificationService> controller;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        app = app();
        repository = repository(app);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
        RxJavaPlugins.reset();
    }

    private String shownTemperature() {
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        if (notification == null || notification.contentView == null) return null;
        return viewText(app, notification, R.id.tvTemperature);
    }

    @Test
    public void showsTheSavedPlacesTemperatureAndRefreshes() {
        addAddress(repository, "Hanoi", 21.0285, 105.8542);
        long paris = addAddress(repository, "Paris", 48.8566, 2.3522);
        AppPreferences.setOngoingNotificationLocation(app, paris);
        Forecast forecast = new Forecast(48.8566, 2.3522);
        forecast.currently.addProperty("temperature", 64.4);
        saveWeather(app, repository, paris, forecast);

        controller = Robolectric.buildService(OngoingNotificationService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(waitFor(() -> "64".equals(shownTemperature()), 10000));
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("Paris", viewText(app, notification, R.id.tvAddress));
        assertEquals(OngoingNotificationHelper.notificationId, shadowOf(controller.get()).getLastForegroundNotificationId());
        // Loaded and idle: the refresh button shows, not the spinner.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.imvRefreshListener).getVisibility());
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.pbRefreshing).getVisibility());

        forecast.currently.addProperty("temperature", 80.6);
        saveWeather(app, repository, paris, forecast);
        OngoingNotificationService.sendRefreshBroadcast(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(waitFor(() -> "81".equals(shownTemperature()), 10000));
    }
}
