/*
 * Coordinates a MainView's address list, location lookup and unit defaults. The constructor
 * initialises the address database if needed, starts a LocationDetector that shares the
 * presenter's disposables, listens for location-provider changes and registers with EventBus;
 * detach undoes both registrations and clears the first-time-use flag. Address reads run on the io
 * scheduler and are delivered on the main thread into the addresses list, which is then pushed to
 * the view. EventBus events and the weather and location callbacks refresh the view or start a
 * network address fetch. The first weather result applies country-based unit defaults once, and
 * country city data is then seeded in the background.
 */
package com.studio.weather.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.util.Pair;

import app.api.WeatherListener;
import app.ui.BasePresenter;
import database.AppDatabase2;
import app.events.DataChangedEvent;
import app.events.EventType;
import app.events.NotificationEvent;
import app.events.NotificationType;
import app.location.NetworkAddressFetcher;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.location2.DailyNewsManager;
import app.location2.LocationCallback;
import app.location2.LocationDetector;
import mvp.MainView;
import app.notification.OngoingNotificationHelper;
import app.permissions.CountryCodes;
import app.permissions.PermissionHelper;
import app.preferences.AppPreferences;
import app.address.AddressRepository;
import app.weather.util.DateUtils;
import common.ErrorLogger;
import app.util.PrefsStore;
import app.weather.util.CityDataLoader;
import app.weather.util.WeatherUtils;
import app.widget.WidgetUpdater;

