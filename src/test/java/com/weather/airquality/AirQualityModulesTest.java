package com.weather.airquality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weather.airquality.models.aqi.AqiAllData;
import com.weather.airquality.models.aqi.forecast.ForecastRecord;
import com.weather.airquality.utils.AirState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;

import app.api.ServerHost;
import server.StandInServer;

/** The rules the air-quality screens rest on: the forecast from the current hour, the cache, the levels. */
@RunWith(RobolectricTestRunner.class)
public class AirQualityModulesTest {
    private static final int HANOI_OFFSET = 7 * 3600000;

    private StandInServer server;
    private final Result result = new Result();

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.baseUrl());
        AirQualityModules.getInstance().initModules(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    @Test
    public void forecastStartsAtTheCurrentHour() {
        AirQualityModules.getInstance().getAQIDetailByLocationId(21.0285, 105.8542, 7, HANOI_OFFSET, result);
        assertTrue(result.await());

        String hour = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
                .format(Instant.now().truncatedTo(ChronoUnit.HOURS));
        List<ForecastRecord> records = result.data.getAqiForeCast().getForecastRecord();
        assertEquals(hour, records.get(0).getTime());
        // The monitor forecasts 72 hourly steps from the current hour (the earlier ones are dropped).
        assertEquals(72, records.size());
        assertEquals(records.get(0).getAqius(), result.data.getAqiDetail().getAqi());
        assertEquals(HANOI_OFFSET, result.data.offset);
    }

    @Test
    public void freshCacheWithoutForecastIsShown() throws Exception {
        AqiAllData stored = AqiAllData.createFromV2(new JSONObject(
                "{\"location\":{\"type\":\"Point\",\"coordinates\":[105.8542,21.0285]},"
                        + "\"current\":{\"pollution\":{\"ts\":\"2024-01-01T00:00:00.000Z\",\"aqius\":42,\"p2\":{\"aqius\":42}}}}"), "8");
        assertNull(stored.getAqiForeCast());
        AirQualityModules.getInstance().getDataManager().saveDetail(stored.getAqiDetail());
        server.stop();

        AirQualityModules.getInstance().getAQIDetailByLocationId(21.0285, 105.8542, 8, HANOI_OFFSET, result);
        assertTrue(result.await());
        assertNull(result.error);
        assertEquals(42, result.data.getAqiDetail().getReallyAqiIntValue());
        assertTrue(result.data.isFromCache());
    }

    @Test
    public void levelsChangeAtTheEpaBreakpoints() {
        int[] values = {0, 50, 51, 100, 101, 150, 151, 200, 201, 300, 301, 500};
        AirState[] states = {AirState.GOOD, AirState.GOOD, AirState.MODERATE, AirState.MODERATE,
                AirState.UNHEALTHY_FOR_SENSITIVE_GROUPS, AirState.UNHEALTHY_FOR_SENSITIVE_GROUPS,
                AirState.UNHEALTHY, AirState.UNHEALTHY, AirState.VERY_UNHEALTHY, AirState.VERY_UNHEALTHY,
                AirState.HAZARDOUS, AirState.HAZARDOUS};
        for (int i = 0; i < values.length; i++) {
            assertEquals("AQI " + values[i], states[i], AirState.fromAqiValue(values[i]));
        }
        assertEquals(AirState.GOOD, AirState.fromAqiValue(50.5));
        assertEquals(AirState.MODERATE, AirState.fromAqiValue(51.0));
    }

    /** Records the one answer of a request. */
    private static final class Result implements GetAQIDataListener {
        AqiAllData data;
        Throwable error;

        @Override
        public void onGetAirQualitySuccess(AqiAllData data) {
            this.data = data;
        }

        @Override
        public void onGetAirQualityError(Throwable error) {
            this.error = error;
        }

        boolean await() {
            long end = System.currentTimeMillis() + 15000;
            while (data == null && error == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return false;
                }
            }
            assertNotNull("no answer", data != null ? data : error);
            return data != null || error != null;
        }
    }
}
