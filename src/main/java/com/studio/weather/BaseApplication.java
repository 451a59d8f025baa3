package com.studio.weather;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.view.WindowCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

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
