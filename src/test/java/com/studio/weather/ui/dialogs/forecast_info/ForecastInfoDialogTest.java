package com.studio.weather.ui.dialogs.forecast_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.studio.weather.R;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.ui.daily.DetailsFixture;
import com.studio.weather.ui.daily.DetailsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.preferences.AppPreferences;
import app.weather.ui.WeatherMetric;
import app.weather.ui.WeatherMetricsDialog;
import app.weather.util.WeatherUtils;
import app.weather.util.WeatherUtils2;

/**
 * The chart dialog the main page opens from its cards (WeatherDetailsView.showForecastDialog: the
 * page's daily values built by WeatherUtils2.buildForecastInfoMap from the stored forecast), and the
 * metric info dialog the cards' info icons open.
 */
@RunWith(RobolectricTestRunner.class)
public class ForecastInfoDialogTest {
    private DetailsFixture fixture;
    private DetailsHost host;
    private HashMap<ForecastInfoType, ArrayList<TimedValue>> pageValues;
    private int offset;

    @Before
    public void setUp() {
        fixture = new DetailsFixture();
        fixture.fetchNow();
        host = Robolectric.buildActivity(DetailsHost.class).setup().get();
        WeatherEntity stored = fixture.stored();
        offset = stored.getOffsetMillis();
        pageValues = WeatherUtils2.buildForecastInfoMap(host, stored.getDaily().getData(), offset);
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    private Dialog openChart(ForecastInfoType... types) {
        new ForecastInfoDialog(host, types, offset, new HashMap<>(pageValues)).show();
        DetailsFixture.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void assertChartHolds(ChartData<?> data, ArrayList<TimedValue> values) {
        IDataSet<?> set = data.getDataSetByIndex(0);
        assertEquals(values.size(), set.getEntryCount());
        for (int i = 0; i < values.size(); i++) {
            assertEquals(values.get(i).getValue().floatValue(), set.getEntryForIndex(i).getY(), 0.001f);
        }
    }

    @Test
    public void humidityChartShowsThePageValues() {
        Dialog dialog = openChart(ForecastInfoType.HUMIDITY);

        TextView title = dialog.findViewById(R.id.tv_title);
        assertEquals(host.getString(R.string.label_humidity) + "%", title.getText().toString());
        LineChart chart = find(dialog.getWindow().getDecorView(), LineChart.class);
        assertNotNull(chart);
        assertChartHolds(chart.getData(), pageValues.get(ForecastInfoType.HUMIDITY));
    }

    @Test
    public void rainChanceChartShowsThePageValuesAsBars() {
        Dialog dialog = openChart(ForecastInfoType.RAIN_PROBABILITY);

        BarChart chart = find(dialog.getWindow().getDecorView(), BarChart.class);
        assertNotNull(chart);
        assertChartHolds(chart.getData(), pageValues.get(ForecastInfoType.RAIN_PROBABILITY));
    }

    @Test
    public void uvIndexIsListedDayByDay() {
        Dialog dialog = openChart(ForecastInfoType.UV_INDEX);

        RecyclerView list = dialog.findViewById(R.id.recycler);
        ArrayList<TimedValue> uv = pageValues.get(ForecastInfoType.UV_INDEX);
        assertEquals(uv.size(), list.getAdapter().getItemCount());
        DetailsFixture.waitFor(() -> list.getChildCount() > 0);
        TextView status = list.getChildAt(0).findViewById(R.id.tv_forecast_status);
        assertEquals(((IndexedWeatherValue) uv.get(0)).getStatus(), status.getText().toString());
    }

    @Test
    public void windAndPressureChartSwitchesType() {
        ForecastInfoDialog chartDialog = new ForecastInfoDialog(host, new ForecastInfoType[]{
                ForecastInfoType.PRESSURE, ForecastInfoType.WIND_SPEED, ForecastInfoType.WIND_DIRECTION},
                offset, new HashMap<>(pageValues));
        chartDialog.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LineChart pressure = find(dialog.getWindow().getDecorView(), LineChart.class);
        assertChartHolds(pressure.getData(), pageValues.get(ForecastInfoType.PRESSURE));

        chartDialog.onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(R.id.menu_wind_speed));

        TextView title = dialog.findViewById(R.id.tv_title);
        assertEquals(host.getString(R.string.label_wind_speed), title.getText().toString());
        LineChart wind = find(dialog.getWindow().getDecorView(), LineChart.class);
        assertChartHolds(wind.getData(), pageValues.get(ForecastInfoType.WIND_SPEED));
    }

    @Test
    public void pressureChartInInchesOfMercuryKeepsTwoDecimals() {
        AppPreferences.setPressureUnit(host, "inHg");
        WeatherEntity stored = fixture.stored();
        ArrayList<TimedValue> pressure = WeatherUtils2.buildForecastInfoMap(host, stored.getDaily().getData(), offset)
                .get(ForecastInfoType.PRESSURE);

        List<DataDay> days = stored.getDaily().getData();
        double inches = WeatherUtils.hpaToInHg(days.get(days.size() - 1).getPressure());
        assertEquals(inches, pressure.get(pressure.size() - 1).getValue().doubleValue(), 0.005);
    }

    @Test
    public void metricInfoDialogDescribesTheMetric() {
        new WeatherMetricsDialog(host, new WeatherMetric[]{WeatherMetric.PRESSURE, WeatherMetric.WIND_SPEED}).show();
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertTrue(dialog.isShowing());
        assertEquals(host.getString(R.string.label_pressure),
                ((TextView) dialog.findViewById(R.id.tv_metric_title)).getText().toString());
        assertEquals(host.getString(R.string.desc_pressure),
                ((TextView) dialog.findViewById(R.id.tv_metric_desc)).getText().toString());
    }

    @Test
    public void metricInfoDialogShownAgainAfterCloseGoesWithTheScreen() {
        ActivityController<DetailsHost> controller = Robolectric.buildActivity(DetailsHost.class).setup();
        WeatherMetricsDialog metricsDialog = new WeatherMetricsDialog(controller.get(), new WeatherMetric[]{WeatherMetric.PRESSURE});
        metricsDialog.show();
        ShadowDialog.getLatestDialog().findViewById(R.id.main_ad_close).performClick();
        DetailsFixture.idle();
        metricsDialog.show();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());

        controller.pause().stop().destroy();
        DetailsFixture.idle();

        assertFalse(second.isShowing());
    }
}
