/*
 * Runs as a sticky foreground service that keeps home screen widgets and the lock screen receiver
 * in step with the system. It redraws all widgets on each time tick or clock change. It restarts
 * its foreground notification when the local refresh action arrives. It registers
 * LockScreenReceiver for screen and unlock events only while the lock screen preference is on.
 * Receivers are registered in onCreate and onStartCommand, dropped and re-registered in
 * onTaskRemoved, and unregistered in onDestroy. Other code drives the service through static
 * helpers that start it on the main thread or send the stop and refresh actions as local
 * broadcasts.
 */
package com.studio.weather.services;

import app.widget.AppWidgetBase;

import app.widget.WidgetUpdater;

import app.notification.LanguageManager;

import app.services.base.WidgetControlCenterService;

import app.preferences.AppPreferences;

import androidx.core.content.ContextCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import common.ErrorLogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.studio.weather.receivers.LockScreenReceiver;

public class WidgetsControllerService extends WidgetControlCenterService {

    private LockScreenReceiver lockScreenReceiver;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Context context;

    @Override
    public String getActionName() {
        // The same action string that sendStopBroadcast sends.
        return "ACTION_STOP_WIDGET_SERVICE";
    }

    /**
     * ACTION_TIME_TICK arrives once a minute, so all widgets are redrawn each minute and again
     * whenever the clock is changed.
     */
    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WidgetUpdater.updateAllWidgets(context);
        }
    };

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the refresh action counts; any other intent that reaches this receiver is
            // ignored.
            if (intent != null && intent.getAction() != null
                    && intent.getAction().equals("ACTION_REFRESH_NOTIFICATION")) {
                startForegroundNotification();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        context = LanguageManager.wrapContext(this);
        registerTimeTickReceiver();
        registerRefreshReceiver();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LanguageManager.wrapContext(base));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = LanguageManager.wrapContext(this);
        startForegroundNotification();
        // Called on every start. The null check inside keeps a second LockScreenReceiver from
        // being registered, and it drops the existing one if the preference has been turned off.
        registerLockScreenReceiver();
        AppWidgetBase.updateControllerService(context);
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand with a null intent; this method never reads the intent.
        return START_STICKY;
    }

    private void unregisterTimeTickReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; it
            // is caught and logged so teardown can go on.
            unregisterReceiver(timeTickReceiver);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    private void unregisterRefreshReceiver() {
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    private void unregisterLockScreenReceiver() {
        try {
            if (lockScreenReceiver != null) {
                unregisterReceiver(lockScreenReceiver);
                // Cleared so that a later registerLockScreenReceiver call registers a new
                // receiver.
                lockScreenReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        stopForegroundNotification();
        unregisterLockScreenReceiver();
        unregisterTimeTickReceiver();
        unregisterRefreshReceiver();
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the app's task is removed, all three receivers are unregistered and then registered
        // again. Any unregister errors are caught, so each receiver ends with a single
        // registration.
        super.onTaskRemoved(rootIntent);
        unregisterLockScreenReceiver();
        unregisterTimeTickReceiver();
        unregisterRefreshReceiver();

        registerLockScreenReceiver();
        registerTimeTickReceiver();
        registerRefreshReceiver();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; returning null makes it a started service only.
        return null;
    }

    private void registerLockScreenReceiver() {
        try {
            if (AppPreferences.isLockScreenEnabled(context)) {
                if (lockScreenReceiver == null) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_SCREEN_OFF);
                    filter.addAction(Intent.ACTION_SCREEN_ON);
                    filter.addAction(Intent.ACTION_USER_PRESENT);

                    // ACTION_USER_UNLOCKED exists only from API 24 (N).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        filter.addAction(Intent.ACTION_USER_UNLOCKED);
                    }
                    lockScreenReceiver = new LockScreenReceiver();
                    registerReceiver(lockScreenReceiver, filter);
                }
            } else {
                unregisterLockScreenReceiver();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendStopBroadcast(Context context) {
        if (context != null) {
            // Sent as a local broadcast, so only receivers registered in this process through
            // LocalBroadcastManager receive it.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_STOP_WIDGET_SERVICE"));
        }
    }

    private void registerTimeTickReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            // ACTION_TIME_TICK can be received only by a receiver registered in code, as done
            // here.
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            registerReceiver(timeTickReceiver, filter);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    private void registerRefreshReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_REFRESH_NOTIFICATION");
            // Registered on LocalBroadcastManager so that the local broadcast from
            // sendRefreshBroadcast reaches it.
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(refreshReceiver, filter);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public static void startForegroundServiceSafely(Context context) {
        if (context != null) {
            // The start is posted to the main looper, so this method may be called from any
            // thread. A null context does nothing.
            new Handler(Looper.getMainLooper()).post(() -> startForegroundService(context));
        }
    }

    public static void sendRefreshBroadcast(Context context) {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_REFRESH_NOTIFICATION"));
        }
    }

    private static void startForegroundService(Context context) {
        try {
            Intent intent = new Intent(context, WidgetsControllerService.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startForegroundService(context, intent);
        } catch (Exception ignored) {
        }
    }
}
