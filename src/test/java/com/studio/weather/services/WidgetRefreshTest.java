package com.studio.weather.services;

import static com.studio.weather.appwidgets.WidgetTestSupport.addAddress;
import static com.studio.weather.appwidgets.WidgetTestSupport.idle;
import static com.studio.weather.appwidgets.WidgetTestSupport.loadForecast;
import static com.studio.weather.appwidgets.WidgetTestSupport.resetJobQueue;
import static com.studio.weather.appwidgets.WidgetTestSupport.shown;
import static com.studio.weather.appwidgets.WidgetTestSupport.sleep;
import static com.studio.weather.appwidgets.WidgetTestSupport.text;
import static com.studio.weather.appwidgets.WidgetTestSupport.updatesOnlyTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;

import com.studio.weather.R;
import com.studio.weather.appwidgets.WidgetProvider_4x2;
import com.studio.weather.appwidgets.WidgetProvider_5x2;
import com.studio.weather.data.models.weather.WeatherEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;

import app.address.AddressRepository;
import app.api.ServerHost;
import app.preferences.AppPreferences;
import app.widget.WidgetUpdater;
import database.AppDatabase2;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandInServer;

/**
 * The widgets' refresh: the refresh button queues WidgetDataService's job, which the test runs as
 * the system would (the job scheduler keeps only the job, so its work is rebuilt here from the
 * extras the widget puts in it). The job reuses weather under 15 minutes old and, after a failed
 * fetch, the widget does not retry on its own for a minute.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetRefreshTest {
    private static final int REFRESH_JOB_ID = 10;
    private static final long SIXTEEN_MINUTES = 16 * 60 * 1000L;

    private StandInServer server;
    private Application app;
    private AddressRepository repository;
    private ShadowAppWidgetManager host;
    private JobScheduler jobs;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        AppPreferences.setTemperatureUnit(app, "F");
        AppDatabase2.getInstance().init(app);
        repository = AppDatabase2.getInstance().getAddressRepository();
        host = shadowOf(AppWidgetManager.getInstance(app));
        jobs = app.getSystemService(JobScheduler.class);
        resetJobQueue();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
        RxJavaPlugins.reset();
    }

    @Test
    public void refreshFetchesFromTheServer() {
        long hanoi = addAddress(repository, "Hanoi, Vietnam", 21.0285, 105.8542);
        int widgetId = host.createWidget(WidgetProvider_4x2.class, R.layout.widget_solid_4x2);
        idle();
        assertEquals("--", text(host.getViewFor(widgetId), R.id.widget_text_view_address));

        tapRefresh(widgetId);
        runRefreshJob(hanoi, widgetId);

        WeatherEntity weather = repository.getWeatherEntityByAddress(hanoi);
        assertNotNull(weather);
        assertEquals(String.valueOf(Math.round(weather.getCurrently().getTemperature())),
                text(host.getViewFor(widgetId), R.id.widget_text_view_temperature));
        assertEquals("Hanoi, Vietnam", text(host.getViewFor(widgetId), R.id.widget_text_view_address));
    }

    @Test
    public void refreshShowsTheSpinnerUntilItEndsThenTheRefreshButton() {
        long hanoi = addAddress(repository, "Hanoi, Vietnam", 21.0285, 105.8542);
        loadForecast(app, repository, hanoi);
        ageWeather(hanoi, SIXTEEN_MINUTES);
        updatesOnlyTo(app, WidgetProvider_4x2.class);
        int widgetId = host.createWidget(WidgetProvider_4x2.class, R.layout.widget_solid_4x2);
        idle();

        assertRefreshCycle(hanoi, widgetId);
        // A refresh that fails ends the same way.
        server.stop();
        ageWeather(hanoi, SIXTEEN_MINUTES);
        assertRefreshCycle(hanoi, widgetId);
    }

    @Test
    public void fiveColumnSolidWidgetShowsTheSpinnerUntilTheRefreshEnds() {
        long hanoi = addAddress(repository, "Hanoi, Vietnam", 21.0285, 105.8542);
        loadForecast(app, repository, hanoi);
        ageWeather(hanoi, SIXTEEN_MINUTES);
        updatesOnlyTo(app, WidgetProvider_5x2.class);
        int widgetId = host.createWidget(WidgetProvider_5x2.class, R.layout.widget_solid_5x2);
        idle();

        assertRefreshCycle(hanoi, widgetId);
    }

    @Test
    public void weatherUnderFifteenMinutesOldIsReused() {
        long hanoi = addAddress(repository, "Hanoi, Vietnam", 21.0285, 105.8542);
        loadForecast(app, repository, hanoi);
        long updated = repository.getWeatherEntityByAddress(hanoi).getUpdated();
        int widgetId = host.createWidget(WidgetProvider_4x2.class, R.layout.widget_solid_4x2);
        idle();
        sleep(5);

        tapRefresh(widgetId);
        runRefreshJob(hanoi, widgetId);

        assertEquals(updated, repository.getWeatherEntityByAddress(hanoi).getUpdated());
    }

    @Test
    public void weatherOverFifteenMinutesOldIsFetchedAgain() {
        long hanoi = addAddress(repository, "Hanoi, Vietnam", 21.0285, 105.8542);
        loadForecast(app, repository, hanoi);
        long updated = ageWeather(hanoi, SIXTEEN_MINUTES);
        int widgetId = host.createWidget(WidgetProvider_4x2.class, R.layout.widget_solid_4x2);
        idle();

        tapRefresh(widgetId);
        runRefreshJob(hanoi, widgetId);

        assertNotEquals(updated, repository.getWeatherEntityByAddress(hanoi).getUpdated());
    }

    @Test
    public void failedRefreshIsNotRetriedByTheWidgetWithinAMinute() {
        long hanoi = addAddress(repository, "Hanoi, Vietnam", 21.0285, 105.8542);
        loadForecast(app, repository, hanoi);
        ageWeather(hanoi, SIXTEEN_MINUTES);
        server.stop();
        int widgetId = host.createWidget(WidgetProvider_4x2.class, R.layout.widget_solid_4x2);
        idle();
        runRefreshJob(hanoi, widgetId);

        // The next redraw (a clock tick) finds the data still stale but does not queue a refresh.
        WidgetUpdater.updateAllWidgets(app);
        idle();
        assertNull(jobs.getPendingJob(REFRESH_JOB_ID));

        // A tap on refresh retries at once.
        tapRefresh(widgetId);
        assertNotNull(jobs.getPendingJob(REFRESH_JOB_ID));
    }

    private void tapRefresh(int widgetId) {
        jobs.cancelAll();
        host.getViewFor(widgetId).findViewById(R.id.imageView_refresh_btn).performClick();
        idle();
    }

    /** A refresh tap shows the spinner alone; once the refresh ends, the refresh button alone. */
    private void assertRefreshCycle(long addressId, int widgetId) {
        tapRefresh(widgetId);
        assertTrue(shown(host.getViewFor(widgetId), R.id.imageView_refreshing_btn));
        assertFalse(shown(host.getViewFor(widgetId), R.id.imageView_refresh_btn));
        runRefreshJob(addressId, widgetId);
        assertTrue(shown(host.getViewFor(widgetId), R.id.imageView_refresh_btn));
        assertFalse(shown(host.getViewFor(widgetId), R.id.imageView_refreshing_btn));
    }

    /** Sets the stored weather's update time back by the given age; returns the new time. */
    private long ageWeather(long addressId, long age) {
        WeatherEntity weather = repository.getWeatherEntityByAddress(addressId);
        weather.setUpdated(System.currentTimeMillis() - age);
        weather.update();
        return weather.getUpdated();
    }

    /** Runs the queued refresh job on a worker thread, as JobIntentService does, until it ends. */
    private void runRefreshJob(long addressId, int widgetId) {
        assertNotNull(jobs.getPendingJob(REFRESH_JOB_ID));
        jobs.cancel(REFRESH_JOB_ID);
        Intent work = new Intent(app, WidgetDataService.class)
                .putExtra("com.storevn.weather.WIDGET_REFRESH", "com.storevn.weather.WIDGET_REFRESH")
                .putExtra("address_id", addressId)
                .putExtra("appWidgetId", widgetId);
        WidgetDataService service = Robolectric.setupService(WidgetDataService.class);
        Thread worker = new Thread(() -> service.onHandleWork(work));
        worker.start();
        long end = System.currentTimeMillis() + 20000;
        while (worker.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
        assertFalse("refresh job still running", worker.isAlive());
        idle();
    }
}
