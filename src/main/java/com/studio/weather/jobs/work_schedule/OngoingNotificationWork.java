/*
 * Keeps an ongoing weather notification alive through a periodic WorkManager job registered under
 * a single unique name. schedule cancels that job first and enqueues it again only while the
 * preference is on, so one call after a settings change can turn the job on or off. Each run
 * checks the same preference. When it is off, the job cancels itself. Otherwise it starts the
 * service if it is not running, or sends a refresh broadcast to the running one.
 */
package com.studio.weather.jobs.work_schedule;

import app.weather.util.DateUtils;
import common.ErrorLogger;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.preferences.AppPreferences;

import com.studio.weather.services.OngoingNotificationService;

import java.util.concurrent.TimeUnit;

/**
 * Periodic worker that restarts OngoingNotificationService when it is not running,
 * or refreshes it when it is.
 */
public class OngoingNotificationWork extends Worker {

    public OngoingNotificationWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Used by schedule before every enqueue and by doWork once the preference is off.
     */
    public static void cancel(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork("OngoingNotificationWork");
    }

    public static void schedule(Context context) {
        // Cancelling before the preference check means a disabled preference leaves no job behind,
        // because the enqueue below is then skipped.
        cancel(context);
        if (AppPreferences.isOngoingNotificationEnabled(context)) {
            // The 15-minute period is the smallest interval WorkManager accepts for periodic work.
            PeriodicWorkRequest worker = new PeriodicWorkRequest
                    .Builder(OngoingNotificationWork.class, 15, TimeUnit.MINUTES)
                    .build();
            // REPLACE keeps a single periodic entry under this name. The name must stay identical
            // to the one in cancel.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("OngoingNotificationWork", ExistingPeriodicWorkPolicy.REPLACE, worker);
        }
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        ErrorLogger.trace("OngoingNotificationWork");
        Context context = getApplicationContext();
        if (AppPreferences.isOngoingNotificationEnabled(context)) {
            // A stopped service is restarted, while a running one only gets a refresh broadcast,
            // so it is never started a second time from here.
            if (!DateUtils.isServiceRunning(context, OngoingNotificationService.class)) {
                OngoingNotificationService.startOnMainThread(context);
            } else {
                OngoingNotificationService.sendRefreshBroadcast(context);
            }
        } else {
            // Cancelling from inside the run stops later runs even when schedule was not called
            // after the preference changed.
            cancel(context);
        }
        return ListenableWorker.Result.success();
    }
}
