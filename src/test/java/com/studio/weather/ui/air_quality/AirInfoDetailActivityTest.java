package com.studio.weather.ui.air_quality;

import static com.studio.weather.ui.air_quality.AirQualityTestSupport.HANOI_LAT;
import static com.studio.weather.ui.air_quality.AirQualityTestSupport.HANOI_LNG;
import static com.studio.weather.ui.air_quality.AirQualityTestSupport.saveHanoi;
import static com.studio.weather.ui.air_quality.AirQualityTestSupport.startServer;
import static com.studio.weather.ui.air_quality.AirQualityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.studio.weather.R;
import com.studio.weather.ui.air_quality.details.AirInfoDetailActivity;
import com.studio.weather.ui.custom.chart.LineView;
import com.weather.airquality.AirQualityModules;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

import app.api.ServerHost;
import server.GatewayCodec;
import server.StandInServer;

/**
 * The air-quality detail screen, opened as the card opens it, for a saved address: the card with the
 * AQI and pollutants, the hourly line, the daily bars and the health advice, from the stand-in
 * server; a second opening within 15 minutes is served from the stored data.
 */
@RunWith(RobolectricTestRunner.class)
public class AirInfoDetailActivityTest {
    private StandInServer server;
    private Application app;
    private long addressId;
    private TimeZone deviceZone;

    @Before
    public void setUp() {
        // The device is in Hanoi too: the screen falls back to the device's offset.
        deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        server = startServer();
        app = RuntimeEnvironment.getApplication();
        // As the app's start-up does in a fresh process (the module is a static singleton).
        AirQualityModules.getInstance().initModules(app);
        addressId = saveHanoi(app);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void showsCardForecastsAndRecommendationsFromTheServer() throws Exception {
        ActivityController<AirInfoDetailActivity> controller = open();
        ViewGroup content = controller.get().findViewById(R.id.ll_air_detail_content);
        assertTrue(waitFor(() -> shown(content)));

        JsonObject monitor = JsonParser.parseString(GatewayCodec.decode(get("/v2/nearest.php?param="
                + GatewayCodec.encode("type=9&lat=" + HANOI_LAT + "&lon=" + HANOI_LNG)))).getAsJsonObject().getAsJsonObject("data");
        String hour = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
                .format(Instant.now().truncatedTo(ChronoUnit.HOURS));
        String currentAqi = null;
        for (JsonElement step : monitor.getAsJsonArray("forecasts")) {
            if (step.getAsJsonObject().get("ts").getAsString().equals(hour)) {
                currentAqi = step.getAsJsonObject().get("aqius").getAsString();
            }
        }
        assertEquals(currentAqi, text(content, R.id.tv_type));
        ViewGroup pollutants = content.findViewById(R.id.bar_container);
        assertEquals("PM25", ((TextView) pollutants.getChildAt(0).findViewById(R.id.polutant_name)).getText().toString());
        assertEquals(monitor.getAsJsonObject("current").getAsJsonObject("pollution").getAsJsonObject("p2").get("aqius").getAsString(),
                ((TextView) pollutants.getChildAt(0).findViewById(R.id.value)).getText().toString());
        for (int i = 0; i < 6; i++) {
            assertTrue(((TextView) pollutants.getChildAt(i).findViewById(R.id.value)).getText().toString().matches("\\d+"));
        }

        assertEquals(48, ((LineView) content.findViewById(R.id.lineView)).getDataColors().size());
        RecyclerView daily = content.findViewById(R.id.rcvDailyForecast);
        assertEquals(7, daily.getAdapter().getItemCount());
        assertEquals("Today", ((TextView) daily.getChildAt(0).findViewById(R.id.tv_date_title)).getText().toString());

        JsonObject bz = JsonParser.parseString(get("/air-quality/v2/current-conditions?key=k&lat=" + HANOI_LAT + "&lon=" + HANOI_LNG))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("health_recommendations");
        RecyclerView advice = content.findViewById(R.id.rv);
        assertEquals(app.getString(R.string.advice_general_title), ((TextView) advice.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(bz.get("general_population").getAsString(), ((TextView) advice.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals(bz.get("heart_diseases").getAsString(), ((TextView) advice.getChildAt(6).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Hanoi, Vietnam", ((Toolbar) controller.get().findViewById(R.id.toolbar_air_quality)).getSubtitle().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void secondOpeningWithinFifteenMinutesComesFromTheCache() {
        ActivityController<AirInfoDetailActivity> first = open();
        ViewGroup firstContent = first.get().findViewById(R.id.ll_air_detail_content);
        assertTrue(waitFor(() -> shown(firstContent)));
        String aqi = text(firstContent, R.id.tv_type);
        first.pause().stop().destroy();

        server.stop();
        ActivityController<AirInfoDetailActivity> second = open();
        ViewGroup content = second.get().findViewById(R.id.ll_air_detail_content);
        assertTrue(waitFor(() -> shown(content)));
        assertEquals(aqi, text(content, R.id.tv_type));
        second.pause().stop().destroy();
    }

    /** Opens the screen the way the card does: AirInfoDetailActivity.start from the hosting activity. */
    private ActivityController<AirInfoDetailActivity> open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AirInfoDetailActivity.start(host, String.valueOf(addressId), addressId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(AirInfoDetailActivity.class, intent).setup();
    }

    private static boolean shown(ViewGroup content) {
        ViewGroup pollutants = content.findViewById(R.id.bar_container);
        RecyclerView daily = content.findViewById(R.id.rcvDailyForecast);
        RecyclerView advice = content.findViewById(R.id.rv);
        LineView line = content.findViewById(R.id.lineView);
        return pollutants != null && pollutants.getChildCount() == 6 && daily != null && daily.getChildCount() > 0
                && advice != null && advice.getChildCount() == 7 && line != null && !line.getDataColors().isEmpty();
    }

    private static String text(ViewGroup root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String get(String pathAndQuery) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
