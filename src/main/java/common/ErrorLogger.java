package common;

import android.util.Log;

/**
 * The app's log: one tag, a level per method. The callers' several names for a level all write
 * to it; nothing is sent anywhere.
 */
public final class ErrorLogger {
    private static final String TAG = "Weather";

    private ErrorLogger() {
    }

    public static void log(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logDebug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logIt(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void trace(Object message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void info(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logInfo(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logMessage(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logAction(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logDetails(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logReason(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warn(Object message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void logWarning(Object message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(Object message) {
        if (message instanceof Throwable) {
            Log.e(TAG, String.valueOf(message), (Throwable) message);
        } else {
            Log.e(TAG, String.valueOf(message));
        }
    }

    public static void logError(Object message) {
        error(message);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void logThrowable(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
