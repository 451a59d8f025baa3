/*
 * Fetches weather for the daily notification and shows one notification for each address the
 * fetcher reports. doWork wraps the context, initialises the shared database and registers itself
 * as the fetcher's listener. It then picks the morning or evening fetch by the current hour. Next
 * it spins until waiting is cleared, either by onComplete or by onAddress when daily notifications
 * are off. Afterwards it releases the fetcher and updates the daily alarms.
 */
package com.studio.weather.jobs.works;

import app.weather.util.DateUtils;
import common.ErrorLogger;

import database.AppDatabase2;

import fetcher.AddressListener;
import fetcher.WeatherFetcher;

import app.notification.LanguageManager;
import app.notification.NotificationScheduler;
import app.preferences.AppPreferences;
import app.widget.WidgetUpdater;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.studio.weather.data.models.Address;

public class GetDataDailyNotificationWork extends Worker implements AddressListener {

    /**
     * Marked volatile so that a write from a listener callback is seen by the spin loop in doWork.
     */
    private volatile boolean waiting = false;
    /**
     * Counts the notifications shown in this run. The first address passes 1, the next 2, and so
     * on to showDailyNotification.
     */
    private int notificationCount = 0;
    private Context appContext;

    public GetDataDailyNotificationWork(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
        this.appContext = appContext.getApplicationContext();
    }

    public static void enqueue(Context context) {
        OneTimeWorkRequest syncWorkRequest =
                new OneTimeWorkRequest.Builder(GetDataDailyNotificationWork.class)
                        .build();
        WorkManager.getInstance(context).enqueue(syncWorkRequest);
    }

    @Override
    public void onAddress(Address address) {
        // Checked for each address, so turning the setting off during a run ends the wait instead
        // of posting more notifications.
        if (AppPreferences.isDailyNotificationEnabled(appContext)) {
            ErrorLogger.log("pushNotification - address: " + address.getFormattedAddress());
            notificationCount += 1;
            NotificationScheduler.showDailyNotification(appContext, notificationCount, address);
            WidgetUpdater.updateAllWidgets(appContext);
        } else {
            waiting = false;
        }
    }

    @Override
    public void onComplete() {
        waiting = false;
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        ErrorLogger.log("GetDataDailyNotificationWork - doWork");

        // The wrapped context replaces the constructor's one and is what the callbacks use for
        // notifications and widgets.
        appContext = LanguageManager.wrapContext(getApplicationContext());
        AppDatabase2.getInstance().init(appContext);

        AppDatabase2 repository = AppDatabase2.getInstance();
        // Without an address repository, the run fails before any fetch and leaves the daily
        // alarms untouched.
        if (repository.getAddressRepository(appContext) == null)
            return ListenableWorker.Result.failure();


        WeatherFetcher weatherFetcher = new WeatherFetcher(appContext, repository.getDataSource());
        weatherFetcher.setListener(this);
        if (weatherFetcher.isReady()) {
            // Set before the fetch starts, so a callback that clears it during the fetch call is
            // not overwritten afterwards.
            waiting = true;
            // Example: at 09:30 formatTime gives "09", which parses to 9, so fetchMorning runs.
            // From 12:00 onward the hour is at least 12 and fetchEvening runs.
            int hour = Integer.parseInt(DateUtils.formatTime(System.currentTimeMillis(), "HH"));
            if (hour < 12) weatherFetcher.fetchMorning();
            else weatherFetcher.fetchEvening();

            while (waiting) {}
        }
        // Also reached when the fetcher is not ready. In that case nothing is fetched, but the
        // fetcher is still released and the alarms are still updated.
        weatherFetcher.release();

        NotificationScheduler.updateDailyAlarms(appContext);
        return ListenableWorker.Result.success();
    }
}
