package com.studio.weather.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

import app.address.AddressRepository;
import app.preferences.AppPreferences;
import app.weather.util.JsonUtils;
import database.AppDatabase2;

/**
 * What the background tests share: the app's database with saved places, a forecast stored as the
 * app's fetcher stores it (fresh, so the fetcher reuses it without going to the network),
 * WorkManager set up the way its test helper does, and waiting while the main looper runs.
 */
public final class BackgroundTestSupport {
    public static final long HOUR = 3600L;

    private BackgroundTestSupport() {
    }

    public static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AppPreferences.setTemperatureUnit(app, "F");
        return app;
    }

    public static AddressRepository repository(Context context) {
        AppDatabase2.getInstance().init(context);
        return AppDatabase2.getInstance().getAddressRepository();
    }

    public static long addAddress(AddressRepository repository, String name, double lat, double lng) {
        Address address = new Address();
        address.setFormattedAddress(name);
        address.setCity(name);
        address.setLatitude(lat);
        address.setLongitude(lng);
        address.setIsActive(true);
        repository.insertAddress(address);
        return address.getId();
    }

    /** WorkManager with synchronous executors and an in-memory database (as work-testing sets it up). */
    public static void initWorkManager(Context context) {
        SynchronousExecutor executor = new SynchronousExecutor();
        Configuration configuration = new Configuration.Builder()
                .setExecutor(executor)
                .setTaskExecutor(executor)
                .build();
        // The constraint trackers are a process-wide singleton holding an earlier test's context
        // and state: start from fresh ones, as a new process would.
        Trackers.setInstance(null);
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    /** The host is on a working (validated) Wi-Fi network, so network-constrained work may run. */
    public static void connectNetwork(Context context) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** A Dark-Sky-shaped forecast at UTC offset 0: now, the next hours, today and the next days. */
    public static final class Forecast {
        public final long now = System.currentTimeMillis() / 1000;
        public final JsonObject root = new JsonObject();
        public final JsonObject currently = new JsonObject();
        public final JsonArray hours = new JsonArray();
        public final JsonArray days = new JsonArray();
        public final JsonArray alerts = new JsonArray();

        public Forecast(double lat, double lng) {
            root.addProperty("latitude", lat);
            root.addProperty("longitude", lng);
            root.addProperty("timezone", "UTC");
            root.addProperty("offset", 0);
            currently.addProperty("time", now);
            currently.addProperty("summary", "Clear");
            currently.addProperty("icon", "clear-day");
            currently.addProperty("temperature", 72.0);
            currently.addProperty("humidity", 0.5);
            currently.addProperty("uvIndex", 1);
            currently.addProperty("precipProbability", 0);
            long hour = now - now % HOUR;
            for (int i = 0; i < 6; i++) {
                JsonObject h = new JsonObject();
                h.addProperty("time", hour + i * HOUR);
                h.addProperty("summary", "Clear");
                h.addProperty("icon", "clear-day");
                h.addProperty("temperature", 70.0 + i);
                h.addProperty("precipProbability", 0.0);
                hours.add(h);
            }
            long midnight = now - now % (24 * HOUR);
            for (int i = 0; i < 6; i++) {
                JsonObject d = new JsonObject();
                d.addProperty("time", midnight + i * 24 * HOUR);
                d.addProperty("summary", "Clear");
                d.addProperty("icon", "clear-day");
                d.addProperty("temperatureMin", 50.0 + i);
                d.addProperty("temperatureMax", 80.0 + i);
                d.addProperty("sunriseTime", now - 2 * HOUR);
                d.addProperty("sunsetTime", now + 2 * HOUR);
                d.addProperty("precipProbability", "0.1");
                days.add(d);
            }
        }

        public Forecast day(int index, double min, double max, String summary) {
            JsonObject d = days.get(index).getAsJsonObject();
            d.addProperty("temperatureMin", min);
            d.addProperty("temperatureMax", max);
            d.addProperty("summary", summary);
            return this;
        }

        public Forecast alert(String title, long start, long end) {
            JsonObject a = new JsonObject();
            a.addProperty("title", title);
            a.addProperty("description", title + " for the area");
            a.addProperty("severity", "warning");
            a.addProperty("time", start);
            a.addProperty("expires", end);
            a.addProperty("uri", "https://alerts.example/" + start);
            alerts.add(a);
            return this;
        }

        public String json() {
            root.add("currently", currently);
            JsonObject hourly = new JsonObject();
            hourly.add("data", hours);
            root.add("hourly", hourly);
            JsonObject daily = new JsonObject();
            daily.add("data", days);
            root.add("daily", daily);
            root.add("alerts", alerts);
            return root.toString();
        }
    }

    /** Stores the forecast for the address as the app's fetcher does after a download. */
    public static WeatherEntity saveWeather(Context context, AddressRepository repository, long addressId, Forecast forecast) {
        WeatherEntity entity = JsonUtils.fromJson(forecast.json(), WeatherEntity.class);
        entity.setLanguage(AppPreferences.getWeatherLanguage(context));
        entity.setUpdated(System.currentTimeMillis());
        repository.saveWeatherData(addressId, entity);
        return entity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (other threads keep running meanwhile). */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        idle();
        return condition.getAsBoolean();
    }

    public static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static Notification posted(Context context, int id) {
        return shadowOf(notifications(context)).getNotification(id);
    }

    public static String text(Notification notification, String key) {
        CharSequence value = notification.extras.getCharSequence(key);
        return value == null ? null : value.toString();
    }

    /** The text of a view of the notification's own collapsed layout. */
    public static String viewText(Context context, Notification notification, int viewId) {
        View root = notification.contentView.apply(context, new FrameLayout(context));
        TextView view = root.findViewById(viewId);
        return view == null ? null : String.valueOf(view.getText());
    }
}
