package app.weather.util;

import d7.I_2;
import d7.a0_2;

public final class CoroutineContexts {

    public static final CoroutineContexts INSTANCE = new CoroutineContexts();

    private static final I_2 exceptionHandler;

    private static final I6.g_2 ioContext;
    private static final I6.g_2 defaultContext;

    private CoroutineContexts() {
    }

    static {
        final I_2.a_2 key = I_2.d;

        // Reports uncaught coroutine exceptions to Crashlytics.
        final class CrashReportingHandler extends I6.a_2 implements I_2 {
            public CrashReportingHandler(I_2.a_2 handlerKey) {
                super(handlerKey);
            }

            @Override
            public void g0(final I6.g_2 context, final Throwable e) {
                // Only the throwable is reported; the context argument is unused.
                com.google.firebase.crashlytics.a_2.b().e(e);
            }
        }

        // A single handler instance is built once when the class loads. Both contexts carry it,
        // and getExceptionHandler returns it.
        exceptionHandler = new CrashReportingHandler(key);

        I6.g_2 ioctx = a0_2.b();
        ioctx = ioctx.y0(exceptionHandler);
        ioContext = ioctx;

        I6.g_2 defctx = a0_2.c();
        defctx = defctx.y0(exceptionHandler);
        defaultContext = defctx;
    }

    public final I_2 getExceptionHandler() {
        return exceptionHandler;
    }

    public final I6.g_2 getIoContext() {
        return ioContext;
    }

    public final I6.g_2 getDefaultContext() {
        return defaultContext;
    }
}
