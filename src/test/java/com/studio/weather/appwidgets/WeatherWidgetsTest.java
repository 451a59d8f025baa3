package com.studio.weather.appwidgets;

import static com.studio.weather.appwidgets.WidgetTestSupport.addAddress;
import static com.studio.weather.appwidgets.WidgetTestSupport.idle;
import static com.studio.weather.appwidgets.WidgetTestSupport.loadForecast;
import static com.studio.weather.appwidgets.WidgetTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.SeekBar;

import com.studio.weather.R;
import com.studio.weather.appwidgets.items.WidgetDailyService;
import com.studio.weather.appwidgets.items.WidgetHourlyService;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_4x2;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_5x2;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.data.models.weather.DataHour;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.ui.widgets.WidgetSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.address.AddressRepository;
import app.api.ServerHost;
import app.preferences.AppPreferences;
import app.weather.util.DateUtils;
import database.AppDatabase2;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StandInServer;

/**
 * The home-screen widgets as the launcher hosts them: a widget id bound to a provider, the
 * provider's update run as the host runs it, and the RemoteViews it pushes applied to a view.
 * Forecasts come from the stand-in server through the app's fetcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherWidgetsTest {
    private StandInServer server;
    private Application app;
    private AddressRepository repository;
    private ShadowAppWidgetManager host;

    @Before
    public void setUp() {
        // The widgets render on the io scheduler; here that work runs where it is started.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        AppPreferences.setTemperatureUnit(app, "F");
        AppDatabase2.getInstance().init(app);
        repository = AppDatabase2.getInstance().getAddressRepository();
        host = shadowOf(AppWidgetManager.getInstance(app));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
        RxJavaPlugins.reset();
    }

    @Test
    public void solidWidgetShowsTheAddressTemperature() {
        long hanoi = addAddress(repository, "Hanoi, Vietnam", 21.0285, 105.8542);
        loadForecast(app, repository, hanoi);

        int widgetId = host.createWidget(WidgetProvider_4x2.class, R.layout.widget_solid_4x2);
        idle();

        View widget = host.getViewFor(widgetId);
        assertEquals("Hanoi, Vietnam", text(widget, R.id.widget_text_view_address));
        assertEquals(temperatureOf(hanoi), text(widget, R.id.widget_text_view_temperature));
    }

    @Test
    public void transparentWidgetShowsTheAddressTemperature() {
        long paris = addAddress(repository, "Paris, France", 48.8566, 2.3522);
        loadForecast(app, repository, paris);

        int widgetId = host.createWidget(WidgetTransparentProvider_4x2.class, R.layout.widget_transparent_4x2_small);
        idle();

        View widget = host.getViewFor(widgetId);
        assertEquals("Paris, France", text(widget, R.id.widget_text_view_address));
        assertEquals(temperatureOf(paris), text(widget, R.id.widget_text_view_temperature));
        // High and low stand apart rather than reading as one number.
        widget.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 1080, 540);
        assertTrue(widget.findViewById(R.id.widget_text_view_low_temperature).getLeft() > widget.findViewById(R.id.widget_text_view_high_temperature).getRight());
    }

    @Test
    public void transparentWidgetsShowTheLastUpdatedLineAndTheWindInKmh() {
        AppPreferences.setWindSpeedUnitValue(app, "Kmh");
        long paris = addAddress(repository, "Paris, France", 48.8566, 2.3522);
        loadForecast(app, repository, paris);

        int fiveId = host.createWidget(WidgetTransparentProvider_5x2.class, R.layout.widget_transparent_5x2_small);
        int fourId = host.createWidget(WidgetTransparentProvider_4x2.class, R.layout.widget_transparent_4x2_small);
        idle();

        for (int widgetId : new int[]{fiveId, fourId}) {
            String updated = text(host.getViewFor(widgetId), R.id.widget_text_view_last_updated);
            assertTrue(updated, updated.startsWith(app.getString(R.string.current))
                    && updated.endsWith("(" + app.getString(R.string.update) + ")"));
        }
        String wind = text(host.getViewFor(fourId), R.id.widget_text_view_wind);
        assertTrue(wind, wind.endsWith(app.getString(R.string.unit_kmh)) && !wind.contains("  "));
    }

    @Test
    public void nextAndPreviousSwitchTheAddress() {
        long hanoi = addAddress(repository, "Hanoi, Vietnam", 21.0285, 105.8542);
        long paris = addAddress(repository, "Paris, France", 48.8566, 2.3522);
        loadForecast(app, repository, hanoi);
        loadForecast(app, repository, paris);
        int widgetId = host.createWidget(WidgetProvider_4x2.class, R.layout.widget_solid_4x2);
        idle();
        String first = text(host.getViewFor(widgetId), R.id.widget_text_view_address);

        host.getViewFor(widgetId).findViewById(R.id.imageView_next_btn).performClick();
        idle();
        String second = text(host.getViewFor(widgetId), R.id.widget_text_view_address);
        // A tap on the widget's body opens the app at the place it now shows.
        host.getViewFor(widgetId).findViewById(R.id.iv_widget_background).performClick();
        assertEquals(second, shadowOf(app).getNextStartedActivity().getStringExtra("address_name"));
        host.getViewFor(widgetId).findViewById(R.id.imageView_prev_btn).performClick();
        idle();

        assertTrue(!first.equals(second));
        assertTrue(second.equals("Hanoi, Vietnam") || second.equals("Paris, France"));
        assertEquals(first, text(host.getViewFor(widgetId), R.id.widget_text_view_address));
    }

    @Test
    public void fiveByThreeListsShowHoursAndDays() {
        long hanoi = addAddress(repository, "Hanoi, Vietnam", 21.0285, 105.8542);
        loadForecast(app, repository, hanoi);
        WeatherEntity weather = repository.getWeatherEntityByAddress(hanoi);

        int widgetId = host.createWidget(WidgetProvider_5x3.class, R.layout.widget_solid_5x3);
        idle();

        View widget = host.getViewFor(widgetId);
        ListView hourList = widget.findViewById(R.id.listview);
        ListView dayList = widget.findViewById(R.id.daily_listview);
        assertNotNull(hourList);
        assertNotNull(dayList);
        RemoteViewsService.RemoteViewsFactory hours = bindList(WidgetHourlyService.class, widgetId);
        RemoteViewsService.RemoteViewsFactory days = bindList(WidgetDailyService.class, widgetId);
        assertEquals(5, hours.getCount());
        assertEquals(5, days.getCount());
        DataHour firstHour = firstComingHour(weather);
        View hourRow = hours.getViewAt(0).apply(app, hourList);
        assertEquals(Math.round(firstHour.getTemperature()) + "°", text(hourRow, R.id.tv_widget_hour_temperature));
        DataDay today = firstComingDay(weather);
        View dayRow = days.getViewAt(0).apply(app, dayList);
        assertEquals(Math.round(today.getTemperatureMax()) + "°", text(dayRow, R.id.tv_widget_day_max));
        assertEquals(Math.round(today.getTemperatureMin()) + "°", text(dayRow, R.id.tv_widget_day_min));
    }

    @Test
    public void opacitySavedInSettingsReachesTheTransparentWidget() {
        long paris = addAddress(repository, "Paris, France", 48.8566, 2.3522);
        loadForecast(app, repository, paris);
        int widgetId = host.createWidget(WidgetTransparentProvider_4x2.class, R.layout.widget_transparent_4x2_small);
        idle();

        WidgetSettingsActivity settings = Robolectric.buildActivity(WidgetSettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_change_opacity).performClick();
        idle();
        ((SeekBar) settings.findViewById(R.id.seekBarOpacity)).setProgress(60);
        settings.findViewById(R.id.btnApply).performClick();
        idle();

        ImageView background = host.getViewFor(widgetId).findViewById(R.id.iv_widget_background);
        Bitmap bitmap = ((BitmapDrawable) background.getDrawable()).getBitmap();
        int alpha = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) >>> 24;
        assertEquals(Math.round(0.6f * 255), alpha, 1);
    }

    @Test
    public void widgetWithoutAddressShowsItsNoAddressState() {
        int widgetId = host.createWidget(WidgetProvider_4x2.class, R.layout.widget_solid_4x2);
        idle();

        View widget = host.getViewFor(widgetId);
        assertEquals(app.getString(R.string.widget_no_address), text(widget, R.id.widget_empty_view));
        assertEquals(DateUtils.formatTime(System.currentTimeMillis(), "EEEE,\nMMMM dd yyyy"), text(widget, R.id.tv_widget_date));
        widget.findViewById(R.id.widget_empty_view).performClick();
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.studio.weather.ui.main.MainActivity", started.getComponent().getClassName());
    }

    /**
     * The launcher binds a widget list's RemoteViewsService with the widget's id and asks its
     * factory for the rows; Robolectric's host binds no list adapters, so the test does that.
     */
    private static RemoteViewsService.RemoteViewsFactory bindList(Class<? extends RemoteViewsService> service, int widgetId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), service)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(service).onGetViewFactory(intent);
        factory.onCreate();
        return factory;
    }

    private String temperatureOf(long addressId) {
        return String.valueOf(Math.round(repository.getWeatherEntityByAddress(addressId).getCurrently().getTemperature()));
    }

    private static DataHour firstComingHour(WeatherEntity weather) {
        long from = System.currentTimeMillis() / 1000L - 3600L;
        for (DataHour hour : weather.getHourly().getData()) {
            if (hour.getTime() > from) {
                return hour;
            }
        }
        throw new AssertionError("no coming hour");
    }

    private static DataDay firstComingDay(WeatherEntity weather) {
        long from = System.currentTimeMillis() / 1000L - 86400L;
        for (DataDay day : weather.getDaily().getData()) {
            if (day.getTime() > from) {
                return day;
            }
        }
        throw new AssertionError("no coming day");
    }
}
