/*
 * Checks each chosen location for precipitation in the coming hours and posts a reminder when its
 * chance reaches the user's threshold. doWork opens the shared database, sets waiting and starts a
 * chain. processNextAddress takes the next address, notifies from its stored weather, then starts
 * a WeatherDataFetcher. That fetcher's callbacks continue with the following address:
 * onTimeChanged first reloads the address by the given id and notifies again, while onTimeSaved
 * only moves on. Once the addresses run out, waiting is cleared and doWork returns. With no saved
 * locations, only the first active non-ad address is checked.
 */
package com.studio.weather.jobs.works;

import common.ErrorLogger;

import database.AppDatabase2;

import app.api.TimeCallback;
import app.location.WeatherDataFetcher;
import app.notification.LanguageManager;
import app.preferences.AppPreferences;
import app.weather.util.DateUtils;
import app.weather.util.WeatherFormatter;
import app.weather.util.WeatherUtils;
import app.weather.util.WeatherUtils2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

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
import com.studio.weather.data.models.weather.Currently;
import com.studio.weather.data.models.weather.DataHour;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.ui.main.MainActivity;
import com.studio.weather.utils.AppUtils;

import java.util.List;

public class GetDataRainSnowWork extends Worker {
    /**
     * Incremented for each notification, so every PendingIntent gets its own request code and does
     * not reuse an earlier one carrying a different address_id extra.
     */
    private int notificationRequestCode = 0;
    private Context appContext;

    private AppDatabase2 repository;
    /**
     * Location ids read from preferences. An empty list means falling back to the first active
     * address.
     */
    private List<Long> addressIds;
    /**
     * Position in addressIds. nextAddress advances it on every call, including calls that return
     * null or throw.
     */
    private int addressIndex = 0;
    /**
     * Marked volatile so that clearing it from a fetch callback ends the spin loop in doWork.
     */
    private volatile boolean waiting = false;

    public GetDataRainSnowWork(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
        this.appContext = appContext.getApplicationContext();
    }

    public static void enqueue(Context context) {
        OneTimeWorkRequest syncWorkRequest =
                new OneTimeWorkRequest.Builder(GetDataRainSnowWork.class)
                        .build();
        WorkManager.getInstance(context).enqueue(syncWorkRequest);
    }

    @Override
    public ListenableWorker.Result doWork() {
        LogUtils.e("GetDataRainSnowWork - doWork");

        // This wrapped context is used for every string and notification this run produces.
        appContext = LanguageManager.wrapContext(getApplicationContext());

        // An exception from init ends the run as a failure before waiting is ever set.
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

        // Set before start, because the chain can finish synchronously, for example when there is
        // no address. Clearing it inside start and only then setting it would leave the loop
        // spinning.
        waiting = true;
        start();
        while (waiting) {
            // Wait until all data is fetched before returning
        }

        return ListenableWorker.Result.success();
    }

    private void start() {
        addressIds = AppPreferences.getRainSnowAlarmLocations(appContext);
        processNextAddress();
    }

    /**
     * Each call handles one address and resumes only from a fetch callback, so addresses are
     * processed one at a time in list order.
     */
    private void processNextAddress() {
        Address address = nextAddress();
        if (address != null) {
            // Notifies from the weather already stored for the address, before the fetch replaces
            // it.
            notifyPrecipitation(address);
            TimeCallback timeCallback = new TimeCallback() {
                @Override
                public void onTimeChanged(String tz, long pos) {
                    Address address = repository.getDataSource().getAddress(pos);
                    notifyPrecipitation(address);
                    processNextAddress();
                }

                @Override
                public void onTimeSaved(String tz, long pos) {
                    processNextAddress();
                }
            };
            WeatherDataFetcher weatherDataFetcher = new WeatherDataFetcher(LanguageManager.wrapContext(appContext), timeCallback, repository.getDataSource());
            weatherDataFetcher.fetchWeatherData(address.getId(), address.getLatitude(), address.getLongitude(), true);
        } else {
            // A null address with the index still inside the list means that id could not be
            // loaded, so it is skipped. Example: with ids [5, 7] and 5 missing, the index is now
            // 1, which is less than 2, so 7 is tried next.
            if (addressIndex < addressIds.size() && !addressIds.isEmpty()) {
                processNextAddress();
            } else {
                waiting = false;
            }
        }
    }

