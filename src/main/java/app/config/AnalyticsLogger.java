/*
 * Sends named events to Firebase Analytics, attaching an optional extra string under
 * "extra_value". Events are dropped while no BaseApplication instance exists, and any exception is
 * printed rather than thrown.
 */
package app.config;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.studio.weather.BaseApplication;

public class AnalyticsLogger {

    public static void logEvent(String event) {
        logEventWithExtra(event, null);
    }

    public static void logEvent(String event, String extra) {
        logEventWithExtra(event, extra);
    }

    /**
     * A null extra sends the event with a null bundle, so no parameters are attached.
     */
    public static void logEventWithExtra(String event, String extra) {
        try {
            if (BaseApplication.getInstance() != null) {
                Bundle bundle = null;
                if (extra != null) {
                    bundle = new Bundle();
                    bundle.putString("extra_value", extra);
                }
                FirebaseAnalytics.getInstance(BaseApplication.getInstance()).logEvent(event, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
