/*
 * Foreground service that shows a weather news dialog for the first active address, then stops
 * itself. onCreate checks DailyNewsManager, reads that address on an io thread and shows the
 * dialog from stored weather. For the device-location address it runs location detection;
 * otherwise it fetches weather when none is stored or the stored data is older than 15 minutes.
 * The fetch and detection callbacks update the dialog, a sticky EventBus event can hold the dialog
 * back, and dismissing the dialog stops the service.
 */
package com.studio.weather.services;

import app.weather.util.WeatherUtils;

import app.api.TimeCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import app.location.WeatherDataFetcher;

import app.notification.LanguageManager;

import app.location2.LocationDetector;
import app.location2.LocationCallback;
import app.location2.DailyNewsManager;

import common.ErrorLogger;
import app.utils.NewsUtils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.schedulers.Schedulers;
import app.scheduler.MainThreadScheduler;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.ui.news.WeatherNewsDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.events.DataChangedEvent;
import app.events.EventType;

import database.AppDatabase2;

import app.address.AddressRepository;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class WeatherNewsService extends Service implements TimeCallback, LocationCallback, DialogInterface.OnDismissListener {

    private Context context;
    private Address address;
    private WeatherEntity weatherEntity;
    private WeatherNewsDialog dialog;
    private AddressRepository repository;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * While true, showNewsDialog returns without showing; the sticky EventBus event sets it.
     */
    private boolean interstitialLoading = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageManager.wrapContext(WeatherNewsService.this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LanguageManager.wrapContext(base));
    }

    public static void ensureNotificationChannel(Context context, NotificationCompat.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creates the silent channel only if it is missing; it has no sound, vibration, lights
            // or badge.
            if (NotificationManagerCompat.from(context).getNotificationChannel("Weather News Channel_ID") == null) {
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

                NotificationChannel channel = new NotificationChannel("Weather News Channel_ID", "Weather News Channel_Name", NotificationManager.IMPORTANCE_DEFAULT);

                channel.setSound(null, null);
                channel.enableVibration(false);
                channel.enableLights(false);
                channel.setShowBadge(false);

                builder.setChannelId("Weather News Channel_ID");
                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(channel);
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is set before the notification is built because the builder needs it.
        // Registering with EventBus before loading means the last sticky event arrives at
        // registration.
        context = this;
        showForegroundNotification();
        EventBus.getDefault().register(this);
        loadLocationAndWeather();
    }

    @Override
    public void onDestroy() {
        // Clearing the context makes later callbacks return early.
        context = null;
        if (dialog != null) dialog.destroy();
        disposables.dispose();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataChangedEvent event) {
        if (event.type == EventType.INTERSTITIAL_LOADING) {
            // When loading ends and weather is already held, the dialog that was held back is
            // shown now.
            interstitialLoading = (Boolean) event.getData();
            if (interstitialLoading) {
                return;
            }
            if (weatherEntity != null) {
                showNewsDialog(weatherEntity);
            }
        }
    }

    private void showInterstitial() {
        // Starts location detection; the result arrives at onAddressIdReady or onFailure.
        LocationDetector locationDetector = new LocationDetector(context, this, repository);
        locationDetector.setDisposable(disposables);
        locationDetector.detectLocation(context);
    }

    private void fetchWeather() {
        if (address != null) {
            Context ctx = LanguageManager.wrapContext(context);
            // A new fetcher is made on each call; results arrive at onTimeChanged or onTimeSaved.
            // Nothing happens when no address is held.
            WeatherDataFetcher loader = new WeatherDataFetcher(ctx, this, repository);
            loader.setDisposables(disposables);
            loader.fetchWeatherData(address.getId(), address.getLatitude(), address.getLongitude(), false);
        }
    }

    private void stopNewsService() {
        stopForeground(true);
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showForegroundNotification();
        // The notification is posted again on every start, then the service stops at once if news
        // is turned off.
        if (!DailyNewsManager.isNewsEnabled(this)) {
            stopNewsService();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void loadLocationAndWeather() {
        // Stops before any database work when DailyNewsManager says it is not time for news.
        if (!DailyNewsManager.shouldShowNewsNow(this.context)) {
            stopNewsService();
            return;
        }
        Single.create(this::detectCurrentAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new SingleObserver<Address>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onSuccess(Address data) {
                        address = data;
                        try {
                            weatherEntity = address.getWeatherEntity();
                            if (weatherEntity != null) {
                                // Stored weather is shown at once, even if it is going to be
                                // refreshed.
                                showNewsDialog(weatherEntity);
                            }
                            if (address.getIsCurrentAddress() && NewsUtils.isNotificationsAllowed(context) && WeatherUtils.isGpsEnabled(context)) {
                                showInterstitial();
                            } else if (weatherEntity == null || (System.currentTimeMillis() - weatherEntity.getUpdated() > 15 * 60 * 1000)) {
                                fetchWeather();
                            }
                        } catch (Exception e) {
                            ErrorLogger.logException(e);
                            stopNewsService();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        ErrorLogger.logWarning(t);
                        stopNewsService();
                    }
                });
    }

    private void detectCurrentAddress(SingleEmitter<Address> emitter) {
        List<Address> listAddresses;

        repository = AppDatabase2.getInstance().getAddressRepository(context);
        listAddresses = repository.getNonAdsActiveAddresses();

        if (!emitter.isDisposed()) {
            // An empty list makes get(0) throw; Single.create passes that exception to onError,
            // which stops the service.
            Address data = listAddresses.get(0);
            WeatherEntity weatherEntity = data.getWeatherEntity();
            if (weatherEntity != null) {
                // The return values are discarded; both calls run on the io thread before the
                // address is emitted.
                weatherEntity.getCurrently();
                weatherEntity.getDaily();
            }
            emitter.onSuccess(data);
        }
    }

    private void showForegroundNotification() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Weather News Channel_ID");
                builder.setContentTitle(getString(R.string.app_name));
                builder.setContentText(getString(R.string.updating));
                builder.setOngoing(true);
                builder.setSmallIcon(R.drawable.ic_notification);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);
                }
                ensureNotificationChannel(context, builder);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // Uses notification id 89. From Android 14 the special-use type is passed; any
                    // failure stops the service.
                    startForeground(89, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
                } else {
                    startForeground(89, builder.build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopNewsService();
        }
    }

    private void showNewsDialog(WeatherEntity weatherEntity) {
        // A missing context or inactive news stops the service instead of showing anything.
        if (context == null || !NewsUtils.isNewsActive(context)) {
            stopNewsService();
            return;
        }
        if (interstitialLoading) {
            return;
        }
        if (weatherEntity == null) {
            return;
        }
        // The first call creates and shows the dialog with this service as its dismiss listener;
        // later calls only reload the data in the dialog.
        if (dialog == null) {
            dialog = new WeatherNewsDialog();
            dialog.show(context, address, weatherEntity, this);
        } else {
            dialog.loadData(weatherEntity);
        }
    }

    @Override
    public void onTimeChanged(String result, long addressId) {
        if (context == null || repository == null) {
            return;
        }
        // Re-reads the address so the dialog gets the weather just saved for that id.
        address = repository.getAddress(addressId);
        weatherEntity = address.getWeatherEntity();
        showNewsDialog(weatherEntity);
    }

    @Override
    public void onAddressIdReady(long addressId) {
        if (context == null || repository == null) {
            return;
        }
        address = repository.getAddress(addressId);
        // Fetches when no weather is held yet; otherwise only the dialog's address is updated.
        if (weatherEntity == null) {
            fetchWeather();
        } else {
            if (dialog != null) {
                dialog.updateAddress(address);
            }
        }
    }

    @Override
    public void onTimeSaved(String result, long addressId) {
        // Stops only when there is no weather to show; an existing dialog stays open.
        if (weatherEntity == null) {
            onDismiss(null);
        }
    }

    @Override
    public void onFailure(Exception e) {
        if (address != null) {
            // Coordinates of 0,0 with no weather leave nothing to fetch, so the service stops;
            // otherwise it fetches with the stored address.
            if (weatherEntity == null && address.getLatitude() == 0 && address.getLongitude() == 0) {
                onDismiss(null);
            } else {
                fetchWeather();
            }
        } else {
            onDismiss(null);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the dialog, context and weather makes any late callback return early, then the
        // service stops.
        if (this.dialog != null) {
            this.dialog.unbindViews();
            this.dialog = null;
        }
        context = null;
        weatherEntity = null;
        stopNewsService();
    }

}
