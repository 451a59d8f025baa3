/*
 * Posts a notification for each severe weather alert in effect right now at the chosen locations.
 * doWork opens the shared database, sets waiting and calls loadAddressIds. fetchNextAddress then
 * notifies from an address's stored alerts and starts a WeatherDataFetcher whose callbacks
 * continue with the next address. onTimeChanged also reloads the address by the given id and
 * notifies again. When the addresses run out, waiting is cleared and the spinning doWork returns
 * success. An empty location list means only the first active non-ad address is checked.
 */
package com.studio.weather.jobs.works;

import common.ErrorLogger;

import database.AppDatabase2;

import app.api.TimeCallback;
import app.location.WeatherDataFetcher;
import app.notification.LanguageManager;
import app.preferences.AppPreferences;
import app.weather.util.WeatherUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.blankj.utilcode.util.LogUtils;
import android.app.NotificationChannel;
import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.Alert;
import com.studio.weather.ui.main.MainActivity;
import com.studio.weather.utils.AppUtils;

import java.util.List;

public class GetDataSevereAlertsWork extends Worker {
    private Context appContext;
    /**
     * Incremented for each alert posted, so every PendingIntent has a distinct request code and
     * keeps its own alert extra.
     */
    private int notificationRequestCode = 0;
    private AppDatabase2 repository;
    /**
     * Location ids from preferences. When the list is empty, the first active address is used
     * instead.
     */
    private List<Long> addressIds;
    /**
     * Advanced by nextAddress on every call, including failed lookups.
     */
    private int addressIndex = 0;
    /**
     * Marked volatile so the spin loop in doWork sees when a fetch callback clears it.
     */
    private volatile boolean waiting = false;

    public GetDataSevereAlertsWork(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
        this.appContext = appContext.getApplicationContext();
    }

    public static void enqueue(Context context) {
        OneTimeWorkRequest syncWorkRequest =
                new OneTimeWorkRequest.Builder(GetDataSevereAlertsWork.class)
                        .build();
        WorkManager.getInstance(context).enqueue(syncWorkRequest);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        LogUtils.e("GetDataSevereAlertsWork - doWork");
        // Notifications use this context as it is, while the fetcher below receives a
        // language-wrapped copy.
        if (appContext == null) {
            appContext = getApplicationContext();
        }
        // A failed init returns failure before waiting is set, so no loop is entered.
        try {
            AppDatabase2.getInstance().init(appContext);
            repository = AppDatabase2.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return ListenableWorker.Result.failure();
        }
        if (repository.getDataSource() == null) {
            return ListenableWorker.Result.failure();
        }


        // Must be set before loadAddressIds, because an empty chain clears it synchronously inside
        // that call.
        waiting = true;
        loadAddressIds();
        while (waiting) {
            // Wait until all data is fetched before returning
        }
        return ListenableWorker.Result.success();
    }

    private void loadAddressIds() {
        addressIds = AppPreferences.getSevereAlertsLocations(appContext);
        fetchNextAddress();
    }

    private void fetchNextAddress() {
        Address address = nextAddress();
        if (address != null) {
            // Alerts already stored for the address are posted before its fresh fetch starts.
            notifySevereAlerts(address);
            TimeCallback timeCallback = new TimeCallback() {
                @Override
                public void onTimeChanged(String tz, long pos) {
                    Address address = repository.getDataSource().getAddress(pos);
                    notifySevereAlerts(address);
                    fetchNextAddress();
                }

                @Override
                public void onTimeSaved(String tz, long pos) {
                    fetchNextAddress();
                }
            };
            WeatherDataFetcher weatherDataFetcher = new WeatherDataFetcher(LanguageManager.wrapContext(appContext), timeCallback, repository.getDataSource());
            weatherDataFetcher.fetchWeatherData(address.getId(), address.getLatitude(), address.getLongitude(), true);
        } else {
            // A null address with the index still in range means that id failed to load, so the
            // chain skips to the next id.
            if (addressIndex < addressIds.size() && !addressIds.isEmpty()) {
                fetchNextAddress();
            } else {
                waiting = false;
            }
        }
    }

    private Address nextAddress() {
        try {
            // Logs the index before the increment in finally advances it.
            ErrorLogger.log("queue: " + addressIndex);
            if (addressIds.isEmpty() && addressIndex == 0) {
                // Reached only on the first call when no locations are saved. An empty active list
                // throws here, which is logged below and ends the chain.
                return (Address) repository.getDataSource().getNonAdsActiveAddresses().get(0);
            } else if (!addressIds.isEmpty() && addressIndex < addressIds.size()) {
                return repository.getDataSource().getAddress(addressIds.get(addressIndex));
            } else return null;
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return null;
        } finally {
            addressIndex += 1;
        }
    }

    /**
     * Only non-null alerts whose window contains the current time produce a notification. A
     * missing entity or an empty list posts nothing.
     */
    private void notifySevereAlerts(Address address) {
        if (address == null || address.getWeatherEntity() == null) return;
        List<Alert> alertList = address.getWeatherEntity().getAlerts();
        if (WeatherUtils.isNullOrEmpty(alertList)) return;

        for (Alert alert : alertList) {
            if (alert == null) continue;
            long currentTime = System.currentTimeMillis();
            // Alert times are in seconds. Example: time 1000 and expires 4600 cover current times
            // from 1,000,000 to 4,600,000 ms inclusive, and any other time skips the alert.
            if (currentTime < alert.getTime() * 1000L || currentTime > alert.getExpires() * 1000L)
                continue;
            Intent intent = new Intent(appContext, MainActivity.class);
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The whole alert is placed in the intent, so Alert must be Parcelable or Serializable
            // for putExtra to accept it.
            intent.putExtra("ALERT", alert);
            intent.putExtra("address_id", address.getId());

            PendingIntent pi = PendingIntent.getActivity(appContext, notificationRequestCode++, intent, AppUtils.getPendingIntentFlags());

            NotificationCompat.Builder builder;
            builder = new NotificationCompat.Builder(appContext, "severe_weather_warning_notification")
                    .setContentTitle(alert.getTitle())
                    .setContentText(alert.getDescription())
                    .setContentIntent(pi)
                    .setSmallIcon(R.drawable.img_notification_nude);

            builder.setColor(appContext.getResources().getColor(R.color.colorSevere));
            builder.setGroup("GROUP_KEY_SEVERE_NOTIFICATIONS");

            Notification note = builder.build();
            note.flags = Notification.FLAG_AUTO_CANCEL;
            NotificationManager notificationManager =
                    (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Returning here also ends the loop, so later alerts in the list are not posted.
            if (notificationManager == null) return;
            // Channels are needed from Android O on. Re-creating an existing channel id does not
            // duplicate it, so this runs for every alert.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                notificationManager.createNotificationChannel(new NotificationChannel("severe_weather_warning_notification",
                        appContext.getString(R.string.channel_severe_alerts),
                        importance));
            }
            // Each alert for one address uses the same id, the address id plus 1200. A later alert
            // in the loop therefore replaces the notification of an earlier one.
            notificationManager.notify((int) (address.getId() + 1200), note);
        }
    }
}
