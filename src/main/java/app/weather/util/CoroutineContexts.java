/*
 * Builds two shared coroutine contexts, one on the IO dispatcher and one on the Main dispatcher.
 * Both carry the same exception handler, which records uncaught coroutine exceptions with Firebase
 * Crashlytics. Everything is created once in the static initializer and is read through the
 * getters or the shorter io() and main() aliases.
 */
package app.weather.util;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.Dispatchers;

public final class CoroutineContexts {

    public static final CoroutineContexts INSTANCE = new CoroutineContexts();

    public static final CoroutineExceptionHandler exceptionHandler;

    public static final CoroutineContext ioContext;
    /**
     * Despite its name, this context wraps Dispatchers.Main, so work launched with it runs on the
     * main thread.
     */
    public static final CoroutineContext defaultContext;

    private CoroutineContexts() {
    }

    static {
        final CoroutineExceptionHandler.Key key = CoroutineExceptionHandler.Key;

        // Reports uncaught coroutine exceptions to Crashlytics.
        final class CrashReportingHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
            public CrashReportingHandler(CoroutineExceptionHandler.Key handlerKey) {
                // Registering under CoroutineExceptionHandler.Key is what lets coroutines find
                // this element as their exception handler in a context.
                super(handlerKey);
            }

            @Override
            public void handleException(final CoroutineContext context, final Throwable e) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        exceptionHandler = new CrashReportingHandler(key);

        CoroutineContext ioctx = Dispatchers.getIO();
        // plus() returns a new context and leaves the receiver unchanged, so its result has to be
        // reassigned.
        ioctx = ioctx.plus(exceptionHandler);
        ioContext = ioctx;

        CoroutineContext defctx = Dispatchers.getMain();
        defctx = defctx.plus(exceptionHandler);
        defaultContext = defctx;
    }

    public static CoroutineExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public static CoroutineContext getIoContext() {
        return ioContext;
    }

    public static CoroutineContext getDefaultContext() {
        return defaultContext;
    }

    public static CoroutineContext io() {
        return ioContext;
    }

    public static CoroutineContext main() {
        return defaultContext;
    }
}
