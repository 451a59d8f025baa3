package app.weather.util;

import c6.d_2;
import f6.b_2;
import common.ErrorLogger;

/**
 * Only errors are acted on, by logging them; subscription and completion are ignored.
 */
public class LogSubscriber implements d_2 {
    @Override
    public void onSubscribe(b_2 disposable) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable throwable) {
        ErrorLogger.logError(throwable);
    }
}