import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.FamousCity;
import com.studio.weather.helper.weather_warning.WeatherWarningHelper;
import com.studio.weather.services.OngoingNotificationService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainPresenter extends BasePresenter<MainView> implements WeatherListener, LocationCallback {
    private final Context context;
    private final LocationDetector locationHelper;
    private AddressRepository addressStore;
    /**
     * The same list object is refilled in place by the load paths and handed to the view after
     * each load.
     */
    private ArrayList<Address> addresses = new ArrayList<>();
    private final WeatherWarningHelper weatherWarningHelper = new WeatherWarningHelper();
    /**
     * Tracks only the subscribeAddressList request so a newer call or detach can cancel it; it is
     * not in disposables.
     */
    private Disposable listSubscription;

    /**
     * Fires on each location-provider change and chooses how to refresh the current location; it
     * does nothing while the current-location preference is off.
     */
    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!AppPreferences.isCurrentLocationEnabled(MainPresenter.this.context)) {
                return;
            }

            Address loc = addressStore.getCurrentAddress();

            // With location permission and GPS on, a fresh fix is requested.
            if (PermissionHelper.getInstance().hasLocationPermission(MainPresenter.this.context) && WeatherUtils.isGpsEnabled(MainPresenter.this.context)) {
                locationHelper.detectLocation(MainPresenter.this.context);
            } else if (locationHelper.getLocation() == null && loc != null) {
                Location location = new Location("");
                location.setLatitude(loc.getLatitude());
                location.setLongitude(loc.getLongitude());
                locationHelper.setLocation(location);
                locationHelper.resolveAddressFromLocation();
            } else {
                locationHelper.detectLocation(MainPresenter.this.context);
            }
        }
    };

    MainPresenter(Context context) {
        this.context = context;

        // The repository is null until the database is initialised, so the first presenter
        // initialises it before reading it.
        if (AppDatabase2.getInstance().getAddressRepository() == null) {
            AppDatabase2.getInstance().init(context);
        }
        this.addressStore = AppDatabase2.getInstance().getAddressRepository();
        this.locationHelper = new LocationDetector(context, this);
        // The detector adds its work to the presenter's disposables, so it shares the presenter's
        // lifetime.
        locationHelper.setDisposable(disposables);
        // Must be matched by unregisterReceiver, which detach does.
        context.registerReceiver(locationReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));

        // Runs only while the first-time-use flag is set; detach clears that flag. With current
        // location on, the current-location row starts as the "no fix yet" placeholder, as the
        // My-locations toggle makes it, so its page looks itself up and fetches its forecast.
        if (isAutoLocation()) {
            addressStore.addAdsAddressIfAbsent();
            if (hasLocationPermission()) addressStore.ensureCurrentAddress();
        }

        // Paired with the unregister in detach; the Subscribe methods below receive events only
        // between the two calls.
        EventBus.getDefault().register(this);

        // When the ongoing notification is turned off in settings but its service is still
        // running, the notification is dismissed.
        if (!AppPreferences.isOngoingNotificationEnabled(context)) {
            if (DateUtils.isServiceRunning(context, OngoingNotificationService.class)) {
                OngoingNotificationHelper.dismiss(context);
            }
        }
    }

    private void setTemperatureFormat(String value) {
        AppPreferences.setTemperatureUnit(context, value);
        if (getView() != null) {
            // Also mirrored under the TEMPERATURE_FORMAT key, but only while a view is attached,
            // because it uses the view's context.
            PrefsStore.putString(getView().getContext(), ".TEMPERATURE_FORMAT", value);
        }
    }

    private void setWindUnit(String value) {
        AppPreferences.setWindSpeedUnitValue(context, value);
    }

    /**
     * Despite its name, it only refreshes the ongoing notification through the view, and only when
     * that notification is enabled.
     */
    private void refreshLockScreen() {
        if (AppPreferences.isOngoingNotificationEnabled(context)) {
            getView().updateOngoingNotification();
        }
    }

    private boolean usesMetricUnit() {
        return AppPreferences.isFirstSettings(context);
    }

    /**
     * Seeds the famous-city table from the Famous_Cities file only when the repository returns
     * none or an empty list, so repeated calls do not reload it. The emitter is not used.
     */
    private void loadFamousCities(CompletableEmitter emitter) {
        if (context == null || addressStore == null) return;
        Context appCtx = context.getApplicationContext();
        List<FamousCity> cities = addressStore.getFamousCities();
        if (cities == null || cities.isEmpty()) {
            CityDataLoader.saveFamousCities(appCtx, WeatherUtils.readCityFile(appCtx, "Famous_Cities"));
        }
    }

    private void loadCountryData(CompletableEmitter emitter) {
        if (context == null || addressStore == null) return;
        Context appCtx = context.getApplicationContext();
        // Without a stored current address there is no country to seed from, so nothing is loaded.
        Address address = addressStore.getCurrentAddress();
        if (address != null) {
            CityDataLoader.seedLocalCitiesIfEmpty(appCtx, address.getCountry());
        }
    }

    private void loadAddressData(SingleEmitter<Pair<List<Address>, Address>> emitter) {
        // Re-reads the repository from the database and replaces the field, so later calls use
        // that instance.
        addressStore = AppDatabase2.getInstance().getAddressRepository(context);
        ArrayList<Address> addrs = new ArrayList<>(addressStore.getActiveAddresses());
        // The current address is included only while the current-location preference is on;
        // otherwise null is emitted in its place.
        Address currentAddress = hasLocationPermission() ? addressStore.getCurrentAddress() : null;
        // Emits only if the subscriber has not already disposed the request.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(new Pair<>(addrs, currentAddress));
        }
    }

    private void loadAddressList(SingleEmitter<List<Address>> emitter) {
        addressStore = AppDatabase2.getInstance().getAddressRepository(context);
        ArrayList<Address> addrs = new ArrayList<>(addressStore.getActiveAddresses());
        if (!emitter.isDisposed()) {
            emitter.onSuccess(addrs);
        }
    }

    private void onAddressesLoaded(List<Address> addrs) {
        try {
            // Clears and refills the same list rather than replacing it, and any failure while
            // refilling it or notifying the view is logged, not rethrown.
            addresses.clear();
            addresses.addAll(addrs);
            if (getView() != null) {
                ((MainView) getView()).onAddressesLoaded(addresses);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    private static void logError(Throwable error) {
        ErrorLogger.log(error.getMessage());
    }

    private void resetLocationFlag() {
        AppPreferences.setFirstSettings(context, false);
    }

    /**
     * Call only while a view is attached. The fetch needs both the current-location preference and
     * the view reporting location as enabled.
     */
    void fetchCurrentAddress() {
        if (hasLocationPermission() && getView().isLocationEnabled()) {
            new NetworkAddressFetcher(this).startFetch(context);
        }
    }

    /**
     * Cancels any earlier request that is still pending so results cannot arrive out of order. The
     * new read waits 200 ms, runs on io and delivers on the main thread.
     */
    void subscribeAddressList() {
        if (listSubscription != null && !listSubscription.isDisposed()) {
            listSubscription.dispose();
        }
        listSubscription = Single.create(this::loadAddressList)
                .delay(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAddressesLoaded, MainPresenter::logError);
    }

    void resetUpdateFlag() {
        AppPreferences.setFirstTimeUseApp(context, false);
    }

    public void updateLocation() {
        if (hasLocationPermission()) {
            locationHelper.detectLocation(context);
        }
    }

    @Override
    public void onWeatherUpdate(String toastMessage, long time) {
        if (getView() != null) {
            getView().dismissDialog();
        }
        // This block runs only while the first-settings flag is set; resetLocationFlag clears it,
        // so the defaults are applied once.
        if (usesMetricUnit()) {
            String currentLocationCountryCode = addressStore.getCurrentAddress().getCountry_code();

            // On first settings, pick default units from the current country
            for (int i = 0; i < CountryCodes.exemptCountryCodes.length; i++) {
                if (CountryCodes.exemptCountryCodes[i].equals(currentLocationCountryCode)) {
                    setTemperatureFormat("F");
                    break;
                }
            }
            for (int i = 0; i < CountryCodes.alternateCountryCodes.length; i++) {
                if (CountryCodes.alternateCountryCodes[i].equals(currentLocationCountryCode)) {
                    setWindUnit("Mph");
                    break;
                }
            }
            resetLocationFlag();
        }
        // Runs after every weather update, whether or not defaults were applied, so local cities
        // for the current country are seeded in the background.
        loadCountryDataAsync();
    }

    @Override
    public void onAddressIdReady(long addressId) {
        if (getView() != null) {
            getView().dismissDialog();
            getView().refreshCurrentView();
        }
    }

    @Override
    public void onWeatherError(String message) {
        if (getView() != null) {
            getView().dismissDialog();
            getView().showAlertMessage(message);
            if (hasLocationPermission()) {
                Address address = addressStore.getCurrentAddress();
                // A stored current address with any non-zero coordinate counts as located, so no
                // prompt is shown. For example, (0, 10) returns here, while (0, 0) or a missing
                // address falls through to onLocationClick.
                if (address != null && (address.getLatitude() != 0 || address.getLongitude() != 0)) return;
                getView().onLocationClick();
            }
        }
    }

    @Override
    public void detach() {
        super.detach();
        // Clears the first-time-use flag, so isAutoLocation is false for presenters created later.
        resetUpdateFlag();
        context.unregisterReceiver(locationReceiver);
        // The address-list request is held outside disposables, so it is disposed separately here.
        if (listSubscription != null && !listSubscription.isDisposed()) {
            listSubscription.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFailure(Exception e) {
        if (getView() != null) {
            getView().dismissDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataChangedEvent event) {
        // Handled on the main thread. The active addresses are re-read at once, the view gets a
        // new list object, and all widgets are refreshed.
        if (event.type == EventType.ADDRESS_LIST_CHANGED) {
            ErrorLogger.log("ADDRESS_LIST_CHANGED");
            addresses = new ArrayList<>(addressStore.getActiveAddresses());
            ((MainView) getView()).onAddressesLoaded(addresses);
            WidgetUpdater.updateAllWidgets(context);
        } else if (event.type == EventType.CURRENT_LOCATION_DATA_CHANGED) {
            ErrorLogger.log("CURRENT_LOCATION_DATA_CHANGED");
            // The view receives whatever the repository holds, which may be null if no current
            // address exists.
            Address address = addressStore.getCurrentAddress();
            getView().onCurrentAddressUpdated(address);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSetting(NotificationEvent event) {
        // The isAttached check prevents a status-bar update when no view is present.
        if (event.type == NotificationType.DARK_BACKGROUND_ENABLE && isAttached()) {
            getView().updateStatusBar();
        }
    }

    void setNotificationEnabled(boolean enabled) {
        AppPreferences.setLockScreenEnable(context, enabled);
    }

    /**
     * Fire-and-forget: the subscription is not stored, so detach does not cancel it.
     */
    public void loadFamousCitiesAsync() {
        Completable.create(this::loadFamousCities)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void loadCountryDataAsync() {
        Completable.create(this::loadCountryData)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void loadAddresses() {
        // Waits 100 ms and reads on io. The subscription goes into disposables so the presenter
        // can dispose it along with its other work.
        Single.create(this::loadAddressData)
                .delay(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Pair<List<Address>, Address>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(Pair<List<Address>, Address> result) {
                        // A null list leaves the previous contents in place instead of emptying
                        // them.
                        if (result.first != null) {
                            addresses.clear();
                            addresses.addAll(result.first);
                        }
                        refreshLockScreen();
                        if (hasLocationPermission()) {
                            Address currentAddress = result.second;
                            // While the current-location preference is on: if online with no
                            // stored address or with coordinates exactly (0.0, 0.0), a network
                            // lookup starts; if offline, the network dialog is shown; if online
                            // with a real fix, nothing is requested.
                            if (WeatherUtils.isNetworkConnected(context) && (currentAddress == null || (currentAddress.getLatitude() == 0.0 && currentAddress.getLongitude() == 0.0))) {
                                new NetworkAddressFetcher(MainPresenter.this).startFetch(context);
                            } else if (!WeatherUtils.isNetworkConnected(context)) {
                                getView().showNetworkDialog();
                            }
                        }
                        ((MainView) getView()).onAddressesLoaded(addresses);
                        // The famous-city seeding starts only after a successful load, so it never
                        // runs when the read fails.
                        loadFamousCitiesAsync();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorLogger.log(e);
                    }
                });

        // The news-shown date is saved through DailyNewsManager only when none is stored under
        // this key yet.
        String newsDate = PrefsStore.getString(context, "com.storevn.weatherFLAG_SHOW_WEATHER_NEWS", "");
        if (newsDate.isEmpty()) {
            DailyNewsManager.saveNewsShownDate(context);
        }
    }

    /**
     * Reads the current-location preference, not a runtime permission; every caller in this class
     * uses it that way.
     */
    boolean hasLocationPermission() {
        return AppPreferences.isCurrentLocationEnabled(context);
    }

    boolean isAutoLocation() {
        return AppPreferences.isFirstTimeUseApp(context);
    }

    /**
     * A null action is ignored. Only the close-progress action has an effect: it closes the dialog
     * and resets the page offset, and only while a view is attached.
     */
    public void onActionReceived(String action) {
        if (action == null) return;
        try {
            ErrorLogger.log("action: " + action);
            if (action.equals("com.storevn.weather.CLOSE_PROGRESS") && getView() != null) {
                getView().dismissDialog();
                getView().refreshPageOffset();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
