/*
 * Supplies a scheduler that runs tasks on the Android main thread. It is built lazily and routed
 * through RxAndroidPlugins hooks, so it can be replaced.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;

import io.reactivex.android.plugins.RxAndroidPlugins;

import java.util.concurrent.Callable;

public final class MainThreadScheduler {

    private static final Scheduler scheduler =
        RxAndroidPlugins.initMainThreadScheduler(new Callable<Scheduler>() {
            @Override public Scheduler call() {
                return MainSchedulerHolder.instance;
            }
        });

    public static Scheduler mainThread() {
        return RxAndroidPlugins.onMainThreadScheduler(scheduler);
    }

    private static final class MainSchedulerHolder {
        /**
         * Created on first use through the holder class; it posts synchronous messages to the main
         * looper.
         */
        static final Scheduler instance = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }
}
