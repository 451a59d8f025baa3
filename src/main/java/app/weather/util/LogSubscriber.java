/*
 * A fire-and-forget CompletableObserver that ignores subscription and completion and sends any
 * error to ErrorLogger.
 */
package app.weather.util;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import common.ErrorLogger;

public class LogSubscriber implements CompletableObserver {
    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable throwable) {
        ErrorLogger.logError(throwable);
    }
}
