/*
 * Loads the current wind speed, wind direction and pressure for an address and shows them on a
 * WindView card. setDataForViews(Address) reads the address's WeatherEntity from the database on
 * the io scheduler and passes it to applyWeatherEntity on the main thread. applyWeatherEntity
 * stores the entity and calls loadCurrently, which emits its Currently after a delay; the private
 * setDataForViews(Currently) then converts units and fills the view. weatherEntity is the state
 * both stages share, and each subscription goes into the inherited disposables.
 */
package com.studio.weather.ui.main.weather.subviews;

import common.ErrorLogger;

import app.weather.ui.WeatherMetricsDialog;
import app.weather.ui.WeatherMetric;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;

import com.github.ahmadnemati.wind.WindView;
import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.Currently;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.ui.dialogs.forecast_info.ForecastInfoType;

import app.scheduler.MainThreadScheduler;

import database.AppDatabase2;

import com.github.ahmadnemati.wind.enums.TrendType;

import app.preferences.AppPreferences;

import app.weather.util.WeatherUtils;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import app.weather.details.WeatherChartInfoListener;

import app.weather.cards.WeatherCard;

import io.reactivex.schedulers.Schedulers;

public class WindPressureSubView extends WeatherCard {

    @BindView(R.id.windView)
    WindView windView;

    @BindView(R.id.iv_wind_info)
    View ivInfoPressure;

    private final Context context;
    private WeatherMetricsDialog infoDialog;
    private Unbinder unbinder;

    /**
     * Null until applyWeatherEntity runs, and every later stage returns early while it is null.
     */
    private WeatherEntity weatherEntity;

    private WeatherChartInfoListener chartInfoListener;

    public WindPressureSubView(Context context) {
        super(context);
        this.context = context;
        onCreate();
    }

    private static void logError(Throwable error) {
        ErrorLogger.log(error.getMessage());
    }

    private void loadCurrently() {
        if (weatherEntity == null) return;

        // The create step runs on io because of subscribeOn, delay re-emits on RxJava's
        // computation scheduler, and observeOn then moves delivery to the main thread, where the
        // view is updated.
        Single.create(this::fetchCurrently)
                .delay(350, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new SingleObserver<Currently>() {
                    @Override
                    public void onSuccess(Currently currently) {
                        deliverCurrently(currently);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorLogger.log(e);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Adding it to the card's disposables lets that container cancel a
                        // still-pending delivery.
                        disposables.add(disposable);
                    }
                });
    }

    private void deliverCurrently(Currently currently) {
        setDataForViews(currently);
    }

    private void showInfoDialog(View view) {
        // A visible dialog blocks a second one from opening; otherwise a new dialog is built on
        // each click, replacing the old reference.
        if (infoDialog != null && infoDialog.isDialogShowing()) return;

        infoDialog = new WeatherMetricsDialog(getBaseActivity(), new WeatherMetric[]{
                WeatherMetric.PRESSURE,
                WeatherMetric.WIND_SPEED,
                WeatherMetric.WIND_DIRECTION
        });

        infoDialog.show();
    }

    private void showWeatherChartInfo(View view) {
        // Without a listener from setWeatherChartInfoListener the click does nothing.
        if (chartInfoListener != null) {
            chartInfoListener.showChartInfo(
                    ForecastInfoType.PRESSURE,
                    ForecastInfoType.WIND_SPEED,
                    ForecastInfoType.WIND_DIRECTION
            );
        }
    }

    private void fetchCurrently(final SingleEmitter<Currently> emitter) {
        Currently data = weatherEntity.getCurrently();
        // Emission is skipped when the subscriber has already been cancelled.
        if (emitter.isDisposed()) return;
        emitter.onSuccess(data);
    }

    private void fetchWeatherEntity(Address address, SingleEmitter<WeatherEntity> emitter) {
        // Single.create routes any exception from this lookup to onError, which logs only its
        // message through logError.
        WeatherEntity data = AppDatabase2.getInstance().getAddressRepository(context)
                .getWeatherEntityByAddress(address.getId());

        if (emitter.isDisposed()) return;
        emitter.onSuccess(data);
    }

