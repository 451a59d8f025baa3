package com.studio.weather.jobs.works;

import database.AppDatabase2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.blankj.utilcode.util.LogUtils;

/**
 * Opens the shared database, then blocks in doWork until finishUpdate clears running.
 */
public class UpdateDataWork extends Worker {
    private Context appContext;
    private AppDatabase2 repository;
    /**
     * volatile so the wait loop in doWork sees a write made from another thread.
     */
    private volatile boolean running = false;
    private int counter = 0;

    public UpdateDataWork(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
        this.appContext = appContext.getApplicationContext();
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        LogUtils.e("UpdateDataWork - doWork");
        if (appContext == null) {
            appContext = getApplicationContext();
        }
        // If init throws, or the data source is absent, the method returns before running is set
        // and never reaches the wait loop.
        try {
            AppDatabase2.getInstance().init(appContext);
            repository = AppDatabase2.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return ListenableWorker.Result.failure();
        }

        if (repository.getDataSource() == null) {
            return ListenableWorker.Result.failure();
        }
        running = true;
        finishUpdate();
        while (running) {
            // Wait until all data is fetched before returning
        }
        return ListenableWorker.Result.success();
    }

    private void finishUpdate() {
        // Nothing is fetched in the background, so the update is done at once and the wait ends.
        running = false;
    }
}
