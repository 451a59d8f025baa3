package com.studio.weather.receivers;

import app.weather.util.BackgroundWindowHelper;

import app.location2.TransparentOverlay;
import app.location2.DailyNewsManager;

import common.ErrorLogger;
import app.common.UvIndexLevel;
import app.weather.util.DateUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.studio.weather.services.WeatherNewsService;

public class ScreenStateReceiver extends BroadcastReceiver {

    private TransparentOverlay helper;

    private void showWeatherNews(Context context){
        postWeatherNewsStart(context);
    }

    private void startWeatherNewsService(Context context) {
        try {
            Intent intent = new Intent(context, WeatherNewsService.class);
            ContextCompat.startForegroundService(context, intent);
        } catch (Exception ignore) {} finally {
            if(helper != null){
                helper.removeOverlay();
                helper = null;
            }
        }
    }

    private void postWeatherNewsStart(Context context) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> startWeatherNewsService(context));
    }

    public void checkAndShowWeatherNews(Context context) {
        ErrorLogger.log("can Show Weather News: " +DailyNewsManager.shouldShowNewsNow(context));
        if (DailyNewsManager.shouldShowNewsNow(context)) {
            if (UvIndexLevel.isEnabled(context)) {
                if (!DateUtils.isServiceRunning(context, WeatherNewsService.class)) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && !BackgroundWindowHelper.canUseBackgroundWindow(context))
                    {
                        Context applicationContext = context.getApplicationContext();
                        // The overlay is kept in helper and removed in startWeatherNewsService's
                        // finally, whether the start succeeds or not.
                        helper = new TransparentOverlay(applicationContext);
                        helper.showOverlay();
                        helper.setListener(() -> showWeatherNews(applicationContext));
                    } else
                    {
                        postWeatherNewsStart(context);
                    }

                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!UvIndexLevel.isEnabled(context)) return;
        String action = intent.getAction();
        ErrorLogger.log("action: " + action);
        // Screen on, user present and user unlocked can all arrive for one unlock. The
        // running-service check prevents a second start.
        if(action != null
                && (action.equals(Intent.ACTION_SCREEN_ON) || action.equals(Intent.ACTION_USER_PRESENT) || action.equals(Intent.ACTION_USER_UNLOCKED))){
            checkAndShowWeatherNews(context);
        }

    }
}
