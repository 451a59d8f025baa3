package com.studio.weather.appwidgets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetProvider;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.studio.weather.data.models.Address;

import androidx.core.app.JobIntentService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowApplication;

import app.address.AddressRepository;
import app.api.TimeCallback;
import app.location.WeatherDataFetcher;

/**
 * What the widget tests share: saving an address the way the app does and loading its forecast
 * from the stand-in server through the app's own fetcher, and waiting on the main looper.
 */
public final class WidgetTestSupport {
    private WidgetTestSupport() {
    }

    public static long addAddress(AddressRepository repository, String name, double lat, double lng) {
        Address address = new Address();
        address.setFormattedAddress(name);
        address.setCity(name);
        address.setLatitude(lat);
        address.setLongitude(lng);
        repository.insertAddress(address);
        return address.getId();
    }

    /** Loads the address's forecast from the server into the database, as the app's screens do. */
    public static void loadForecast(Application app, AddressRepository repository, long addressId) {
        List<Long> done = new ArrayList<>();
        TimeCallback callback = new TimeCallback() {
            @Override
            public void onTimeSaved(String error, long id) {
                done.add(id);
            }

            @Override
            public void onTimeChanged(String error, long id) {
                done.add(id);
            }
        };
        Address address = repository.getAddress(addressId);
        new WeatherDataFetcher(app, callback, repository)
                .fetchWeatherData(addressId, address.getLatitude(), address.getLongitude(), false);
        long end = System.currentTimeMillis() + 20000;
        while (done.isEmpty() && System.currentTimeMillis() < end) {
            idle();
            sleep(20);
        }
        idle();
    }

    /**
     * JobIntentService keeps, per service, an enqueuer holding the JobScheduler of the application
     * that first used it; each test has a new application, so forget it as a new process would.
     */
    public static void resetJobQueue() {
        try {
            Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
            enqueuers.setAccessible(true);
            ((Map<?, ?>) enqueuers.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A launcher hands a widget's update to the widget's own provider, which redraws over the
     * views it drew before; Robolectric's host hands it to every provider whose filter matches,
     * each drawing its own layout afresh. Leaves the given provider the only one.
     */
    public static void updatesOnlyTo(Application app, Class<? extends AppWidgetProvider> provider) {
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.broadcastReceiver instanceof AppWidgetProvider && receiver.broadcastReceiver.getClass() != provider) {
                app.unregisterReceiver(receiver.broadcastReceiver);
            }
        }
    }

    /** Whether the view and each of its parents up to the widget's root are visible. */
    public static boolean shown(View root, int id) {
        for (View view = root.findViewById(id); view != root; view = (View) view.getParent()) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    public static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }
}
