/*
 * Handler bound to the given looper. It holds its service only through a WeakReference, so the
 * handler by itself does not keep the service reachable.
 */
package app.services.base;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public final class ServiceHandler extends Handler {
    private final WeakReference<BaseWidgetService> serviceRef;

    public ServiceHandler(BaseWidgetService baseWidgetService, Looper looper) {
        super(looper);
        this.serviceRef = new WeakReference<>(baseWidgetService);
    }
}
