package com.studio.weather.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.services.LockScreenService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.address.AddressRepository;
import app.api.ServerHost;
import app.preferences.AppPreferences;
import app.util.PrefsStore;
import app.weather.util.DateUtils;
import database.AppDatabase2;
import server.StandInServer;

/**
 * The weather lock screen as the host drives it: the screen-off broadcast reaches the
 * LockScreenReceiver (registered while the lock screen is on), which starts LockScreenService; the
 * service lays the weather of the current address over the screen until a swipe dismisses it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenReceiverTest {
    private StandInServer server;
    private Application app;
    private AddressRepository repository;

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        AppPreferences.setWeatherLanguage(app, "en");
        AppDatabase2.getInstance().init(app);
        repository = AppDatabase2.getInstance().getAddressRepository();
        repository.updateCurrentAddress("Hanoi, Vietnam", "Hanoi", "Vietnam", "VN", "", 21.0285, 105.8542, true, true);
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    @Test
    public void screenOffWithTheLockScreenOnShowsTheAddressWeather() {
        PrefsStore.putBoolean(app, "lock_screen_enable", true);

        screenOff();
        View lockScreen = findLockScreen();

        assertNotNull(lockScreen);
        TextView address = lockScreen.findViewById(R.id.tv_address);
        TextView temperature = lockScreen.findViewById(R.id.tv_temperature);
        awaitTrue(() -> temperature.getText().length() > 0);
        assertEquals("Hanoi, Vietnam", address.getText().toString());
        Address stored = repository.getCurrentAddress();
        double fahrenheit = stored.getWeatherEntity().getCurrently().getTemperature();
        long expected = AppPreferences.isTemperatureFahrenheit(app) ? Math.round(fahrenheit) : Math.round((fahrenheit - 32) / 1.8);
        assertEquals(expected, Long.parseLong(temperature.getText().toString()));
    }

    @Test
    public void swipingUpDismissesTheLockScreen() {
        PrefsStore.putBoolean(app, "lock_screen_enable", true);
        ServiceController<LockScreenService> service = screenOff();
        View lockScreen = findLockScreen();
        SwipeLayout swipe = lockScreen.findViewById(R.id.swipe);

        drag(swipe, 0, -swipe.getHeight() * 3 / 4);

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertFalse(lockScreenViews().contains(lockScreen));
    }

    @Test
    public void screenOnWhileItShowsRefreshesTheWeather() {
        PrefsStore.putBoolean(app, "lock_screen_enable", true);
        screenOff();
        TextView updated = findLockScreen().findViewById(R.id.tv_updated_time);
        awaitTrue(() -> updated.getText().length() > 0);
        // Two hours later: the app reads the JVM clock, which the test cannot move, so the
        // stored weather is made two hours old instead.
        WeatherEntity shown = repository.getCurrentAddress().getWeatherEntity();
        long aged = System.currentTimeMillis() - 2 * 3600_000L;
        shown.setUpdated(aged);
        shown.update();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LockScreenService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));

        new LockScreenReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));

        awaitTrue(() -> storedUpdateTime() > aged);
        long fetched = storedUpdateTime();
        String time = DateUtils.formatDate(fetched, AppPreferences.is12HourFormat(app) ? "MM/dd hh:mm" : "MM/dd HH:mm");
        awaitTrue(() -> updated.getText().toString().endsWith(time));
    }

    @Test
    public void withTheSettingOffNothingShows() {
        PrefsStore.putBoolean(app, "lock_screen_enable", false);

        new LockScreenReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(lockScreenViews().isEmpty());
    }

    /** When the current address's stored weather was fetched; 0 while it is being replaced. */
    private long storedUpdateTime() {
        WeatherEntity weather = repository.getCurrentAddress().getWeatherEntity();
        return weather == null ? 0 : weather.getUpdated();
    }

    /** Delivers screen-off to the receiver and runs the service it starts, as the host does. */
    private ServiceController<LockScreenService> screenOff() {
        new LockScreenReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("service started", started);
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class, started)
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private View findLockScreen() {
        for (View root : lockScreenViews()) {
            View found = root.findViewById(R.id.tv_address);
            if (found != null) {
                layout(root);
                return root;
            }
        }
        return null;
    }

    private List<View> lockScreenViews() {
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static void drag(View view, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() * 0.9f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitTrue(BooleanSupplier condition) {
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }
}