    /**
     * Example: for ids [5, 8], the first call returns address 5 (index 0 to 1), the second returns
     * 8 (1 to 2), and the third returns null (2 to 3). For an empty list, only the call at index 0
     * returns an address. A failed lookup, such as an empty active list, is logged and yields
     * null.
     */
    private Address nextAddress() {
        try {
            if (addressIds.isEmpty() && addressIndex == 0) {
                return (Address) repository.getDataSource().getNonAdsActiveAddresses().get(0);
            } else if (!addressIds.isEmpty() && addressIndex < addressIds.size()) {
                return repository.getDataSource().getAddress(addressIds.get(addressIndex));
            } else return null;
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return null;
        } finally {
            // Placed in finally so the index moves forward even when the lookup throws, which
            // keeps the skip path in processNextAddress from retrying the same id.
            addressIndex += 1;
        }
    }

    private void notifyPrecipitation(Address address) {
        // Nothing is posted unless the current conditions report a precipitation type. The
        // forecast hour is then checked against the threshold.
        if (address == null || address.getWeatherEntity() == null) return;
        WeatherEntity weatherEntity = address.getWeatherEntity();
        if (weatherEntity == null) return;
        Currently currently = weatherEntity.getCurrently();
        if (currently == null) return;
        if (TextUtils.isEmpty(currently.getPrecipType())) return;

        List<DataHour> dataHourList = WeatherUtils2.filterFutureHours(weatherEntity.getHourly().getData(), weatherEntity.getOffsetMillis());
        // Of the hours filterFutureHours returns, index 1 is used. Fewer than two hours means no
        // notification.
        DataHour dataHour = dataHourList.size() >= 2 ? dataHourList.get(1) : null;
        if (dataHour == null) return;
        // Example: a probability of 0.456 becomes round(45.6) = 46. With a threshold preference of
        // "40" the reminder is shown, and with "50" it is not.
        int chancePrecipitation = (int) Math.round(dataHour.getPrecipProbability() * 100);
        StringBuilder txtTitle = new StringBuilder();
        StringBuilder txtMessage = new StringBuilder();
        if (chancePrecipitation >= Integer.parseInt(AppPreferences.getRainSnowChanceOfPrecipitation(appContext))) {
            String precipitationType = appContext.getString(R.string.text_rain);
            // Any type other than "snow", including null, is labelled as rain.
            if ("snow".equals(dataHour.getPrecipType())) {
                precipitationType = appContext.getString(R.string.text_snow);
            }
            // Formats the start time either as 12-hour text such as "03 PM" or as 24-hour text
            // such as "15:00".
            String pattern = AppPreferences.is12HourFormat(appContext) ? "hh a" : "HH:mm";
            txtTitle.append(WeatherUtils.getPrecipTypeText(appContext, dataHour.getPrecipType()))
                    .append(" ").append(appContext.getString(R.string.text_expected_at))
                    .append(" ").append(address.getFormattedAddress());
            // dataHour.getTime() is in seconds, so it is multiplied by 1000 to get milliseconds
            // before formatting with the entity's time zone offset.
            txtMessage.append(WeatherUtils.getPrecipTypeText(appContext, dataHour.getPrecipType())).append(" ").append(appContext.getString(R.string.text_starting_at)).append(" ")
                    .append(DateUtils.formatWithPattern(dataHour.getTime() * 1000L, WeatherFormatter.getTimeZoneOffset(weatherEntity), pattern))
                    .append(", ").append(precipitationType.toLowerCase()).append(" ").append(appContext.getString(R.string.text_chance_is)).append(" ")
                    .append(chancePrecipitation).append(appContext.getString(R.string.text_percent)).append(".");
            showNotification(address, txtTitle.toString(), txtMessage.toString(), R.drawable.img_notification_hape);
        }
    }

    private void showNotification(Address address, String title, String message, int img) {
        // Tapping the notification opens MainActivity in a fresh task, with the address id as an
        // extra.
        if (address == null) return;
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.putExtra("address_id", address.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pi = PendingIntent.getActivity(appContext, notificationRequestCode++, intent, AppUtils.getPendingIntentFlags());

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(appContext, "weather_reminder")
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSmallIcon(img)
                        .setContentIntent(pi)
                        .setColor(Color.WHITE)
                        .setGroup("GROUP_KEY_REMINDER_NOTIFICATIONS");

        Notification note = builder.build();
        // Plain assignment replaces whatever flags build() set, leaving only auto-cancel, so the
        // notification is dismissed when tapped.
        note.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager)
                appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;
        // Channels exist only from Android O on. Creating a channel with an existing id does not
        // add a second channel, so the call is repeated on every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            notificationManager.createNotificationChannel(new NotificationChannel("weather_reminder",
                    appContext.getString(R.string.channel_name_reminders),
                    importance));
        }
        // The id is the address id plus 1300, so a newer reminder for the same address replaces
        // the older one rather than stacking beside it.
        notificationManager.notify((int) (address.getId() + 1300), note);
    }
}
