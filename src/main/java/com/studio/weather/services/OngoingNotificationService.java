/*
 * Keeps a foreground notification showing weather for one chosen address and refreshes it over the
 * service's life. onStartCommand and the refresh broadcast run fetchAddressAndWeather, which picks
 * the address on an io thread and then either starts location detection while showing stored
 * weather, or has WeatherDataFetcher download weather. Fetch and detection results come back
 * through the TimeCallback and LocationCallback methods, which reload the stored weather, clear
 * the loading flag after one second and repost a 15-minute refresh. The address, addressId,
 * weather fields and loading flag are shared by the main thread, io threads and a worker thread
 * that draws the notification.
 */
package com.studio.weather.services;

import app.api.TimeCallback;

import app.location.WeatherDataFetcher;

import app.notification.LanguageManager;
import app.notification.OngoingNotificationHelper;

import common.ErrorLogger;

import database.AppDatabase2;

import app.address.AddressRepository;

import app.preferences.AppPreferences;

import app.location2.LocationCallback;
import app.location2.LocationDetector;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Pair;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import androidx.core.content.ContextCompat;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.Currently;
import com.studio.weather.data.models.weather.WeatherEntity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class OngoingNotificationService extends Service implements TimeCallback, LocationCallback {
    /**
     * Redraws the notification at once, then reloads the address and weather; it is registered in
     * onCreate and removed in onDestroy.
     */
    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshNotification();
            fetchAddressAndWeather();
        }
    }

    /**
     * Holds every subscription of this service, including those handed to WeatherDataFetcher and
     * LocationDetector; onDestroy disposes them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Uses the looper of the thread that builds the service and falls back to the main looper when
     * that thread has none.
     */
    private final Handler mainHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private Context context;
    private HandlerThread workerThread;
    private ServiceHandler workerHandler;
    private RefreshReceiver refreshReceiver;
    private Address address;
    /**
     * Zero means no address has been picked yet; loadCurrentAddress compares a new id against it
     * to decide whether cached weather is stale.
     */
    private long addressId = 0;
    private WeatherEntity weatherEntity;
    private Currently currently;
    private AddressRepository repository;
    /**
     * Volatile because it is written on the main thread and read on the worker thread in
     * updateNotificationView.
     */
    private volatile boolean loading = false;
    private WeatherDataFetcher weatherLoader;
    private LocationDetector locationDetector;
    /**
     * Stops rescheduling itself once the preference is turned off, which ends the periodic cycle.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (AppPreferences.isOngoingNotificationEnabled(context)) {
                fetchAddressAndWeather();
                scheduleRefresh();
            }
        }
    };
    /**
     * Has no handleMessage override, so it only runs posted runnables on the worker thread; the
     * weak reference does not keep the service alive.
     */
    private static final class ServiceHandler extends Handler {
        private final WeakReference<OngoingNotificationService> serviceRef;
        public ServiceHandler(OngoingNotificationService service, Looper looper) {
            super(looper);
            this.serviceRef = new WeakReference<>(service);
        }
    }

    // Reloads the address and weather every 15 minutes while the notification is enabled.
    private void scheduleRefresh() {
        // Removing first keeps at most one refresh pending, so repeated onTimeChanged calls do not
        // stack timers; 15 * 60 * 1000 is 900000 ms.
        mainHandler.removeCallbacks(refreshTask);
        mainHandler.postDelayed(refreshTask, 15 * 60 * 1000);
    }

    private void scheduleRetry() {
        // Waits one second, then clears the loading flag and redraws the notification.
        mainHandler.postDelayed(() -> resetLoading(),  1000);
    }

    public void detectCurrentAddress() {
        // Skips the request while a detection is already running, so overlapping detections are
        // not started.
        if (this.isDetecting()) {
            ErrorLogger.logInfo("RETURN detect current location when isDetecting");
            return;
        }
        mainHandler.post(this::detectCurrentLocation);
    }

    private boolean isDetecting() {
        return this.locationDetector != null && this.locationDetector.isDetecting();
    }

    private void resetLoading() {
        // Leaves loading true while detection is still running, so the notification keeps its
        // loading state until the location result arrives.
        if (this.locationDetector == null || !this.locationDetector.isDetecting()) {
            this.loading = false;
        }
        refreshNotification();
    }

    private void loadWeatherForLocation() {
        if (this.address == null) return;
        // The fetcher is created once and reports to this service; its context is re-wrapped on
        // every call so the current language setting is used.
        if (this.weatherLoader == null) {
            this.weatherLoader = new WeatherDataFetcher(this.context, this, this.repository);
            this.weatherLoader.setDisposables(disposables);
        }
        this.weatherLoader.setContext(LanguageManager.wrapContext(this));
        this.weatherLoader.fetchWeatherData(this.addressId, this.address.getLatitude(), this.address.getLongitude(), true);
    }

    public void loadWeather() {
        // Reads the stored weather on an io thread and stores it on the main thread. On error it
        // only redraws, and loading stays true.
        if (this.address == null) return;
        this.loading = true;
        Single.create(this::fetchCurrentWeather).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(app.scheduler.MainThreadScheduler.mainThread()).subscribe(new SingleObserver<Pair<WeatherEntity, Currently>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                OngoingNotificationService.this.disposables.add(disposable);
            }

            @Override
            public void onSuccess(Pair<WeatherEntity, Currently> data) {
                OngoingNotificationService.this.weatherEntity = data.first;
                OngoingNotificationService.this.currently = data.second;
                scheduleRetry();
            }

            @Override
            public void onError(Throwable t) {
                OngoingNotificationService.this.refreshNotification();
            }
        });
    }

    private void fetchCurrentWeather(SingleEmitter<Pair<WeatherEntity, Currently>> emitter) {
        // With no stored row, both halves of the pair are null, and updateNotificationView then
        // draws nothing.
        WeatherEntity weatherEntity = this.repository.getWeatherEntityByAddress(this.addressId);
        Currently currently = weatherEntity != null ? weatherEntity.getCurrently() : null;
        Pair<WeatherEntity, Currently> result = new Pair<>(weatherEntity, currently);
        if (!emitter.isDisposed()) {
            emitter.onSuccess(result);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LanguageManager.wrapContext(base));
    }

    private void updateNotificationView() {
        // Copies the shared fields into locals so a write from the main thread cannot change them
        // between the null check and the draw call.
        Address address = this.address;
        WeatherEntity weatherEntity = this.weatherEntity;
        Currently currently = this.currently;
        if (weatherEntity == null || currently == null || address == null) {
            return;
        }
        try {
            // Runs on the worker thread; any exception from drawing is dropped, so a failed draw
            // leaves the previous notification on screen.
            OngoingNotificationHelper.showForegroundNotification(this, this.context, address, weatherEntity, currently, !this.loading);
        } catch (Exception ignored) {
        }
    }

    private void fetchAddressAndWeather() {
        try {
            // Sets loading and redraws before the background read, so the notification shows a
            // loading state while the address is resolved.
            this.loading = true;
            refreshNotification();
            Single.create(this::loadCurrentAddress).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(app.scheduler.MainThreadScheduler.mainThread()).subscribe(new SingleObserver<Address>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    OngoingNotificationService.this.disposables.add(disposable);
                }

                @Override
                public void onSuccess(Address address) {
                    // When no address exists the emitter receives null, which RxJava 2 turns into
                    // an error, so that case reaches onError and shuts the service down.
                    OngoingNotificationService.this.address = address;
                    // For the device-location address, detection starts while the stored weather
                    // is shown; other addresses go straight to a network fetch.
                    if (OngoingNotificationService.this.address.getIsCurrentAddress()) {
                        detectCurrentAddress();
                        loadWeather();
                    } else {
                        loadWeatherForLocation();
                    }
                }

                @Override
                public void onError(Throwable t) {
                    shutDown();
                    ErrorLogger.logWarning(t);
                }
            });
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context must be set before showForegroundNotification because the builder uses it;
        // the service is started with startForegroundService, so startForeground comes first.
        this.context = LanguageManager.wrapContext(this);
        showForegroundNotification();
        AppDatabase2.getInstance().addTimeListener(this);
        this.repository = AppDatabase2.getInstance().getAddressRepository();
        registerRefreshReceiver();
        registerStopReceiver();
        this.workerThread = new HandlerThread("MusicService");
        this.workerThread.start();
        // The worker thread only draws the finished notification, which keeps that work off the
        // main thread.
        this.workerHandler = new ServiceHandler(this, this.workerThread.getLooper());
    }

    private void detectCurrentLocation() {
        if (this.context == null) {
            return;
        }
        ErrorLogger.logDebug("START detectCurrentLocation");
        if (this.locationDetector == null) {
            // The detector is created once, on first use, and its repository is taken from the
            // application context.
            this.repository = AppDatabase2.getInstance().getAddressRepository(getApplicationContext());
            this.locationDetector = new LocationDetector(this.context, this, this.repository);
            this.locationDetector.setDisposable(this.disposables);
        }
        this.locationDetector.detectLocation(this.context);
    }

    public static void startOnMainThread(Context context) {
        if (context == null) return;
        // Posts to the main looper so the start call always happens on the main thread, whatever
        // thread the caller is on.
        new Handler(Looper.getMainLooper()).post(() -> {
            launchService(context);
        });
    }

    public static void sendRefreshBroadcast(Context context) {
        if (context == null) {
            return;
        }
        // Sent through LocalBroadcastManager, so only receivers in this process get it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("REFRESH_ONGOING_NOTIFICATION"));
    }

    private void registerRefreshReceiver() {
        try {
            if (refreshReceiver == null) {
                // The same receiver instance is kept so unregisterRefreshReceiver removes the one
                // that was registered.
                refreshReceiver = new RefreshReceiver();
            }
            IntentFilter intentFilter = new IntentFilter("REFRESH_ONGOING_NOTIFICATION");
            LocalBroadcastManager.getInstance(OngoingNotificationService.this).registerReceiver(refreshReceiver, intentFilter);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    private void registerStopReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_STOP_ONGOING_NOTIFICATION_SERVICE");
            // Registered on the application context; unregisterStopReceiver uses the same context
            // to remove it.
            LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(stopReceiver, filter);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public static void sendStopBroadcast(Context context) {
        if (context == null) {
            return;
        }
        Intent stopIntent = new Intent("ACTION_STOP_ONGOING_NOTIFICATION_SERVICE");
        LocalBroadcastManager.getInstance(context).sendBroadcast(stopIntent);
    }

    /**
     * Set as a field when the object is built, so it already exists when onCreate registers it.
     */
    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;
            if (intent.getAction().equals("ACTION_STOP_ONGOING_NOTIFICATION_SERVICE")) {
                shutDown();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.context = LanguageManager.wrapContext(this);
        // Even when disabled, startForeground is still called before stopping, because a service
        // started with startForegroundService must make that call; both paths return START_STICKY.
        if (!AppPreferences.isOngoingNotificationEnabled(this.context)) {
            showForegroundNotification();
            OngoingNotificationHelper.dismiss(this.context);
            shutDown();
            return START_STICKY;
        }
        fetchAddressAndWeather();
        return START_STICKY;
    }

    private static void launchService(Context context) {
        try {
            Intent serviceIntent = new Intent(context, OngoingNotificationService.class);
            serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Any exception from starting the service is logged, not thrown to the caller.
            ContextCompat.startForegroundService(context, serviceIntent);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void loadCurrentAddress(SingleEmitter<Address> emitter) {
        // Runs on an io thread. It uses the address saved in preferences when that id is positive
        // and the address is active; otherwise it uses the first active address. For example, if
        // id 5 is saved but inactive and the list starts with id 3 while addressId was 5, the
        // weather is cleared and addressId becomes 3. An empty list emits null and leaves
        // addressId unchanged.
        this.repository = AppDatabase2.getInstance().getAddressRepository(this.context);
        List<Address> listAddresses = this.repository.getNonAdsActiveAddresses();
        Address address = null;
        if (!listAddresses.isEmpty()) {
            long selectedAddressId = AppPreferences.getOngoingNotificationLocation(this.context);
            address = this.repository.getActiveAddress(selectedAddressId);
            long newAddressId;
            if (selectedAddressId > 0 && address != null && address.getIsActive()) {
                newAddressId = address.getId();
            } else {
                address = listAddresses.get(0);
                newAddressId = address != null ? address.getId() : 0;
            }
            if (newAddressId > 0 && newAddressId != addressId) {
                this.weatherEntity = null;
                this.currently = null;
            }
            this.addressId = newAddressId;
        }

        if (!emitter.isDisposed()) {
            emitter.onSuccess(address);
        }
    }

    private void shutDown() {
        try {
            // Removes the notification before stopping; exceptions are only logged.
            stopForeground(true);
            stopSelf();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @SuppressLint("WrongConstant")
    private void showForegroundNotification() {
        try {
            // Below Android O nothing is posted here. From Q on, the type declared in the manifest
            // is passed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, OngoingNotificationHelper.channelId);
                builder.setContentTitle(getString(R.string.app_name));
                builder.setContentText(getString(R.string.ogn_loading));
                builder.setOngoing(true);
                builder.setSmallIcon(R.drawable.ic_notification);
                builder.setGroup(OngoingNotificationHelper.channelId);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);
                }
                OngoingNotificationHelper.ensureNotificationChannel(this.context, builder);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(OngoingNotificationHelper.notificationId, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
                } else {
                    startForeground(OngoingNotificationHelper.notificationId, builder.build());
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public void refreshNotification() {
        // Without weather it falls back to the placeholder loading notification; with weather the
        // full view is drawn on the worker thread.
        if (this.weatherEntity == null || this.currently == null) {
            showForegroundNotification();
            return;
        }
        workerHandler.post(this::updateNotificationView);
    }

    @Override
    public void onAddressIdReady(long addressId) {
        try {
            ErrorLogger.logInfo("onDetectLocationSuccess");
            // Only a result for the current addressId is used; results for other ids are ignored.
            // The address is re-read before the fetch is posted to the main thread.
            if (this.addressId == addressId) {
                this.address = this.repository.getAddress(addressId);
                mainHandler.post(this::loadWeatherForLocation);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onTimeChanged(String result, long addressId) {
        ErrorLogger.logInfo("onGetWeatherSuccess, addressId = " + addressId);
        // A matching id reloads the stored weather; any other id only clears the loading flag
        // after one second. Either way the 15-minute refresh is posted again.
        if (this.addressId == addressId) {
            this.loadWeather();
        } else {
            scheduleRetry();
        }
        scheduleRefresh();
    }

    @Override
    public void onTimeSaved(String error, long addressId) {
        ErrorLogger.logInfo("onGetWeatherError, addressId = " + addressId);
        // Only clears the loading flag and redraws; the stored weather is left as it was.
        scheduleRetry();
    }

    @Override
    public void onFailure(Exception e) {
        try {
            ErrorLogger.logInfo("onDetectLocationFailure");
            // When detection fails, weather is still fetched for the coordinates already stored on
            // the address.
            mainHandler.post(this::loadWeatherForLocation);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    private void unregisterRefreshReceiver() {
        try {
            if (refreshReceiver != null)
                LocalBroadcastManager.getInstance(OngoingNotificationService.this).unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    private void unregisterStopReceiver() {
        try {
            LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(stopReceiver);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: receivers and the database listener go first so no new work is started,
        // then pending main-thread posts and subscriptions, then detection, the notification and
        // the worker thread.
        WidgetsControllerService.sendRefreshBroadcast(this);
        unregisterRefreshReceiver();
        unregisterStopReceiver();
        AppDatabase2.getInstance().removeListener(this);
        mainHandler.removeCallbacksAndMessages(null);
        disposables.dispose();
        if (this.locationDetector != null)
            this.locationDetector.stopDetection();
        NotificationManagerCompat.from(this.context).cancel(OngoingNotificationHelper.notificationId);
        this.workerHandler.removeCallbacksAndMessages(null);
        // quitSafely lets the worker finish messages that are already due before its looper stops.
        this.workerThread.quitSafely();
        ErrorLogger.logWarning("onDestroy");
        super.onDestroy();
    }
}
