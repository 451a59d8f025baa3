package logging;

import android.util.Log;

/** Lifecycle tracing. */
public final class DebugLog {
    private static final String TAG = "Weather";

    private DebugLog() {
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
