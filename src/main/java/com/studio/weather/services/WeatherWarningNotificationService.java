/*
 * Runs as a foreground service that checks weather warnings for one saved address and then stops
 * itself. onStartCommand reads the run-once flag and starts the foreground notification. If
 * warnings are enabled and notifications are allowed, it calls initData from the base class;
 * otherwise it stops at once. onWeatherReady asks WeatherWarningHelper for fresh warnings with a
 * WeatherWarningCallback, and that callback posts the result and calls onCheckFinished. The
 * address callbacks and the warning callback all end in runCheckOrRestart. The static starters all
 * go through COMPANION, which either launches the service with the run-once extra set or
 * broadcasts the stop action.
 */
package com.studio.weather.services;

import app.widget.AppWidgetBase;

import alarm.WeatherAlarmScheduler;

import common.ErrorLogger;

import app.services.base.BaseWeatherDataService;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.core.content.ContextCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.permissions.PermissionHelper;

import android.content.Context;
import android.content.Intent;

import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.helper.weather_warning.WeatherWarningHelper;
import com.studio.weather.helper.weather_warning.WeatherWarningPrefs;
import com.studio.weather.utils.AppUtils;

import weather.warning.WarningStateStore;

public final class WeatherWarningNotificationService extends BaseWeatherDataService {

    /**
     * Holds the run-once flag of the latest start, which runCheckOrRestart reads to decide whether
     * to reschedule the alarm.
     */
    private boolean startOnce;

    @Override
    public void onNoAddress() {
        runCheckOrRestart();
    }

    @Override
    public void onAddressReady(Address address) {
        runCheckOrRestart();
    }

    /**
     * Runs at the end of each check path. It calls stopWidgetService, then schedules the alarm for
     * the next check unless this run was a one-off start.
     */
    private void runCheckOrRestart() {
        stopWidgetService();

        if (!startOnce) {
            restartScheduleAlarm();
        }
    }

    @Override
    public Address getSavedAddress() {
        // The address id comes from the warning preferences, not from whichever address the app
        // shows.
        long addressId = WeatherWarningPrefs.getAddressId(this);
        return AppUtils.findAddress(this, addressId);

    }

    @Override
    public void onWeatherReady(Address address, WeatherEntity weatherEntity) {
        ErrorLogger.logWarning("\n" + "-----" + "\n" + "START check Weather Warning" + "\n" + "-----");

        WeatherWarningHelper helper = WeatherWarningHelper.Companion.getInstance();
        // The callback holds this service so that, once the results arrive, it can call
        // onCheckFinished and end the run.
        helper.refreshWarnings(getApplicationContext(), address, weatherEntity,
                new WeatherWarningCallback(address, weatherEntity, this));
    }

    /**
     * Static bridge that lets WeatherWarningCallback reach the private runCheckOrRestart.
     */
    public static void onCheckFinished(WeatherWarningNotificationService service) {
        service.runCheckOrRestart();
    }

    /**
     * Both the warning preference and the notification permission must be on; if either is off,
     * onStartCommand stops the service without loading data.
     */
    private boolean shouldCheckWarnings() {
        return WeatherWarningPrefs.isEnabled(this) && PermissionHelper.getInstance().isNotificationEnabled(this);
    }

    private void restartScheduleAlarm() {
        ErrorLogger.logInfo("Restart schedule alarm");

        Context context = getApplicationContext();
        WeatherEntity entity = getWeatherEntity();
        // With no cached weather, -1 is passed to the scheduler as the last update time.
        long updated = entity != null ? entity.getUpdated() : -1L;
        WeatherAlarmScheduler.scheduleAlarm(context, updated);
    }

    @Override
    public void onDestroy() {
        AppWidgetBase.updateControllerService(getApplicationContext());
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Companion.startOne always puts true in this extra, so those runs never reschedule the
        // alarm. A null intent, or an intent without the extra, gives false.
        startOnce = intent != null && intent.getBooleanExtra("extra_start_once", false);

        // The notification starts before either branch, including the branch that stops at once,
        // because a service launched with startForegroundService must enter the foreground.
        startForegroundNotification();

        if (shouldCheckWarnings()) {
            initData();
        } else {
            stopWidgetService();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static void startWarningService(Context context) {
        COMPANION.start(context);
    }

    public static void startWarningServiceWithClear(Context context, boolean clearPrevLog) {
        COMPANION.startOne(context, clearPrevLog);
    }

    public static void startOne(Context context) {
        COMPANION.start(context);
    }

    public static void startOne(Context context, boolean clearPrevLogBefore) {
        COMPANION.startOne(context, clearPrevLogBefore);
    }

    /**
     * Same as startOne(Context, boolean): it passes the flag through unchanged.
     */
    public static void startOnce(Context context, boolean clearPrevLogBefore) {
        COMPANION.startOne(context, clearPrevLogBefore);
    }

    public static void stop(Context context) {
        COMPANION.stop(context);
    }

    /**
     * The action Companion.stop broadcasts, so the base class registers a receiver that stops
     * this service.
     */
    @Override
    public String getActionName() {
        return "action_stop_weather_warning_service";
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * startDefaults receives mask 2, and 2 & 2 is non-zero, so the false passed here becomes
         * true. A plain start therefore always clears earlier warning data first.
         */
        public final void start(Context context) {
            startDefaults(this, context, false, 2, null);
        }

        public final void startOne(Context context, boolean clearPrevLogBefore) {
            ErrorLogger.logDebug("startOne: clearPrevLogBefore=" + clearPrevLogBefore);

            if (clearPrevLogBefore) {
                // Wipes the data stored by both WeatherWarningHelper and WarningStateStore before
                // the service is launched.
                WeatherWarningHelper.Companion.clearAll(context);
                WarningStateStore.clearAll(context);
            }

            // Any exception from the start is logged and swallowed, so a refused start runs no
            // check.
            try {
                Intent intent = new Intent(context, WeatherWarningNotificationService.class);
                // This extra makes onStartCommand set startOnce, so a run started here does not
                // reschedule the alarm.
                intent.putExtra("extra_start_once", true);
                ContextCompat.startForegroundService(context, intent);
            } catch (Exception e) {
                ErrorLogger.logWarning("Could not start weather warning service: " + e);
            }
        }

        /**
         * The running service listens for this action (see getActionName) and stops.
         */
        public final void stop(Context context) {
            ErrorLogger.logDebug("stop");

            // The broadcast is local to the app process, so only receivers registered through
            // LocalBroadcastManager receive it.
            LocalBroadcastManager hub = LocalBroadcastManager.getInstance(context);
            Intent intent = new Intent(context, WeatherWarningNotificationService.class);
            intent.setAction("action_stop_weather_warning_service");
            hub.sendBroadcast(intent);
        }

        // Defaults clearPrevLogBefore to true when bit 2 of the mask is set
        public static void startDefaults(Companion companion, Context context, boolean clearPrevLogBefore, int mask, Object ignored) {
            // For example, start passes false with mask 2; (2 & 2) != 0 holds, so startOne
            // receives true. The last argument is not read.
            companion.startOne(context, (mask & 2) != 0 ? true : clearPrevLogBefore);
        }
    }

    /**
     * The single instance that all the static starters delegate to.
     */
    public static final Companion COMPANION = new Companion(null);
}
