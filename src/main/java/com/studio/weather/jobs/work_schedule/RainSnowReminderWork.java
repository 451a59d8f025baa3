/*
 * Runs a periodic trigger every 30 minutes, only while a network connection is available, and
 * hands the actual rain and snow check to the one-time GetDataRainSnowWork. schedule replaces any
 * job of the same name, so repeated calls keep a single entry. It does not look at the preference
 * itself. Each run reads the preference instead and cancels the job once the alarm is disabled.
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

import com.studio.weather.jobs.works.GetDataRainSnowWork;

import java.util.concurrent.TimeUnit;

public class RainSnowReminderWork extends Worker {

    public RainSnowReminderWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static void cancel(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork("RainSnowReminderWork");
    }

    public static void schedule(Context context) {
        PeriodicWorkRequest worker = new PeriodicWorkRequest
                .Builder(RainSnowReminderWork.class, 30, TimeUnit.MINUTES)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        // This name must match the one in cancel, or cancel would not reach this job.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("RainSnowReminderWork", ExistingPeriodicWorkPolicy.REPLACE, worker);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        ErrorLogger.log("RainSnowReminderWork");
        Context context = getApplicationContext();
        // A separate one-time worker is enqueued and this run returns at once, so it never waits
        // for the fetch.
        if (AppPreferences.isRainSnowAlarmEnabled(context))
            GetDataRainSnowWork.enqueue(context);
        else
            cancel(context);
        return ListenableWorker.Result.success();
    }
}
