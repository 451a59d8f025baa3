package fetcher;

import android.content.Context;

import com.studio.weather.data.models.Address;

import java.util.ArrayList;
import java.util.List;

import app.address.AddressRepository;
import app.api.TimeCallback;
import app.location.WeatherDataFetcher;
import app.notification.LanguageManager;
import app.preferences.AppPreferences;
import common.ErrorLogger;

/**
 * Loads the weather of the daily notification's addresses (the morning or the afternoon list; with
 * none chosen, the first active address), one address after another, and hands each address whose
 * weather is stored to the listener, then tells it that the run is complete.
 */
public class WeatherFetcher implements TimeCallback {
    private final Context context;
    private final AddressRepository repository;
    private final List<Long> queue = new ArrayList<>();
    private AddressListener listener;
    private WeatherDataFetcher weatherDataFetcher;

    public WeatherFetcher(Context context, AddressRepository repository) {
        this.context = context;
        this.repository = repository;
    }

    public void setListener(AddressListener listener) {
        this.listener = listener;
    }

    public void attach(AddressListener listener) {
        setListener(listener);
    }

    /** A run needs the database and the daily notification turned on. */
    public boolean isReady() {
        return repository != null && AppPreferences.isDailyNotificationEnabled(context);
    }

    public boolean shouldPush() {
        return isReady();
    }

    public void fetchMorning() {
        start(AppPreferences.getMorningNotificationLocations(context));
    }

    public void fetchEvening() {
        start(AppPreferences.getAfternoonNotificationLocations(context));
    }

    public void loadMorningForecast() {
        fetchMorning();
    }

    public void loadEveningForecast() {
        fetchEvening();
    }

    /** Later results reach no one. */
    public void release() {
        listener = null;
        if (weatherDataFetcher != null) {
            weatherDataFetcher.detachCallback();
        }
    }

    public void detach() {
        release();
    }

    private void start(List<String> locationIds) {
        queue.clear();
        for (String id : locationIds) {
            try {
                queue.add(Long.parseLong(id));
            } catch (NumberFormatException e) {
                ErrorLogger.logError(e);
            }
        }
        if (queue.isEmpty()) {
            Address first = repository.getFirstActiveNonAdsAddress();
            if (first != null) {
                queue.add(first.getId());
            }
        }
        weatherDataFetcher = new WeatherDataFetcher(LanguageManager.wrapContext(context), this, repository);
        next();
    }

    private void next() {
        while (!queue.isEmpty()) {
            Address address = repository.getActiveAddress(queue.remove(0));
            if (address != null) {
                weatherDataFetcher.fetchWeatherData(address.getId(), address.getLatitude(), address.getLongitude(), true);
                return;
            }
        }
        if (listener != null) {
            listener.onComplete();
        }
    }

    /** The address's weather is stored (fresh or reused). */
    @Override
    public void onTimeChanged(String error, long addressId) {
        Address address = repository.getAddress(addressId);
        if (address != null && address.getWeatherEntity() != null && listener != null) {
            listener.onAddress(address);
        }
        next();
    }

    /** The fetch failed: the address is skipped. */
    @Override
    public void onTimeSaved(String error, long addressId) {
        next();
    }
}
