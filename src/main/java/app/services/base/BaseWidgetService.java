/*
 * Base for widget services that gives each instance two coroutine scopes and a background message
 * thread, all torn down in onDestroy. Both scopes share one SupervisorJob and the same exception
 * handler, so cancelling that job ends work launched in either. onCreate starts a HandlerThread
 * named after the concrete class and binds a ServiceHandler to its looper. onDestroy relies on
 * onCreate having run, since it dereferences both without null checks.
 */
package app.services.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.studio.weather.services.WidgetsControllerService;

import app.weather.util.CoroutineContexts;
import app.notification.LanguageManager;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import common.ErrorLogger;

public abstract class BaseWidgetService extends Service {

    /**
     * Supervisor job: a failing child does not cancel its siblings, but cancelling the job itself
     * cancels every coroutine in both scopes.
     */
    private final CompletableJob job = SupervisorKt.SupervisorJob(null);
    private final CoroutineScope mainScope;
    private final CoroutineScope ioScope;
    public HandlerThread handlerThread;
    public ServiceHandler serviceHandler;

    public BaseWidgetService() {
        super();
        CoroutineContext coroutineContext = Dispatchers.getDefault().plus(job);
        CoroutineContexts coroutineContexts = CoroutineContexts.INSTANCE;
        // Runs on Dispatchers.Default, not on the Android main thread, whatever the getter name
        // suggests.
        mainScope = CoroutineScopeKt.CoroutineScope(coroutineContext.plus(coroutineContexts.getExceptionHandler()));
        ioScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(job).plus(coroutineContexts.getExceptionHandler()));
    }

    public final CoroutineScope getMainScope() {
        return mainScope;
    }

    public final ServiceHandler getServiceHandler() {
        return serviceHandler;
    }

    public final HandlerThread getServiceHandlerThread() {
        return handlerThread;
    }

    public final CoroutineScope getIoScope() {
        return ioScope;
    }

    public final void setServiceHandler(ServiceHandler serviceHandler) {
        this.serviceHandler = serviceHandler;
    }

    public final void setServiceHandlerThread(HandlerThread handlerThread) {
        this.handlerThread = handlerThread;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(LanguageManager.wrapContext(context));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ErrorLogger.log("\n-----\n" + getClass().getSimpleName() + " - onCreate\n-----");
        String simpleName = getClass().getSimpleName();
        setServiceHandlerThread(new HandlerThread(simpleName));
        // The thread must be started before getLooper is called, because HandlerThread.getLooper
        // returns null for a thread that is not alive.
        getServiceHandlerThread().start();
        Looper looper = getServiceHandlerThread().getLooper();
        setServiceHandler(new ServiceHandler(this, looper));
    }

    @Override
    public void onDestroy() {
        // Pending messages are dropped first, so quitSafely has nothing left to drain. The job is
        // cancelled before super.onDestroy runs.
        getServiceHandler().removeCallbacksAndMessages(null);
        getServiceHandlerThread().quitSafely();
        this.job.cancel(null);
        ErrorLogger.log("\n-----\n" + getClass().getSimpleName() + " - onDestroy\n-----");
        super.onDestroy();
    }

    public final void stopWidgetService() {
        WidgetsControllerService.sendRefreshBroadcast(this);
        // From API 24 stopForeground takes int flags, where 1 removes the notification. Older
        // levels use the boolean form, which has the same effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(1);
        } else {
            stopForeground(true);
        }
        stopSelf();
    }
}
