package v4;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Analytics events of the ad code: the category is the event, with its action and value. */
public final class AnalyticsTracker {
    private AnalyticsTracker() {
    }

    public static void trackEvent(Context context, String category, String action, int value) {
        if (context == null) {
            return;
        }
        try {
            Bundle params = new Bundle();
            params.putString("action", action);
            params.putLong("value", value);
            FirebaseAnalytics.getInstance(context).logEvent(category, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
