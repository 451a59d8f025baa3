package com.studio.weather.ui.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.weather.R;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.data.models.weather.WeatherEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import app.billing.PremiumManager;
import app.preferences.AppPreferences;
import app.weather.util.WeatherUtils;

/**
 * The daily details screen, opened as MainActivity.openDailyDetails opens it, for a saved place
 * whose forecast comes from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyDetailsTest {
    private DetailsFixture fixture;
    private DetailsHost host;

    @Before
    public void setUp() {
        fixture = new DetailsFixture();
        fixture.fetchNow();
        host = Robolectric.buildActivity(DetailsHost.class).setup().get();
    }

    @After
    public void tearDown() {
        PremiumManager.get(fixture.app).setPremium(false);
        fixture.close();
    }

    private RecyclerView openDays() {
        host.open(DailyDetailsFragment.newInstance(fixture.addressId), "Daily");
        RecyclerView list = host.findViewById(R.id.rv_hourly_daily);
        DetailsFixture.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        return list;
    }

    private TextView dayRowText(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        DetailsFixture.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void dailyDetailsListTheForecastDays() {
        RecyclerView list = openDays();

        WeatherEntity stored = fixture.stored();
        List<DataDay> days = stored.getDaily().getData();
        // The first row hosts the daily card; one row per forecast day follows.
        assertEquals(days.size() + 1, list.getAdapter().getItemCount());
        String weekday = WeatherUtils.formatDate(days.get(0).getTime(), stored.getOffsetMillis(), "EEEE");
        String time = dayRowText(list, 1, R.id.tvTime).getText().toString();
        assertTrue(time, time.startsWith(weekday));
    }

    @Test
    public void thirtyDaysStayLockedWhileUnpaid() {
        RecyclerView list = openDays();

        // Unpaid: the cached forecast is listed and no 30-day forecast is asked for.
        assertEquals(fixture.stored().getDaily().getData().size() + 1, list.getAdapter().getItemCount());
        assertTrue(list.getAdapter().getItemCount() < 31);
        assertNull(fixture.repository.getThirtyDayWeatherEntity(fixture.addressId));
    }

    @Test
    public void paidUserGetsThirtyDays() {
        PremiumManager.get(fixture.app).setPremium(true);

        host.open(DailyDetailsFragment.newInstance(fixture.addressId), "Daily");
        RecyclerView list = host.findViewById(R.id.rv_hourly_daily);
        DetailsFixture.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 31);

        assertEquals(31, list.getAdapter().getItemCount());
        assertNotNull(fixture.repository.getThirtyDayWeatherEntity(fixture.addressId));
    }

    @Test
    public void precipitationInMillimetresIsConvertedFromInches() {
        AppPreferences.setPrecipitationUnit(fixture.app, "mm");
        RecyclerView list = openDays();

        DataDay day = fixture.stored().getDaily().getData().get(0);
        assertTrue(!TextUtils.isEmpty(day.getPrecipIntensity()));
        double inches = Double.parseDouble(day.getPrecipIntensity());
        assertEquals(WeatherUtils.inchesToMmText(inches) + " mm",
                dayRowText(list, 1, R.id.tvPrecipitation).getText().toString());
    }

    @Test
    public void precipitationInInchesIsShownAsReceived() {
        AppPreferences.setPrecipitationUnit(fixture.app, "in");
        RecyclerView list = openDays();

        DataDay day = fixture.stored().getDaily().getData().get(0);
        double inches = Double.parseDouble(day.getPrecipIntensity());
        assertEquals(new DecimalFormat("#0.0##").format(inches) + " in",
                dayRowText(list, 1, R.id.tvPrecipitation).getText().toString());
    }

    @Test
    public void pressureInInchesOfMercuryKeepsTwoDecimals() {
        AppPreferences.setPressureUnit(fixture.app, "inHg");
        RecyclerView list = openDays();

        DataDay day = fixture.stored().getDaily().getData().get(0);
        assertEquals(String.format(Locale.getDefault(), "%.2f", WeatherUtils.hpaToInHg(day.getPressure())) + " inHg",
                dayRowText(list, 1, R.id.tvPressure).getText().toString());
    }
}
