package com.studio.weather.ui.main.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.weather.R;
import com.studio.weather.data.models.SubViewHome;
import com.studio.weather.data.models.SubViewHomeType;
import com.studio.weather.data.models.weather.Currently;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.data.models.weather.DataHour;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.jobs.BackgroundTestSupport;
import com.studio.weather.ui.main.weather.subviews.DailySubview;
import com.studio.weather.ui.main.weather.subviews.DetailsSubView;
import com.studio.weather.ui.main.weather.subviews.HourlySubView;
import com.studio.weather.ui.main.weather.subviews.RadarSubView;
import com.studio.weather.ui.main.weather.subviews.WindPressureSubView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.weather.cards.PrecipitationCard;
import app.weather.cards.SunriseCard;
import app.weather.details.HomeSubViewManager;
import app.weather.util.WeatherUtils;
import app.weather.util.WeatherUtils2;

/**
 * The home cards of an address page, built by the page's card manager into the page's card
 * container in the order the customize screen saved (custom_layout_home), each filled from the
 * stand-in server's forecast.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {
    private ForecastFixture fixture;
    private PageHost host;
    private WeatherDetailsView page;
    private ViewGroup cards;

    @Before
    public void setUp() {
        fixture = new ForecastFixture();
        fixture.fetchNow();
        host = Robolectric.buildActivity(PageHost.class).setup().get();
        page = new WeatherDetailsView(host, host);
        host.container.addView(page);
        page.bindAddress(0, fixture.addressId);
        cards = page.findViewById(R.id.ll_sub_view_container);
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    private void fillCards(int expected) {
        new HomeSubViewManager(host, page, host, cards).setAddress(fixture.address(), fixture.stored().getOffsetMillis());
        ForecastFixture.waitFor(() -> cards.getChildCount() == expected);
        ForecastFixture.settle(1500);
    }

    private <T extends View> T card(Class<T> type) {
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (type.isInstance(cards.getChildAt(i))) {
                return type.cast(cards.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void everyCardShowsTheForecast() {
        fillCards(6);
        WeatherEntity stored = fixture.stored();
        Currently now = stored.getCurrently();
        int offset = stored.getOffsetMillis();

        RecyclerView hours = card(HourlySubView.class).findViewById(R.id.rv_hourly_weather);
        List<DataHour> futureHours = WeatherUtils2.filterFutureHours(stored.getHourly().getData(), offset);
        assertEquals(futureHours.size(), hours.getAdapter().getItemCount());
        assertEquals(WeatherUtils.padTwoDigitsLong(Math.round(WeatherUtils.fahrenheitToCelsius(futureHours.get(0).getTemperature()))),
                text(hours.getChildAt(0), R.id.tvTemperature));

        RecyclerView days = card(DailySubview.class).findViewById(R.id.rvDailyWeatherAddress);
        DataDay today = WeatherUtils2.filterFutureDays(stored.getDaily().getData(), offset).get(0);
        assertEquals(WeatherUtils.padTwoDigitsLong(Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMax()))) + "°",
                text(days.getChildAt(0), R.id.tvMaxTemperature));

        assertEquals(Math.round(now.getHumidity() * 100) + "%", text(card(DetailsSubView.class), R.id.tvHumidityDetails));

        String wind = String.valueOf(card(WindPressureSubView.class).findViewById(R.id.windView).getContentDescription());
        assertTrue(wind, wind.contains((int) Math.round(WeatherUtils.mphToKmh(now.getWindSpeed())) + " km/h"));
        assertTrue(wind, wind.contains(Math.round(now.getPressure()) + " mBar"));

        List<Double> parts = WeatherUtils.getPrecipIntensityGroups(stored.getHourly().getData());
        assertEquals(WeatherUtils.inchesToMmText(parts.get(0)) + " mm", text(card(PrecipitationCard.class), R.id.precipitationValue1));

        long sunrise = stored.getDaily().getFirstDataDaySafety().getSunriseTime();
        assertEquals(WeatherUtils.formatHourMinute(sunrise, offset, true), text(card(SunriseCard.class), R.id.sunrise_text));
    }

    @Test
    public void theHourlyCardRoundsTheRainChance() {
        BackgroundTestSupport.Forecast forecast = new BackgroundTestSupport.Forecast(21.0285, 105.8542);
        forecast.hours.forEach(hour -> hour.getAsJsonObject().addProperty("precipProbability", 0.29));
        BackgroundTestSupport.saveWeather(fixture.app, fixture.repository, fixture.addressId, forecast);

        fillCards(6);

        RecyclerView hours = card(HourlySubView.class).findViewById(R.id.rv_hourly_weather);
        assertEquals("29%", text(hours.getChildAt(0), R.id.tv_chance_of_rain));
    }

    @Test
    public void cardsFollowTheSavedOrder() {
        List<SubViewHome> order = new ArrayList<>(Arrays.asList(
                new SubViewHome(SubViewHomeType.SUN_MOON.toString(), true, true),
                new SubViewHome(SubViewHomeType.DETAILS.toString(), true, true),
                new SubViewHome(SubViewHomeType.HOURLY.toString(), false, true),
                new SubViewHome(SubViewHomeType.DAILY.toString(), false, false),
                new SubViewHome(SubViewHomeType.WIND_PRESSURE.toString(), true, false),
                new SubViewHome(SubViewHomeType.PRECIPITATION.toString(), true, true),
                new SubViewHome(SubViewHomeType.RADAR.toString(), true, true)));
        HomeSubViewManager.Companion.saveSubviewOrder(host, order);

        fillCards(5);

        assertTrue(cards.getChildAt(0) instanceof SunriseCard);
        assertTrue(cards.getChildAt(1) instanceof DetailsSubView);
        assertTrue(cards.getChildAt(2) instanceof HourlySubView);
        assertTrue(cards.getChildAt(3) instanceof PrecipitationCard);
        WebView radar = ((RadarSubView) cards.getChildAt(4)).findViewById(R.id.web_radar);
        String lastUrl = shadowOf(radar).getLastLoadedUrl();
        assertTrue(lastUrl, lastUrl.contains("W.maps.setView([21.0285,105.8542])"));
    }

    @Test
    public void aSavedEntryThatIsNoCardIsSkippedAndTheCardsAfterItFill() {
        HomeSubViewManager.Companion.saveSubviewOrder(host, Arrays.asList(
                new SubViewHome("MAP", true, true),
                new SubViewHome(SubViewHomeType.HOURLY.toString(), false, true),
                new SubViewHome(SubViewHomeType.DETAILS.toString(), true, true),
                new SubViewHome(SubViewHomeType.SUN_MOON.toString(), true, true)));

        fillCards(3);

        assertEquals(3, cards.getChildCount());
        assertTrue(cards.getChildAt(0) instanceof HourlySubView);
        assertTrue(cards.getChildAt(1) instanceof DetailsSubView);
        assertTrue(cards.getChildAt(2) instanceof SunriseCard);
    }
}
