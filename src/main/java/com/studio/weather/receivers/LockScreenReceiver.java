package com.studio.weather.receivers;

import app.weather.util.BackgroundWindowHelper;

import app.location2.TransparentOverlay;

import app.preferences.AppPreferences;

import app.permissions.PermissionHelper;

import common.ErrorLogger;
import app.common.UvIndexLevel;
import app.weather.util.DateUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.studio.weather.services.LockScreenService;

import app.lockscreen.LockScreenController;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LockScreenReceiver extends BroadcastReceiver {

    private AudioManager audioManager;
    private TransparentOverlay deferredRunner;
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;

    private void handleDeferMode(Context context){
        ErrorLogger.log("onAudioFocusChange defer mode = " + audioManager.getMode() );
        switch (audioManager.getMode()) {
            default:
                break;
            case AudioManager.MODE_RINGTONE:
                // fall through
            case AudioManager.MODE_IN_CALL:
                LockScreenController.stopLockScreen(context);
                break;
        }
    }


    /**
     * Focus codes: -1 is loss, -2 is transient loss, -3 is loss with ducking, 1 is gain. All
     * except -2 dispatch the screen action.
     */
    private void onAudioFocusChange(Context context, String action,  int i) {
        if (i == -1) {
            dispatchScreenAction(context, action);
        } else if (i == -2) {
            // The audio mode is read 100 ms later on a new thread. A ringtone or in-call mode
            // stops the lock screen instead of showing it.
            ScheduledExecutorService deferExecutor = Executors.newSingleThreadScheduledExecutor();
            deferExecutor.schedule(() -> handleDeferMode(context), 100, TimeUnit.MILLISECONDS);
            deferExecutor.shutdown();
        } else if (i == -3) {
            ErrorLogger.log("onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
            dispatchScreenAction(context, action);
        } else if (i == 1) {
            dispatchScreenAction(context, action);
        }
    }


    private void startLockScreenService(Context context){
        try {
            Intent intent = new Intent(context, LockScreenService.class);
            ContextCompat.startForegroundService(context, intent);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }finally
        {
            // The overlay is removed whether or not the start succeeded, so it never stays on
            // screen.
            releaseDeferredRunner();
        }

    }
    private void retryShowLockScreen(Context context){
        showLockScreen(context);
    }

    private void releaseDeferredRunner(){
        if (deferredRunner != null) {
            deferredRunner.removeOverlay();
            deferredRunner = null;
        }
    }

    private void dispatchScreenAction(Context context, String action){
        // Screen off always prepares the lock screen. Screen on only refreshes a running service,
        // or starts one if none is running.
        if(action.equals(android.content.Intent.ACTION_SCREEN_OFF)){
            prepareLockScreen(context);
        }
        if(action.equals(android.content.Intent.ACTION_SCREEN_ON)){

            boolean isRunning = DateUtils.isServiceRunning(context, LockScreenService.class);
            if (isRunning) {
                Intent refreshIntent = new Intent("com.storevn.weatherRECEIVER_LOCK_SCREEN");
                refreshIntent.putExtra("action", "com.example.weather.REFRESH_WEATHER_ENTITY");
                LocalBroadcastManager.getInstance(context).sendBroadcast(refreshIntent);

            } else {
                prepareLockScreen(context);
            }
        }
    }

    // On Android 15+ a transparent overlay is shown first when the app may not start the service from the background
    private void prepareLockScreen(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && !BackgroundWindowHelper.canUseBackgroundWindow(context))
        {
            // The application context is used because the overlay and its retry callback can
            // outlive this broadcast.
            Context applicationContext = context.getApplicationContext();
            deferredRunner = new TransparentOverlay(applicationContext);
            deferredRunner.showOverlay();
            // The retry goes through showLockScreen, and deferredRunner is released in
            // startLockScreenService's finally.
            deferredRunner.setListener(() -> retryShowLockScreen(applicationContext));
        } else
        {
            showLockScreen(context);
        }
    }



    /**
     * The screen action runs at once when the focus is granted (Android calls the listener only on
     * later changes), and again from the focus callback.
     */
    public void requestAudioFocus(Context context, String action){
        if (focusChangeListener != null) audioManager.abandonAudioFocus(focusChangeListener);
        focusChangeListener = i -> LockScreenReceiver.this.onAudioFocusChange(context, action, i);
        if (audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
            dispatchScreenAction(context, action);
    }

    public void showLockScreen(Context context) {


        // Nothing happens if the service is already running or overlay permission is missing.
        if (!DateUtils.isServiceRunning(context, LockScreenService.class)) {
            PermissionHelper permissionHelper = PermissionHelper.getInstance();
             if (!permissionHelper.canDrawOverlays(context)) {
                return;
            }
            Handler handler = new Handler(Looper.getMainLooper());
            // The start is posted to the main looper because this can be reached from the focus
            // executor thread.
            handler.post(() -> startLockScreenService(context));
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        if (!UvIndexLevel.isEnabled(context)) return;

        if (intent.getAction() != null) {
            String action = intent.getAction();
            ErrorLogger.log("action: " + action);
            try {

                // audioManager must be set before requestAudioFocus, since handleDeferMode reads
                // it.
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (!AppPreferences.isLockScreenEnabled(context))
                {
                    LockScreenController.stopLockScreen(context);

                } else
                {

                    requestAudioFocus(context, action);

                }

            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }
    }
}
