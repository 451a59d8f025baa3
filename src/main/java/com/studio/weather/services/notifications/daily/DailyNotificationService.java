/*
 * Runs as a service that, on each start command, loads a morning or evening forecast and turns the
 * resulting address callback into a daily notification plus a widget refresh. onStartCommand
 * registers with the AppDatabase2 singleton. It then builds a WeatherFetcher over that singleton's
 * address repository and attaches itself as the fetcher's AddressListener, so the fetcher later
 * calls pushNotification. onDestroy undoes both links.
 */
package com.studio.weather.services.notifications.daily;

import app.widget.WidgetUpdater;

import app.notification.LanguageManager;
import app.notification.NotificationScheduler;

import app.weather.util.DateUtils;
import common.ErrorLogger;

import app.services.base.WidgetControlCenterService;

import android.content.Context;
import android.content.Intent;

import app.preferences.AppPreferences;

import com.studio.weather.data.models.Address;

import database.AppDatabase2;

import fetcher.AddressListener;
import fetcher.WeatherFetcher;

@Deprecated
public class DailyNotificationService extends WidgetControlCenterService implements AddressListener {
    private Context context;
    /**
     * Incremented before each notification, so the first call passes 1 to showDailyNotification
     * and the second passes 2.
     */
    private int notificationCount = 0;
    private AppDatabase2 locationManager;
    private WeatherFetcher pushHelper;

    @Override
    public void onTaskFinished() {
        stopWidgetService();
    }

    public void onCreate() {
        super.onCreate();
        this.context = this;
        ErrorLogger.log("DailyNotificationService - onCreate");
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        AppDatabase2.getInstance().register(this);
        // Kept in a field so onDestroy can still unregister when the early stop below is taken,
        // because registration has already happened by then.
        this.locationManager = AppDatabase2.getInstance();
        if (locationManager.getAddressRepository() == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        this.pushHelper = new WeatherFetcher(context, locationManager.getAddressRepository());
        this.pushHelper.attach((AddressListener) this);
        if (pushHelper.shouldPush()) {
            // The hour of day picks which forecast gets loaded
            int hour = Integer.parseInt(DateUtils.format(System.currentTimeMillis(), "HH"));
            // Example: at 11:40 the formatted hour is 11 and the morning forecast loads; from
            // 12:00 on, the evening one loads.
            if (hour < 12) {
                this.pushHelper.loadMorningForecast();
            } else {
                this.pushHelper.loadEveningForecast();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void onDestroy() {
        ErrorLogger.log("");
        stopForegroundNotification();
        WeatherFetcher helper = this.pushHelper;
        // Null when onStartCommand stopped early or never ran.
        if (helper != null) {
            helper.detach();
        }
        AppDatabase2 appDatabase = this.locationManager;
        if (appDatabase != null) {
            appDatabase.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void pushNotification(Address address) {
        // With the setting off, the service stops instead of showing a notification or updating
        // widgets.
        if (!AppPreferences.isDailyNotificationEnabled(context)) {
            stopWidgetService();
            return;
        }
        ErrorLogger.log("pushNotification - address: " + address.getFormattedAddress());
        this.notificationCount++;
        NotificationScheduler.showDailyNotification(context, notificationCount, address);
        WidgetUpdater.updateAllWidgets(context);
    }

    protected void attachBaseContext(Context context) {
        super.attachBaseContext(LanguageManager.wrapContext(context));
    }
}
