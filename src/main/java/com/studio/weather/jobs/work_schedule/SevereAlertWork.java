/*
 * Runs a periodic trigger every 30 minutes, only while connected, and enqueues the one-time
 * GetDataSevereAlertsWork that fetches and posts alerts. Because REPLACE is used under one unique
 * name, calling schedule again swaps the request rather than adding a second job. The preference
 * is checked only when a run starts, and the job cancels itself once severe alerts are turned off.
 */
package com.studio.weather.jobs.work_schedule;

import common.ErrorLogger;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.preferences.AppPreferences;

import com.studio.weather.jobs.works.GetDataSevereAlertsWork;

import java.util.concurrent.TimeUnit;

public class SevereAlertWork extends Worker {

    public SevereAlertWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static void cancel(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork("SevereAlertWork");
    }

    public static void schedule(Context context) {
        PeriodicWorkRequest worker = new PeriodicWorkRequest
                .Builder(SevereAlertWork.class, 30, TimeUnit.MINUTES)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        // This name must stay identical to the one in cancel.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("SevereAlertWork", ExistingPeriodicWorkPolicy.REPLACE, worker);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        ErrorLogger.log("SevereAlertWork");
        Context context = getApplicationContext();
        // The fetch runs in its own worker, so this run finishes immediately whatever the fetch
        // later does.
        if (AppPreferences.isSevereAlertsEnabled(context))
            GetDataSevereAlertsWork.enqueue(context);
        else
            cancel(context);
        return ListenableWorker.Result.success();
    }
}
