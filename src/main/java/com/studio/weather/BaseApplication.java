package com.studio.weather;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.view.WindowCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.location2.DailyNewsManager;
import app.notification.SettingsApplier;
import v4.AdManager;

/**
 * The application: holds the Volley queue the app's requests go through and the process-wide
 * hooks the screens and workers call.
 */
public class BaseApplication extends AbsLifeCycleApplication {
    private static final String DEFAULT_TAG = "BaseApplication";
    private static BaseApplication instance;
    private static final StatusBarStyler STATUS_BAR_STYLER = new StatusBarStyler();

    private RequestQueue requestQueue;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DailyNewsManager.registerScreenReceiver(this);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag);
        getRequestQueue().add(request);
    }

    /** Remote config arrived: the ad ids and switches it holds go to the ad manager. */
    public static void configAdvertisement(BaseApplication application) {
        AdManager.getInstance().init(application, null);
    }

    public static void configAdvertisementOnSdkInit(Context context) {
        AdManager.getInstance().init((Application) context.getApplicationContext(), null);
    }

    public static void initMobileAds(Application application) {
        AdManager.getInstance().init(application, null);
    }

    public static void onMainActivityCreated(Context context) {
        AdManager.getInstance().init((Application) context.getApplicationContext(), null);
        applySettings(context.getApplicationContext());
    }

    /** Arms or removes the alarms, works and notifications the settings ask for. */
    public static void applySettings(Context context) {
        SettingsApplier.applySettings(context);
    }

    public static void startOngoingNotification(Context context) {
        SettingsApplier.startOngoingNotification(context);
    }

    public static StatusBarStyler statusBarStyler() {
        return STATUS_BAR_STYLER;
    }

    /** Light status-bar icons over the app's weather backgrounds. */
    public static final class StatusBarStyler {
        public void applyStyle(Activity activity, boolean hasFocus) {
            if (hasFocus) {
                WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView())
                        .setAppearanceLightStatusBars(false);
            }
        }
    }
}
