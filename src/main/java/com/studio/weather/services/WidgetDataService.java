/*
 * Runs as a background job that refreshes weather for the address behind one home screen widget
 * and then redraws widgets. onHandleWork reads the address id and widget id from the intent and
 * then takes one of three paths. It reuses weather updated within the last 15 minutes, or fetches
 * new data with WeatherDataFetcher, or starts LocationDetector for a current-location address that
 * has no coordinates. The fetch and location callbacks update widget preferences and widgets, and
 * they clear the isFetching and isDetectingLocation flags. onHandleWork polls those flags every
 * 250 ms on the job's worker thread, so the job stays alive until both are false.
 */
package com.studio.weather.services;

import app.widget.WidgetUpdater;

import app.widget.WidgetPrefs;

import app.api.TimeCallback;

import app.location.WeatherDataFetcher;

import app.location2.LocationCallback;
import app.location2.LocationDetector;

import app.notification.LanguageManager;

import app.preferences.AppPreferences;

import app.address.AddressRepository;

import database.AppDatabase2;

import app.weather.util.DateUtils;
import common.ErrorLogger;

import io.reactivex.disposables.CompositeDisposable;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.blankj.utilcode.util.LogUtils;
import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;

public class WidgetDataService extends JobIntentService implements TimeCallback, LocationCallback {

    private AddressRepository addressRepository;
    private int appWidgetId;
    private Context context;

    /**
     * Written by callbacks and main-thread tasks and read by the wait loop in onHandleWork; being
     * volatile lets that loop see the change.
     */
    private volatile boolean isFetching = false;
    private boolean isDetectingLocation = false;
    /**
     * Set when onAddressIdReady starts a second fetch for the detected location. From then on, the
     * fetch callbacks also end detection, because detection is waiting on that fetch.
     */
    private boolean isCurrentLocationMode = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final CompositeDisposable disposable = new CompositeDisposable();
    private LocationDetector locationDetector;
    private AppDatabase2 appDatabase;

