/*
 * Loads hourly weather for one address and time from the local store and pushes it to the attached
 * view, with a remote fetch as fallback. reloadWeather reads the cached entry on an io thread. On
 * the main thread it shows that entry when its language matches the setting and it is under an
 * hour old. Otherwise it deletes that cached entry and asks the fetcher; the fetcher's
 * onTimeChanged callback then reloads without refresh, so the cycle stops. locationId and
 * updateTime carry the current request between these steps, and loadCurrentWeather is a separate
 * path for the address's current forecast.
 */
package app.forecast;

import database.AppDatabase2;

import app.weather.util.DateUtils;
import common.ErrorLogger;

import app.address.AddressRepository;
import app.api.TimeCallback;
import app.location.WeatherDataFetcher;
import app.preferences.AppPreferences;
import app.scheduler.MainThreadScheduler;
import app.ui.BasePresenter;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.DataHour;
import com.studio.weather.data.models.weather.WeatherEntity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import io.reactivex.disposables.Disposable;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

public class WeatherPresenter extends BasePresenter<HourlyView> implements TimeCallback {

    private final Context context;

    private final AddressRepository store;

    /**
     * Reports back through this presenter's TimeCallback methods, and is handed the presenter's
     * disposables, to which every subscription here is also added.
     */
    private final WeatherDataFetcher client;

    /**
     * Set by loadWeather and read later by refreshAddress and onTimeChanged, so those steps act on
     * the most recent request.
     */
    private long locationId;

    private long updateTime;

    public WeatherPresenter(Context context) {
        this.context = context;
        AppDatabase2 db = AppDatabase2.getInstance();
        store = db.getAddressRepository(context);
        client = new WeatherDataFetcher(context, this);
        client.setDisposables(disposables);
    }

    private void loadCachedAddress(SingleEmitter<Address> emitter) {
        Address address = store.getAddress(locationId);
        // Clears the cached hourly entry for this request before fetching, so the next read does
        // not return the old data.
        store.deleteHourlyByTimeWeather(locationId, updateTime);
        emitter.onSuccess(address);
    }

    private void requestRemoteUpdate(Address address) {
        // The view may have detached during the io read; no fetch is started then.
        if (isAttached()) {
            client.fetchHourlyByTime(
                locationId, address.getLatitude(), address.getLongitude(), updateTime
            );
        }
    }

    private void onLoadError(Throwable throwable) {
        ErrorLogger.log(throwable.getCause());
        if (isAttached()) {
            getView().showError();
        }
    }

    private void loadAddressAndWeather(
        long addressId, long timestamp, SingleEmitter<Pair<Address, WeatherEntity>> emitter
    ) {
        Address address = store.getAddress(addressId);
        WeatherEntity weather = store.findHourlyByTimeEntity(addressId, timestamp);
        emitter.onSuccess(new Pair<>(address, weather));
    }

    private void onWeatherLoaded(boolean refresh, Pair<Address, WeatherEntity> pair) {
        if (!isAttached()) {
            return;
        }
        Address address = pair.first;
        WeatherEntity weatherEntity = pair.second;
        // The header is shown whenever both rows exist, even when the hourly data is then fetched
        // again.
        if (address != null && weatherEntity != null) {
            getView().showCurrent(
                address,
                weatherEntity.getOffsetMillis(),
                weatherEntity.getCurrently().getIcon()
            );
        }
        // Cached data counts only if its language matches the current setting and isStale says it
        // is fresh; e.g. data updated 59 minutes ago is shown, and data updated 60 minutes ago is
        // not.
        if (weatherEntity != null
                && TextUtils.equals(weatherEntity.getLanguage(), AppPreferences.getWeatherLanguage(context))
                && !isStale(weatherEntity.getUpdated())) {
            getView().showHourly(weatherEntity.getHourly().getData());
        } else if (refresh) {
            refreshAddress();
        }
    }

    private void onWeatherError(boolean refresh, Throwable throwable) {
        ErrorLogger.log(throwable.getCause());
        // A failed read still tries a remote fetch when refresh is on; without refresh the view
        // shows the error.
        if (refresh) {
            refreshAddress();
        } else if (isAttached()) {
            getView().showError();
        }
    }

    private void loadAddressAndCurrent(long addressId, SingleEmitter<Pair<Address, WeatherEntity>> emitter) {
        Address address = store.getAddress(addressId);
        WeatherEntity weather = store.getWeatherEntityByAddress(addressId);
        emitter.onSuccess(new Pair<>(address, weather));
    }

    private void onCurrentLoaded(Pair<Address, WeatherEntity> weather) {
        if (isAttached()) {
            Address address = weather.first;
            WeatherEntity entity = weather.second;
            getView().showCurrent(address, entity.getOffsetMillis(), entity.getCurrently().getIcon());
            List<DataHour> hours = entity.getHourly().getData();
            // Drops the first hour of the list before showing it; an empty list is passed on
            // unchanged.
            if (!DateUtils.isEmpty(hours)) {
                hours.remove(0);
            }
            getView().showHourly(hours);
        }
    }

    private void onCurrentError(Throwable throwable) {
        ErrorLogger.log(throwable.getCause());
        // This path reports failure as a toast, not through the view, and does so even when the
        // view is detached.
        DateUtils.showToast(context, R.string.toast_weather_error);
    }

    // Data updated one hour ago or earlier counts as stale.
    private boolean isStale(long timestamp) {
        return System.currentTimeMillis() - timestamp >= 3600000L;
    }

    private void refreshAddress() {
        Disposable disposable = Single
            .<Address>create(emitter -> loadCachedAddress(emitter))
            .subscribeOn(Schedulers.io())
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(address -> requestRemoteUpdate(address), t -> onLoadError(t));
        disposables.add(disposable);
    }

    private void loadWeather(long locationId, long updateTime, boolean refresh) {
        this.updateTime = updateTime;
        this.locationId = locationId;
        Disposable disposable = Single
            .<Pair<Address, WeatherEntity>>create(e -> loadAddressAndWeather(locationId, updateTime, e))
            .subscribeOn(Schedulers.io())
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(pair -> onWeatherLoaded(refresh, pair), t -> onWeatherError(refresh, t));
        disposables.add(disposable);
    }

    @Override
    public void onTimeChanged(String address, long addressId) {
        if (isAttached()) {
            // Reloads with the stored time and refresh off, after the fetcher has updated the
            // cache.
            loadWeather(addressId, updateTime, false);
        }
    }

    @Override
    public void onTimeSaved(String address, long addressId) {
        if (isAttached()) {
            getView().showError();
        }
    }

    /**
     * Entry point for the hourly screen: refresh is on, so missing, stale or other-language data
     * triggers one remote fetch.
     */
    public void reloadWeather(long addressId, long timestamp) {
        loadWeather(addressId, timestamp, true);
    }

    /**
     * Reads the address's stored forecast, not one keyed by time, and shows current conditions
     * plus its hourly list.
     */
    public void loadCurrentWeather(long addressId) {
        Disposable disposable = Single
            .<Pair<Address, WeatherEntity>>create(emitter -> loadAddressAndCurrent(addressId, emitter))
            .subscribeOn(Schedulers.io())
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(pair -> onCurrentLoaded(pair), t -> onCurrentError(t));
        disposables.add(disposable);
    }
}