    private void applyWeatherEntity(WeatherEntity entity) {
        weatherEntity = entity;
        loadCurrently();
    }

    public void refresh() {
        if (weatherEntity != null) {
            loadCurrently();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbind nulls windView and ivInfoPressure, and throws IllegalStateException if it runs a
        // second time.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check covers the view after unbind has cleared windView.
        if (windView != null)
            windView.animateBaroMeter();
    }

    @Override
    public void onResume() {
        if (windView != null)
            windView.start();
    }

    @Override
    public void onCreate() {

        View root = LayoutInflater.from(context).inflate(R.layout.weather_card_pressure, this, false);
        addView(root);


        // Must precede the listener setup below, because ivInfoPressure is only assigned by this
        // binding.
        unbinder = ButterKnife.bind(this, root);
        // When called from the constructor, weatherEntity is still null, so this returns without
        // loading.
        loadCurrently();

        ivInfoPressure.setOnClickListener(this::showInfoDialog);
        root.findViewById(R.id.iv_graph_info).setOnClickListener(this::showWeatherChartInfo);
    }

    @Override
    public void setDataForViews(Address address) {
        if (address == null) return;

        final Disposable d = Single
                .<WeatherEntity>create(emitter -> fetchWeatherEntity(address, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(this::applyWeatherEntity, WindPressureSubView::logError);
        disposables.add(d);
    }

    public void setWeatherChartInfoListener(WeatherChartInfoListener weatherChartInfoListener) {
        this.chartInfoListener = weatherChartInfoListener;
    }

    private void setDataForViews(Currently currently) {

        // The view is left untouched when no entity has been applied or it carries no current
        // data.
        if (weatherEntity == null || currently == null) return;

        String windSpeedUnit = " " + context.getString(R.string.speed_unit);
        // The default unit rounds the raw speed half up, so 11.5 becomes 12; Math.round on a
        // double returns a long, hence the cast. Any preference other than Kmh or Ms keeps this
        // value and the speed_unit label.
        int windSpeed = (int) Math.round(currently.getWindSpeed());

        if (AppPreferences.getWindSpeedUnit(context).equals("Kmh")) {
            // The converted value is rounded like the default unit, so 17.9 becomes 18.
            windSpeed = (int) Math.round(WeatherUtils.mphToKmh(currently.getWindSpeed()));
            windSpeedUnit = " " + context.getString(R.string.speed_unit_kmh);
        } else if (AppPreferences.getWindSpeedUnit(context).equals("Ms")) {
            windSpeed = (int) Math.round(WeatherUtils.mphToMs(currently.getWindSpeed()));
            windSpeedUnit = " " + context.getString(R.string.speed_unit_ms);
        }

        windView.setWindText(context.getString(R.string.wind));
        windView.setBarometerText(context.getString(R.string.pressure));

        windView.setWindDirectionText(" - " + WeatherUtils.getWindDirectionName(currently.getWindBearing(), getContext()));

        // hPa and mBar show the same rounded number because the units are equal. inHg stays an
        // unrounded float, since rounding 29.92 to 30 would hide most of the variation. An unknown
        // unit sets no pressure, yet its label is still set below.
        switch (AppPreferences.getPressureUnit(context)) {
            case "hPa":
                windView.setPressure(Math.round(currently.getPressure()));
                break;
            case "inHg":
                windView.setPressure((float) WeatherUtils.hpaToInHg(currently.getPressure()));
                break;
            case "mmHg":
                windView.setPressure(Math.round(WeatherUtils.hpaToMmHg(currently.getPressure())));
                break;
            case "mBar":
                windView.setPressure(Math.round(currently.getPressure()));
                break;
        }
        windView.setPressureUnit(" " + AppPreferences.getPressureUnit(context));
        windView.setWindSpeed(windSpeed);
        windView.setWindSpeedUnit(windSpeedUnit);
        // DOWN is set for every reading; no pressures are compared here.
        windView.setTrendType(TrendType.DOWN);
        windView.start();
    }
}
