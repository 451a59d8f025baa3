package com.studio.weather.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.TextView;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.services.WeatherNewsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import app.api.ServerHost;
import app.location2.DailyNewsManager;
import app.preferences.AppPreferences;
import app.weather.util.WeatherUtils;
import database.AppDatabase2;
import server.StandInServer;

/**
 * The daily weather news as the host drives it: screen-on reaches the ScreenStateReceiver, which
 * starts WeatherNewsService in the morning; the service shows the news card of the first address.
 */
@RunWith(RobolectricTestRunner.class)
// DailyNewsManager reads the time with System.currentTimeMillis(): instrumenting its package makes
// that the host clock (SystemClock), so the test sets the time of day instead of depending on it.
@Config(instrumentedPackages = "app.location2")
public class ScreenStateReceiverTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        AppPreferences.setWeatherLanguage(app, "en");
        AppDatabase2.getInstance().init(app);
        AppDatabase2.getInstance().getAddressRepository()
                .insertAddress(WeatherUtils.createAddress("Hanoi, Vietnam", "Vietnam", 21.0285, 105.8542));
        ShadowSettings.setCanDrawOverlays(true);
        DailyNewsManager.setNewsEnabled(app, true);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    @Test
    public void firstScreenOnOfTheMorningShowsTheNewsOnce() {
        setClock(6, 10);
        Intent started = screenOn();
        assertNotNull("news service started", started);
        Robolectric.buildService(WeatherNewsService.class, started).create().startCommand(0, 1);

        Dialog card = awaitCard();
        TextView address = card.findViewById(R.id.tvAddressName);
        assertEquals("Hanoi, Vietnam", address.getText().toString());
        card.findViewById(R.id.btn_got_it).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        setClock(7, 30);
        assertNull(screenOn());
    }

    @Test
    public void twoBackPressesLeaveTheNewsCardOpenWithTheHint() {
        setClock(6, 10);
        Robolectric.buildService(WeatherNewsService.class, screenOn()).create().startCommand(0, 1);
        Dialog card = awaitCard();

        for (int press = 0; press < 2; press++) {
            card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("card still open", card.isShowing());
        assertEquals(app.getString(R.string.news_back_hint), ShadowToast.getTextOfLatestToast());
    }

    /** Moves the host clock forward to this hour of a later day. */
    private static void setClock(int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.set(2031, Calendar.MARCH, 3, hour, minute, 0);
        SystemClock.setCurrentTimeMillis(at.getTimeInMillis());
    }

    /** Delivers screen-on to the receiver the application registered; the news service it started, if any. */
    private Intent screenOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (WeatherNewsService.class.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    private static Dialog awaitCard() {
        long end = System.nanoTime() + 20_000_000_000L;
        while (!showsCard(ShadowDialog.getLatestDialog()) && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("news card shown", showsCard(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    private static boolean showsCard(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) return false;
        TextView address = dialog.findViewById(R.id.tvAddressName);
        return address != null && address.getText().length() > 0;
    }
}
