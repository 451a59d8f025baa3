package com.studio.weather.ui.main.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.studio.weather.R;
import com.studio.weather.data.models.weather.WeatherEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import app.weather.util.WeatherUtils;

/**
 * One address page (WeatherDetailsView with its presenter) in a screen of the app's base
 * activity, for a saved place whose forecast comes from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherPageTest {
    private ForecastFixture fixture;
    private PageHost host;

    @Before
    public void setUp() {
        fixture = new ForecastFixture();
        host = Robolectric.buildActivity(PageHost.class).setup().get();
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    private WeatherDetailsView openPage() {
        WeatherDetailsView page = new WeatherDetailsView(host, host);
        host.container.addView(page);
        page.bindAddress(0, fixture.addressId);
        ForecastFixture.waitFor(() -> ForecastFixture.PLACE.equals(text(page, R.id.tv_title_address)));
        return page;
    }

    private static String text(WeatherDetailsView page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The end of a pull-down gesture: the refresh layout calls its listener. */
    private static void pullToRefresh(WeatherDetailsView page) throws ReflectiveOperationException {
        SwipeRefreshLayout layout = page.findViewById(R.id.swipe_refresh_weather);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static String shownTemperature(WeatherEntity entity) {
        return WeatherUtils.padTwoDigitsLong(Math.round(WeatherUtils.fahrenheitToCelsius(entity.getCurrently().getTemperature()))) + "°";
    }

    @Test
    public void pageShowsPlaceAndServerTemperatureAfterPull() throws Exception {
        WeatherDetailsView page = openPage();
        assertEquals(ForecastFixture.PLACE, text(page, R.id.tv_title_address));

        pullToRefresh(page);
        ForecastFixture.waitFor(() -> !text(page, R.id.tv_temperature_address).isEmpty());

        assertEquals(shownTemperature(fixture.stored()), text(page, R.id.tv_temperature_address));
    }

    @Test
    public void pullRefetchesAForecastOlderThanFifteenMinutes() throws Exception {
        fixture.fetchNow();
        fixture.ageBy(20);
        long stale = fixture.stored().getUpdated();
        WeatherDetailsView page = openPage();
        ForecastFixture.waitFor(() -> !text(page, R.id.tv_temperature_address).isEmpty());

        pullToRefresh(page);
        ForecastFixture.waitFor(() -> fixture.stored().getUpdated() > stale);

        assertTrue(fixture.stored().getUpdated() > stale);
        assertEquals(shownTemperature(fixture.stored()), text(page, R.id.tv_temperature_address));
    }

    @Test
    public void pullWithinFifteenMinutesWaitsForTheTimedRefresh() throws Exception {
        fixture.fetchNow();
        fixture.ageBy(5);
        long updated = fixture.stored().getUpdated();
        WeatherDetailsView page = openPage();
        ForecastFixture.waitFor(() -> !text(page, R.id.tv_temperature_address).isEmpty());

        pullToRefresh(page);
        ForecastFixture.settle(2000);
        assertEquals(updated, fixture.stored().getUpdated());
        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh_weather)).isRefreshing());

        // Ten minutes were left of the window. The stored forecast ages with the wall clock, and
        // the page's timer fires once the looper clock has run those ten minutes.
        fixture.ageBy(15);
        long aged = fixture.stored().getUpdated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        ForecastFixture.settle(2000);
        assertEquals(aged, fixture.stored().getUpdated());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // The fetcher replaces the stored forecast: for a moment there is none.
        ForecastFixture.waitFor(() -> {
            WeatherEntity stored = fixture.stored();
            return stored != null && stored.getUpdated() > updated;
        });
        WeatherEntity fetched = fixture.stored();
        assertTrue(fetched.getUpdated() > updated);
        assertEquals(shownTemperature(fetched), text(page, R.id.tv_temperature_address));
    }
}
