package utils;

import android.content.Context;

import common.ErrorLogger;

/**
 * The process's default uncaught-exception handler while the main screen exists: logs the crash,
 * then hands it to the handler that was in place before (the system's, which ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A new main screen replaces the handler of the previous one instead of stacking on it.
        if (current instanceof CrashHandler) {
            current = ((CrashHandler) current).previous;
        }
        previous = current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        ErrorLogger.error("Uncaught exception in " + thread.getName());
        ErrorLogger.logException(throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
