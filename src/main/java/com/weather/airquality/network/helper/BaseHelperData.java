package com.weather.airquality.network.helper;

import android.content.Context;

import com.weather.airquality.network.DataManager;
import com.weather.airquality.network.callback.GetDataListener;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Common state of the module's request helpers: the context, the disposables their requests are
 * added to, and the data manager that makes the calls.
 */
public abstract class BaseHelperData<T> {
    protected final Context context;
    protected final CompositeDisposable compositeDisposable;
    protected final GetDataListener<T> listener;
    protected DataManager dataManager;

    public BaseHelperData(Context context, CompositeDisposable compositeDisposable, GetDataListener<T> listener, DataManager dataManager) {
        this.context = context;
        this.compositeDisposable = compositeDisposable;
        this.listener = listener;
        this.dataManager = dataManager;
    }
}
