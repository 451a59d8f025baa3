package com.studio.weather.ui.hourly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.weather.R;
import com.studio.weather.data.models.weather.DataHour;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.ui.daily.DetailsFixture;
import com.studio.weather.ui.daily.DetailsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.weather.util.DateUtils;

/**
 * The hourly details screen and the time machine, opened as MainActivity.openHourlyDetails and
 * openHourlyByTime open them, for a saved place whose forecast comes from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HourlyDetailsTest {
    private DetailsFixture fixture;
    private DetailsHost host;

    @Before
    public void setUp() {
        fixture = new DetailsFixture();
        host = Robolectric.buildActivity(DetailsHost.class).setup().get();
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    private String rowText(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        DetailsFixture.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void hourlyDetailsListTheHours() {
        fixture.fetchNow();
        // A copy: the stored entity is the cached one, and the screen drops the hour under way from
        // the entity's own list (WeatherPresenter.onCurrentLoaded).
        List<DataHour> hours = new java.util.ArrayList<>(fixture.stored().getHourly().getData());
        int offset = fixture.stored().getOffsetMillis();

        host.open(HourlyDetailsFragment.newInstanceForAddress(fixture.addressId), "Hourly");
        RecyclerView list = host.findViewById(R.id.rv_hourly_daily);
        DetailsFixture.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);

        // The hour under way is dropped; the first row hosts the hourly card.
        assertEquals(hours.size(), list.getAdapter().getItemCount());
        assertEquals(DateUtils.format(hours.get(1).getTime() * 1000L, offset, "HH:mm"),
                rowText(list, 1, R.id.tv_hour_time));
    }

    @Test
    public void pastDayTimeMachineLoadsFromTheServer() {
        fixture.fetchNow();
        int offset = fixture.stored().getOffsetMillis();
        long time = System.currentTimeMillis() / 1000 - 3 * 86400;

        host.open(HourlyDetailsFragment.newInstanceForTime(fixture.addressId, time, offset), "HourlyByTime");
        RecyclerView list = host.findViewById(R.id.rv_hourly_daily);
        DetailsFixture.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);

        WeatherEntity past = fixture.repository.findHourlyByTimeEntity(fixture.addressId, time);
        assertNotNull(past);
        List<DataHour> hours = past.getHourly().getData();
        assertEquals(hours.size() + 1, list.getAdapter().getItemCount());
        assertTrue(Math.abs(hours.get(0).getTime() - time) < 86400);
        TextView subtitle = host.findViewById(R.id.tv_subtitle);
        assertEquals(DateUtils.formatWithPattern(time * 1000L, offset, "EEEE, MMMM dd yyyy"), subtitle.getText().toString());
        assertEquals(DateUtils.format(hours.get(0).getTime() * 1000L, offset, "HH:mm"),
                rowText(list, 1, R.id.tv_hour_time));
    }
}
