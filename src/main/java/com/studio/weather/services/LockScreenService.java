package com.studio.weather.services;

import database.AppDatabase2;

import common.ErrorLogger;
import app.common.UvIndexLevel;

import app.compat.NotificationBuilderFactory;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.studio.weather.R;
import com.studio.weather.ui.lockscreen.WeatherLockScreenView;

import app.notification.LanguageManager;
import app.preferences.AppPreferences;

import app.lockscreen.LockScreenController;
import app.lockscreen.LockScreenListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Foreground service that shows the weather lock screen as a full-screen overlay window. It stops
 * itself on dismiss, on a ringing or in-call mode, or when a precondition fails.
 */
public class LockScreenService extends Service implements LockScreenListener {

    private View rootView;
    private FrameLayout container;
    private Context context;
    private WindowManager windowManager;
    private AudioManager audioManager;
    private AppDatabase2 lockScreenHelper;
    private WeatherLockScreenView weatherView;
    private View blockerView;
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate() {
        super.onCreate();
        context = LanguageManager.wrapContext(this);
        if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O){
            // startForeground runs before any early shutDown, because a service started with
            // startForegroundService must enter the foreground promptly.
            startForegroundNotification();
        }
        try {
            // If getting the instance or registering the listener throws, the service stops.
            AppDatabase2.getInstance().addListener(this);
            lockScreenHelper = AppDatabase2.getInstance();
        }catch (Exception e){
            ErrorLogger.logError(e);
            shutDown();
            return;
        }

        // Without a current address there is nothing to show.
        if (lockScreenHelper.getAddressRepository().getCurrentAddress() == null) {
            shutDown();
            return;
        }

        if (!AppPreferences.isLockScreenEnabled(context)) {
            LockScreenController.stopLockScreen(context);
            onDismiss();
            return;
        }
        audioManager = (AudioManager) context.getSystemService(Service.AUDIO_SERVICE);
        blockerView = new View(context);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        rootView = LayoutInflater.from(context).inflate(R.layout.service_locksceen, null);
        // container must be looked up here, before weatherView is added to it.
        setupClickListener();

        // This call also attaches the windows. On failure, no weather view is created.
        if (!checkOverlayPermission()) {
            ErrorLogger.log("\n----\nSTOP WHEN FALSE CHECK PERMISSION\n-----");
            shutDown();
            return;
        }
        // Hides the navigation bar and lays the layout out full screen.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        weatherView = new WeatherLockScreenView(context, this);
        container.addView(weatherView);
        requestAudioFocus();

    }

    private void startForegroundNotification(){

        try
        {
            Notification.Builder builder = NotificationBuilderFactory.create(this, "weather_forecast_lock_screen");
            builder.setOngoing(true)
                    .setContentTitle(getString(R.string.service_locksceen))
                    .setContentText(getString(R.string.txtServiceLockScreenDescription))
                    .setSmallIcon(R.drawable.ic_dayterra)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setTicker("weather_forecast_lock_screen");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);

            // The channel has no sound, lights or vibration, so the ongoing notification stays
            // silent.
            NotificationChannel notificationChannel = new NotificationChannel(
                    "weather_forecast_lock_screen",
                    "Weather Lock Screen"
                      , NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.setDescription("Weather Lock Screen");
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                // Android 14+ requires a foreground service type. Both branches use notification
                // id 1338.
                startForeground(1338, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else{
                startForeground(1338, builder.build());
            }

        } catch (Exception ex)
        {
            // A failure to enter the foreground is only printed, and onCreate continues.
            ex.printStackTrace();
        }
    }

    private void setupClickListener() {
        container =  rootView.findViewById(R.id.clickGesture);
        container.setOnClickListener(LockScreenService::onOverlayClick);
    }

    private static void onOverlayClick(View v){

    }
    private void handleDeferMode(){
        ErrorLogger.log("onAudioFocusChange defer mode = " + audioManager.getMode() );
        switch (audioManager.getMode()){
            default:
                break;
            case AudioManager.MODE_RINGTONE:
                // fall through
            case AudioManager.MODE_IN_CALL:
                shutDown();
                break;
        }
    }

    /**
     * Only transient loss acts: 100 ms later, a ringing or in-call mode shuts the service down.
     * Full loss and gain are ignored.
     */
    private void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            default:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                ScheduledExecutorService deferExecutor = Executors.newSingleThreadScheduledExecutor();
                deferExecutor.schedule(this::handleDeferMode, 100, TimeUnit.MILLISECONDS);
                deferExecutor.shutdown();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                ErrorLogger.log("onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                break;
        }
    }

    @Override
    public void onDismiss() {
        shutDown();
    }


    private void shutDown(){
        // Passing true also removes the ongoing notification.
        stopForeground(true);
        stopSelf();
    }

    public boolean addOverlayViews() {

        try {
            // The 0x0 blocker window is not focusable and not touch modal, so touches pass through
            // it. Before Android 8 it uses the system overlay types.
            int blockerType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            WindowManager.LayoutParams blockerLayoutParams = new WindowManager.LayoutParams(
                    0,
                    0,
                    blockerType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            windowManager.addView(blockerView, blockerLayoutParams);
            int rootType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            WindowManager.LayoutParams rootLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    rootType,
                    0,
                    PixelFormat.TRANSLUCENT);

            // The root window has no flags, so it takes focus and touches across the whole screen.
            windowManager.addView(rootView, rootLayoutParams);
            return true;
        } catch (Exception e) {
            // If only the second addView fails, the blocker stays attached until onDestroy removes
            // it.
            ErrorLogger.logError(e);
            shutDown();
            return false;
        }
    }

    /**
     * Both branches attach the windows. On Android 6+, UvIndexLevel.isEnabled must also hold.
     */
    private boolean checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!UvIndexLevel.isEnabled(context)) return false;
            return addOverlayViews();
        }
        return addOverlayViews();
    }

    public void requestAudioFocus(){
        focusChangeListener = this::onAudioFocusChange;
        audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onDestroy() {
        // Each step is null-checked because onCreate can return before these fields are set.
        if(lockScreenHelper != null){
            lockScreenHelper.removeListener(this);
        }
        if(weatherView != null){
            weatherView.release();
        }
        if(audioManager != null && focusChangeListener != null){
            audioManager.abandonAudioFocus(focusChangeListener);
        }
        // A non-null context means onCreate ran far enough to wrap it.
        if(context != null){
            stopForeground(true);
        }
        // removeView throws for a view that was never attached, for example after addOverlayViews
        // failed, so errors are ignored.
        try {
            if (rootView != null && windowManager != null) {
                windowManager.removeView(rootView);
            }
        } catch (Exception ignore) {
        }
        try {
            if (blockerView != null && windowManager != null) {
                windowManager.removeView(blockerView);
            }
        } catch (Exception ignore) {
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This repeats on every start, so each startForegroundService call is matched by a
        // startForeground.
        if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O){
            startForegroundNotification();
        }
        return super.onStartCommand (intent, flags, startId);
    }
}
