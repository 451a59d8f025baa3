/*
 * Presenter for a location's weather screen. Setting a location id loads, on an IO thread, the
 * address, a background resource and a UTC offset, then shows them on the view. Afterwards it
 * either shows stored daily forecasts or starts a 30-day forecast fetch. Background loads are
 * Single subscriptions delivered on the main thread and kept in the presenter's disposables. The
 * presenter passes itself to the fetcher as a TimeCallback, and both callback methods reload the
 * daily forecasts from the database. Results reach the view only while it is attached.
 */
package app.weather.mvp;

import com.studio.weather.R;
import android.content.Context;

import app.address.AddressRepository;
import app.api.TimeCallback;
import app.billing.PremiumManager;
import app.config.RemoteConfigManager2;
import database.AppDatabase2;
import app.location.WeatherDataFetcher;
import app.preferences.AppPreferences;
import app.ui.BasePresenter;
import app.weather.util.DateUtils;
import app.weather.util.WeatherFormatter;
import app.weather.util.WeatherUtils;

import kotlin.Triple;

import app.scheduler.MainThreadScheduler;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.PremiumFeatures;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.data.models.weather.WeatherEntity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The presenter used to update the forecast of a location.
 */
public class WeatherPresenter extends BasePresenter<WeatherView> implements TimeCallback {

    private final AddressRepository database;

    private final WeatherDataFetcher addressUpdater;
    private final Context context;

    /**
     * Set by setLocationId and read by the background loads when they run, not when they are
     * started.
     */
    private long locationId;

    /**
     * Held apart from the shared disposables so that a new daily load can dispose the previous
     * one.
     */
    private Disposable dailyDisposable;

    public WeatherPresenter(Context context) {
        this.context = context;
        database = AppDatabase2.getInstance().getAddressRepository(context);
        addressUpdater = new WeatherDataFetcher(context, this, database);
    }

    @Override
    public void onTimeChanged(String tag, long time) {
        subscribeDailyForecasts();
    }

    @Override
    public void onTimeSaved(String tag, long time) {
        subscribeDailyForecasts();
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
        loadAddressState();
    }

    private void loadDailyForecasts(SingleEmitter<List<DataDay>> emitter) {
        // The 30-day entity is preferred, and the address's regular weather entity is the
        // fallback.
        WeatherEntity entity = database.getThirtyDayWeatherEntity(locationId);
        if (entity == null) {
            entity = database.getWeatherEntityByAddress(locationId);
        }

        if (entity != null && entity.getDaily() != null
                && !DateUtils.isEmpty(entity.getDaily().getData())) {
            emitter.onSuccess(entity.getDaily().getData());
        } else {
            // Missing data is reported as an empty list rather than an error, so the view gets the
            // same call either way.
            emitter.onSuccess(new ArrayList<>());
        }
    }

    private void onDailyForecastsLoaded(List<DataDay> datumList) {
        if (isAttached()) {
            getView().dismissDialog();
            getView().showDailyForecasts(datumList);
        }
    }

    /**
     * An error is shown as an empty forecast list, after dismissing the progress dialog that
     * refreshAddress may have opened.
     */
    private void onDailyForecastsError(Throwable t) {
        if (isAttached()) {
            getView().dismissDialog();
            getView().showDailyForecasts(new ArrayList<>());
        }
    }

    private void loadAddressState() {
        Disposable disposable = Single.create(this::buildAddressState)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(this::onAddressStateLoaded, this::onAddressStateError);
        disposables.add(disposable);
    }

    private void refreshAddress() {
        // When the 30-day feature is premium-gated and the user is not premium, only stored
        // forecasts are shown. Otherwise a fetch starts for the stored coordinates.
        if (!PremiumManager.get(context).isPremium()
                && RemoteConfigManager2.obtain().isPremiumFeature(PremiumFeatures.DAILY_30_DAYS)) {
            subscribeDailyForecasts();
        } else {
            Address address = database.getAddress(locationId);
            // With no stored address, nothing is fetched and no dialog is shown.
            if (address != null) {
                getView().showProgressDialog();
                addressUpdater.loadForecast30Days(locationId, address.getLatitude(),
                        address.getLongitude());
            }
        }
    }

    private void subscribeDailyForecasts() {
        // Drop a still running load before starting a new one.
        if (dailyDisposable != null && !dailyDisposable.isDisposed()) {
            dailyDisposable.dispose();
        }
        dailyDisposable = Single.create(this::loadDailyForecasts)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(this::onDailyForecastsLoaded, this::onDailyForecastsError);
        disposables.add(dailyDisposable);
    }

    private void buildAddressState(SingleEmitter<Triple<Address, Integer, Integer>> emitter) {
        Address address = AppDatabase2.getInstance().getAddressRepository().getAddress(locationId);
        // Resource used when no weather data is available or the dark background is enabled.
        int color = R.drawable.bg_dark_default;
        // The device's raw zone offset, without daylight saving, is used when no weather entity is
        // stored.
        int utcOffset = TimeZone.getDefault().getRawOffset();
        if (address != null) {
            WeatherEntity weatherEntity = address.getWeatherEntity();
            if (weatherEntity != null) {
                utcOffset = weatherEntity.getOffsetMillis();
                if (!AppPreferences.isDarkBackgroundEnabled(context)) {
                    // The location's current hour is formatted with the entity offset and English
                    // digits so parseInt can read it; for example, "07" gives 7. The icon and that
                    // hour then pick the resource.
                    int hour = Integer.parseInt(WeatherUtils.formatDateWithLocale(weatherEntity.getCurrently()
                            .getTime(), utcOffset, "HH", Locale.ENGLISH));
                    color = WeatherFormatter.parseCompact(weatherEntity.getCurrently().getIcon(), hour);
                }
            }
        }

        // The address may be null here; the view accepts a null address.
        emitter.onSuccess(new Triple<>(address, color, utcOffset));
    }

    private void onAddressStateLoaded(Triple<Address, Integer, Integer> addressState) {
        if (isAttached()) {
            getView().showAddressWeather(addressState.getFirst(), addressState.getSecond(),
                    addressState.getThird());

            // The forecast refresh starts only after the address state is shown.
            refreshAddress();
        }
    }

    /**
     * A failed state load skips showing the address but still refreshes the forecasts.
     */
    private void onAddressStateError(Throwable t) {
        if (isAttached()) {
            refreshAddress();
        }
    }
}
