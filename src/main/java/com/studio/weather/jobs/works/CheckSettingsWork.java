/*
 * Runs a one-time background job that reapplies the app settings through
 * BaseApplication.applySettings, using the application context.
 */
package com.studio.weather.jobs.works;

import common.ErrorLogger;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.blankj.utilcode.util.LogUtils;
import com.studio.weather.BaseApplication;

public class CheckSettingsWork extends Worker {
    /**
     * Holds the application context taken in the constructor. doWork falls back to
     * getApplicationContext if it is null.
     */
    private Context appContext;

    public CheckSettingsWork(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
        this.appContext = appContext.getApplicationContext();
    }

    /**
     * Any exception while building or enqueuing is logged and swallowed, so callers never see a
     * failure and get no handle on the request.
     */
    public static void enqueue(Context context) {
        try {
            OneTimeWorkRequest syncWorkRequest =
                    new OneTimeWorkRequest.Builder(CheckSettingsWork.class)
                            .build();
            WorkManager.getInstance(context).enqueue(syncWorkRequest);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        LogUtils.e("CheckSettingsWork - doWork");

        if (appContext == null) {
            appContext = getApplicationContext();
        }
        BaseApplication.applySettings(appContext);
        // The run always reports success. Anything applySettings does not throw is not reflected
        // in the result.
        return ListenableWorker.Result.success();
    }

}