    @Override
    protected void onHandleWork(Intent intent) {
        // Work that has no extras, or no refresh key, is dropped without redrawing anything.
        if (intent.getExtras() == null) {
            return;
        }

        BaseBundle extras = intent.getExtras();
        if (!extras.containsKey("com.storevn.weather.WIDGET_REFRESH")) {
            return;
        }

        // A missing key gives 0 for the address id and for the widget id.
        long addressId = extras.getLong("address_id");
        appWidgetId = extras.getInt("appWidgetId");

        // Registers this service as a database listener; onDestroy removes it again.
        AppDatabase2.getInstance().addListener(this);
        appDatabase = AppDatabase2.getInstance();
        addressRepository = appDatabase.getAddressRepository(context);
        // Set before either branch so the wait loop below blocks until a callback or abortRefresh
        // clears it.
        isFetching = true;

        if (addressRepository == null) {
            WidgetPrefs.markRefreshFailed(context, addressId);
            WidgetPrefs.saveWidgetMapping(context, -101, addressId);
            WidgetUpdater.updateAllWidgets(context);
            isFetching = false;
        } else {
            ErrorLogger.logWarning("WidgetDataService - onHandleWork" + " - appWidgetId: " + appWidgetId);
            locationDetector = new LocationDetector(context, this, addressRepository);
            locationDetector.setDisposable(disposable);
            refreshWeather(addressId, appWidgetId);
        }

        // Keep the work alive until fetching and location detection are done
        while(isFetching || isDetectingLocation){
            try {
                Thread.sleep(250);
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

        ErrorLogger.logInfo("WidgetDataService - finish onHandleWork" + " - appWidgetId: " + appWidgetId);
    }

    @Override
    public void onAddressIdReady(long addressId) {
        ErrorLogger.logInfo("onDetectLocationSuccess" + " - appWidgetId: " + appWidgetId);

        Address currentAddress = AppDatabase2.getInstance().getAddressRepository().getCurrentAddress();
        if (currentAddress == null) {
            isDetectingLocation = false;
            WidgetUpdater.findProviderForWidget(context, appWidgetId);
            return;
        }

        if (isStale(currentAddress.getWeatherEntity())) {
            isCurrentLocationMode = true;
            isFetching = true;
            refreshWeather(addressId, appWidgetId);
            return;
        }

        isDetectingLocation = false;
        WidgetUpdater.findProviderForWidget(context, appWidgetId);
    }

    @Override
    public void onTimeChanged(String time, long addressId) {
        ErrorLogger.logInfo("onGetWeatherSuccess" + " - appWidgetId: " + appWidgetId);

        WidgetPrefs.saveWidgetMapping(context, -101, addressId);
        WidgetUpdater.findProviderForWidget(context, appWidgetId);

        isFetching = false;
        if (isCurrentLocationMode) {
            isDetectingLocation = false;
        }
    }

    @Override
    public void onTimeSaved(String time, long addressId) {
        ErrorLogger.logInfo("onGetWeatherError" + " - appWidgetId: " + appWidgetId);

        WidgetPrefs.markRefreshFailed(context, addressId);
        WidgetPrefs.saveWidgetMapping(context, -101, addressId);
        WidgetUpdater.findProviderForWidget(context, appWidgetId);

        isFetching = false;
        if (isCurrentLocationMode) {
            isDetectingLocation = false;
        }
    }

    @Override
    public void onFailure(Exception e) {
        ErrorLogger.logInfo("onDetectLocationFailure" + " - appWidgetId: " + appWidgetId);

        isFetching = false;
        isDetectingLocation = false;
    }

    private boolean isStale(WeatherEntity weatherEntity) {
        // Weather counts as stale if there is no entity or its update is more than 900000 ms (15
        // minutes) old. For example, an update 16 minutes ago gives 960000 > 900000, so a fetch
        // follows.
        return weatherEntity == null || System.currentTimeMillis() - weatherEntity.getUpdated() > 900000L;
    }

    private void refreshWeather(long addressId, int appWidgetId) {
        // Each early exit goes through onTimeSaved so the failure is recorded and isFetching is
        // cleared. Without that, the wait loop in onHandleWork would keep polling.
        if (!DateUtils.isNetworkAvailable(context)) {
            // The toast is posted to the main looper because this code runs on the job's worker
            // thread.
            mainHandler.post(this::showLocationError);
            onTimeSaved("", addressId);
            return;
        }

        if (addressRepository == null) {
            onTimeSaved("", addressId);
            return;
        }

        Address address = addressRepository.getAddress(addressId);
        if (address == null) {
            ErrorLogger.logWarning("Address NULL");
            onTimeSaved("", addressId);
            return;
        }

        // A current address still at 0.0, 0.0 is handled as not yet located, so detection runs
        // instead of a fetch.
        boolean isCurrentLocation = (address.getLatitude() == 0.0
                && address.getLongitude() == 0.0) && address.getIsCurrentAddress();

        if (isCurrentLocation) {
            detectCurrentLocation();
            // A positive widget id links this widget to the address right away, so it is redrawn
            // while detection runs.
            if (appWidgetId > 0) {
                WidgetPrefs.saveWidgetMapping(context, appWidgetId, addressId);
                WidgetUpdater.findProviderForWidget(context, appWidgetId);
            }
            return;
        }

        // For a current address that already has coordinates, detection is restarted only when it
        // has expired and both location and GPS are on. The fetch below still uses the stored
        // coordinates.
        boolean expired = address.getIsCurrentAddress() && AppPreferences.isCurrentLocationDetectionExpired(context);

        if (expired && DateUtils.isLocationEnabled(context) && DateUtils.isGpsEnabled(context)) {
            detectCurrentLocation();
        }

        WeatherEntity weatherEntity = addressRepository.getWeatherEntityByAddress(addressId);

        if (!isStale(weatherEntity)) {
            ErrorLogger.logInfo("USE WEATHER DATA IN DB");

            // With fresh cached weather, abortRefresh runs on the main thread after 1000 ms to
            // redraw widgets and end the wait.
            mainHandler.postDelayed(() -> abortRefresh(addressId), 1000);
        } else {
            // A stale address that failed before and may not retry yet is skipped: the flags are
            // cleared and nothing is redrawn.
            if (WidgetPrefs.hasFailedRefresh(context, addressId) && !WidgetPrefs.canRefresh(context, addressId)) {
                isFetching = false;
                if (isCurrentLocationMode) {
                    isDetectingLocation = false;
                }
                return;
            }

            ErrorLogger.logInfo("FETCH NEW WEATHER DATA");
            // This service is passed as the fetcher's callback, and the fetch is made with the
            // address's stored coordinates.
            WeatherDataFetcher weatherDataFetcher = new WeatherDataFetcher(LanguageManager.wrapContext(context), this);
            weatherDataFetcher.fetchWeatherData(addressId, address.getLatitude(), address.getLongitude(), false);
        }
    }

    private void detectCurrentLocation() {
        // The flag is set before the post, so the wait loop sees detection as pending even before
        // it starts on the main thread.
        isDetectingLocation = true;
        mainHandler.post(this::startLocationDetection);
        LogUtils.e("Widget Data Service -> detectCurrentLocation");
    }

    private void startLocationDetection() {
        locationDetector.detectLocation(context);
    }

    private void showLocationError() {
        DateUtils.showToast(context, context.getString(R.string.toast_location_cannot_detect_current_location));
    }

    private void abortRefresh(long addressId) {
        WidgetPrefs.saveWidgetMapping(context, -101, addressId);
        WidgetUpdater.updateAllWidgets(context);
        isFetching = false;
        if (isCurrentLocationMode) {
            isDetectingLocation = false;
        }
    }

    public static void enqueueWork(Context context, Intent intent) {
        // JobIntentService requires the same job id, 10, for every enqueue of this service class.
        enqueueWork(context, WidgetDataService.class, 10, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ErrorLogger.logWarning("\nWidgetDataService - onCreate instance " + hashCode());
        // context is set here, before any work is handled, because every other method uses it.
        context = this;
    }

    @Override
    public void onDestroy() {
        AppDatabase2.getInstance().removeListener(context);
        // Drops pending toasts and delayed abortRefresh calls, then disposes whatever
        // LocationDetector added to the shared disposable.
        mainHandler.removeCallbacksAndMessages(null);
        disposable.dispose();
        ErrorLogger.logInfo("\nWidgetDataService - onDestroy instance " + hashCode());
        super.onDestroy();
    }
}
