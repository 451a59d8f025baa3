package com.studio.weather.ui.main.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.weather.R;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.ui.main.weather.subviews.DailySubview;
import com.studio.weather.ui.main.weather.subviews.HourlySubView;
import com.studio.weather.ui.main.weather.subviews.WindPressureSubView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import app.preferences.AppPreferences;
import app.weather.util.WeatherUtils;
import app.weather.util.WeatherUtils2;
import styleable.ScreenConfig;

/**
 * The home cards in the units the user chose, each fed the stand-in server's forecast for a saved
 * place, in a screen of the app's base activity.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherCardsTest {
    private ForecastFixture fixture;
    private PageHost host;

    @Before
    public void setUp() {
        fixture = new ForecastFixture();
        fixture.fetchNow();
        host = Robolectric.buildActivity(PageHost.class).setup().get();
    }

    @After
    public void tearDown() {
        ScreenConfig.isTablet = false;
        fixture.close();
    }

    @Test
    public void pressureInInchesOfMercuryKeepsItsDecimals() {
        AppPreferences.setPressureUnit(host, "inHg");
        WindPressureSubView card = new WindPressureSubView(host);
        host.container.addView(card);
        card.setDataForViews(fixture.address());

        View windView = card.findViewById(R.id.windView);
        String expected = String.format(Locale.getDefault(), "%.2f",
                (float) WeatherUtils.hpaToInHg(fixture.stored().getCurrently().getPressure())) + " inHg";
        ForecastFixture.waitFor(() -> String.valueOf(windView.getContentDescription()).contains(expected));
        assertTrue(String.valueOf(windView.getContentDescription()), String.valueOf(windView.getContentDescription()).contains(expected));
    }

    @Test
    public void fahrenheitHourlyChartIsLabelledInFahrenheit() {
        ScreenConfig.isTablet = true;
        AppPreferences.setTemperatureUnit(host, "F");
        HourlySubView card = new HourlySubView(host, host);
        host.container.addView(card);
        card.setDataForViews(fixture.address());

        View chart = card.findViewById(R.id.line_chart_hourly);
        ForecastFixture.waitFor(() -> chart.getContentDescription() != null && chart.getContentDescription().length() > 0);
        WeatherEntity stored = fixture.stored();
        long first = Math.round(WeatherUtils2.filterFutureHours(stored.getHourly().getData(), stored.getOffsetMillis()).get(0).getTemperature());
        String[] labels = chart.getContentDescription().toString().split(" ");
        assertEquals(first + "°F", labels[0]);
        for (String label : labels) {
            assertTrue(label, label.endsWith("°F"));
        }
    }

    @Test
    public void dailyBarChartShowsEachDayInTheChosenUnit() {
        AppPreferences.setUseDailyChart(host, true);
        DailySubview card = new DailySubview(host, host);
        host.container.addView(card);
        card.setDataForViews(fixture.address());

        RecyclerView bars = card.findViewById(R.id.rvChartDaily);
        ForecastFixture.waitFor(() -> bars.getAdapter() != null && bars.getAdapter().getItemCount() > 0 && bars.getChildCount() > 0);
        WeatherEntity stored = fixture.stored();
        DataDay today = WeatherUtils2.filterFutureDays(stored.getDaily().getData(), stored.getOffsetMillis()).get(0);
        View firstBar = bars.getChildAt(0);
        TextView high = firstBar.findViewById(R.id.tv_temp_max);
        TextView low = firstBar.findViewById(R.id.tv_temp_min);
        assertEquals(Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMax())) + "\u1D52", high.getText().toString());
        assertEquals(Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMin())) + "\u1D52", low.getText().toString());
        assertFalse(bars.getAdapter().getItemCount() < 2);
    }
}
