package lockscreen;

import android.content.Context;

import com.studio.weather.data.models.Address;

import app.address.AddressRepository;
import app.api.TimeCallback;
import app.location.WeatherDataFetcher;
import app.location2.LocationCallback;
import app.location2.LocationDetector;
import app.preferences.AppPreferences;
import database.AppDatabase2;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Feeds the weather lock screen: the current location's address (else the first saved one) and its
 * weather, from the database when fresh (15 min) or else from the network; refreshes on request and
 * applies the quick-settings toggles.
 */
public class LockScreenPresenter implements TimeCallback, LocationCallback {

    /** The "action" extra of LockScreenReceiver's refresh broadcast. */
    public static final String ACTION_REFRESH_WEATHER_ENTITY = "com.example.weather.REFRESH_WEATHER_ENTITY";

    private final Context context;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LockScreenContract view;
    private Address address;
    private LocationDetector locationDetector;

    public LockScreenPresenter(Context context) {
        this.context = context;
    }

    public void attachView(LockScreenContract view) {
        this.view = view;
    }

    private AddressRepository repository() {
        return AppDatabase2.getInstance().getAddressRepository(context);
    }

    /** Shows the stored address and weather at once, then makes sure the weather is fresh. */
    public void start() {
        AddressRepository repository = repository();
        address = repository.getCurrentAddress();
        if (address == null) {
            address = repository.getFirstActiveNonAdsAddress();
        }
        if (view == null || address == null) return;
        view.setAddress(address);
        view.setWeatherData(repository.getWeatherEntityByAddress(address.getId()));
        refreshWeatherData();
    }

    /** Cache first: the network is asked only when the stored weather is older than 15 minutes. */
    public void refreshWeatherData() {
        if (address == null) {
            if (view != null) view.stopRefreshing();
            return;
        }
        WeatherDataFetcher fetcher = new WeatherDataFetcher(context, this, repository());
        fetcher.setDisposables(disposables);
        fetcher.fetchWeatherData(address.getId(), address.getLatitude(), address.getLongitude(), true);
    }

    /** Detects the device's location again, then loads the weather there. */
    public void refreshCurrentLocation() {
        if (locationDetector == null) {
            locationDetector = new LocationDetector(context, this, repository());
            locationDetector.setDisposable(disposables);
        }
        locationDetector.detectLocation(context);
    }

    public void handleAction(String action) {
        if (ACTION_REFRESH_WEATHER_ENTITY.equals(action)) {
            start();
        }
    }

    /** The daily-notification switch (the settings dialog's second toggle). */
    public void setFirstToggle(boolean enabled) {
        AppPreferences.setDailyNotificationEnable(context, enabled);
    }

    /** The lock-screen switch (the settings dialog's first toggle). */
    public void setSecondToggle(boolean enabled) {
        AppPreferences.setLockScreenEnable(context, enabled);
    }

    /** The ongoing-notification switch. */
    public void setThirdToggle(boolean enabled) {
        AppPreferences.setOngoingNotificationEnable(context, enabled);
    }

    public void release() {
        if (locationDetector != null) {
            locationDetector.clearCallback();
            locationDetector.stopDetection();
        }
        disposables.clear();
        view = null;
    }

    @Override
    public void onTimeChanged(String error, long addressId) {
        if (view == null) return;
        Address updated = repository().getAddress(addressId);
        if (updated == null) return;
        address = updated;
        view.setAddress(updated);
        view.setWeatherData(updated.getWeatherEntity());
    }

    @Override
    public void onTimeSaved(String error, long addressId) {
        if (view != null) view.stopRefreshing();
    }

    @Override
    public void onAddressIdReady(long id) {
        Address detected = repository().getAddress(id);
        if (detected != null) {
            address = detected;
            if (view != null) view.setAddress(detected);
        }
        refreshWeatherData();
    }

    @Override
    public void onFailure(Exception exception) {
        refreshWeatherData();
    }
}
