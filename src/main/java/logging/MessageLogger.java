package logging;

import common.ErrorLogger;

/** Log lines of the address lookup, written through the app's logger. */
public final class MessageLogger {
    private MessageLogger() {
    }

    public static void log(String message) {
        ErrorLogger.log(message);
    }
}
