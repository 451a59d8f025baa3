/*
 * Shows precipitation for four parts of the day, each with a time label, an amount and a rain
 * icon. setDataForViews reads the address's WeatherEntity on an io thread and passes it to
 * onWeatherLoaded on the main thread. loadData then groups the hourly precipitation off the main
 * thread after a 300 ms delay, and showPrecipitation fills the views. Every subscription goes into
 * the inherited disposables. The info button opens a precipitation metrics dialog, and the info
 * container forwards clicks to an optional WeatherChartInfoListener.
 */
package app.weather.cards;

import database.AppDatabase2;

import common.ErrorLogger;

import app.preferences.AppPreferences;

import app.scheduler.MainThreadScheduler;

import com.studio.weather.R;

import app.weather.details.WeatherChartInfoListener;

import app.weather.ui.WeatherMetric;
import app.weather.ui.WeatherMetricsDialog;

import app.weather.util.WeatherUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;

import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.Currently;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.ui.dialogs.forecast_info.ForecastInfoType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Displays the precipitations for the first 4 parts of the day
 */

@SuppressLint("ViewConstructor")
public class PrecipitationCard extends WeatherCard {

    /**
     * Optional; container clicks do nothing while it is null.
     */
    private WeatherChartInfoListener weatherChartListener;
    /**
     * Kept so that a second tap while the dialog is showing does not open another.
     */
    private WeatherMetricsDialog precipitationDialog;
    /**
     * Set by onWeatherLoaded; loadData does nothing until it is non-null.
     */
    private WeatherEntity weather;
    private TextView timeLabel1;
    private TextView timeLabel2;
    private TextView timeLabel3;
    private TextView timeLabel4;
    private TextView precipValue1;
    private TextView precipValue2;
    private TextView precipValue3;
    private TextView precipValue4;
    private ImageView precipIcon1;
    private ImageView precipIcon2;
    private ImageView precipIcon3;
    private ImageView precipIcon4;
    private View rootView;
    /**
     * Captured in onCreate, which the constructor calls, so it is set before any loading or
     * display method runs.
     */
    private Context context;

    public PrecipitationCard(Context context) {
        super(context);
        onCreate();
    }

    /**
     * Runs on the main thread. The field must be stored first because loadData and fetchHourlyData
     * read it.
     */
    private void onWeatherLoaded(WeatherEntity weather) {
        this.weather = weather;
        loadData();
    }

    private static void logError(Throwable throwable) {
        ErrorLogger.logError(throwable.getMessage());
    }

    private void showPrecipitation(Currently currently, List<Double> hoursGroups) {
        final DecimalFormat hourlyFormat = new DecimalFormat("#0.0#");

        // The time is scaled by 1000 in long arithmetic before it is passed, so 3600 becomes
        // 3600000. Four labels are read, so the returned array needs at least four entries.
        String[] parts = WeatherUtils.getDayPartLabels(currently.getTime() * 1000L, weather.getOffsetMillis(), context);

        timeLabel1.setText(parts[0]);
        timeLabel2.setText(parts[1]);
        timeLabel3.setText(parts[2]);
        timeLabel4.setText(parts[3]);

        try {
            // An empty list, as when there is no hourly data, leaves amounts and icons unchanged
            // while the labels are still updated. A list with fewer than four entries throws at
            // the first missing index; the catch logs it and keeps the views already set.
            if (!hoursGroups.isEmpty()) {
                // Only the exact preference value "mm" selects millimetres; any other value shows
                // inches.
                if (AppPreferences.getPrecipitationUnit(context).equals("mm")) {
                    precipValue1.setText(String.format("%s %s", WeatherUtils.inchesToMmText(hoursGroups.get(0)), getContext().getString(R.string.precip_unit_mm)));
                    precipValue2.setText(String.format("%s %s", WeatherUtils.inchesToMmText(hoursGroups.get(1)), getContext().getString(R.string.precip_unit_mm)));
                    precipValue3.setText(String.format("%s %s", WeatherUtils.inchesToMmText(hoursGroups.get(2)), getContext().getString(R.string.precip_unit_mm)));
                    precipValue4.setText(String.format("%s %s", WeatherUtils.inchesToMmText(hoursGroups.get(3)), getContext().getString(R.string.precip_unit_mm)));
                } else {
                    // In inches the pattern keeps one or two decimals: 0.5 shows "0.5", 1.234
                    // shows "1.23" and 0 shows "0.0".
                    precipValue1.setText(String.format("%s %s", hourlyFormat.format(hoursGroups.get(0)), getContext().getString(R.string.precip_unit_in)));
                    precipValue2.setText(String.format("%s %s", hourlyFormat.format(hoursGroups.get(1)), getContext().getString(R.string.precip_unit_in)));
                    precipValue3.setText(String.format("%s %s", hourlyFormat.format(hoursGroups.get(2)), getContext().getString(R.string.precip_unit_in)));
                    precipValue4.setText(String.format("%s %s", hourlyFormat.format(hoursGroups.get(3)), getContext().getString(R.string.precip_unit_in)));
                }

                // Icons come from each group's value whatever the display unit.
                precipIcon1.setImageResource(WeatherUtils.getRainIconRes(hoursGroups.get(0)));
                precipIcon2.setImageResource(WeatherUtils.getRainIconRes(hoursGroups.get(1)));
                precipIcon3.setImageResource(WeatherUtils.getRainIconRes(hoursGroups.get(2)));
                precipIcon4.setImageResource(WeatherUtils.getRainIconRes(hoursGroups.get(3)));
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

    /**
     * Public so callers can reload, but it returns at once while no weather is loaded. The pair
     * reaches showPrecipitation on the main thread no sooner than 300 ms after subscription.
     */
    public void loadData() {
        if (weather == null) return;

        Single
                .create(this::fetchHourlyData)
                .delay(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new SingleObserver<Pair<Currently, List<Double>>>() {
                    @Override
                    public void onSuccess(Pair<Currently, List<Double>> pair) {
                        showPrecipitation(pair.first, pair.second);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the views keep their previous content.
                        ErrorLogger.logError(e);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Stored with the inherited disposables, next to the subscription from
                        // setDataForViews.
                        disposables.add(disposable);
                    }

                });
    }

    @Override
    public void onCreate() {
        // showPrecipitation and fetchAddressWeather read context, so it is captured before
        // anything else.
        context = getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, then added explicitly as this card's child.
        rootView = inflater.inflate(R.layout.card_weather_sections, this, false);
        addView(rootView);
        initViews();
    }

    /**
     * sets the address and loads its weather details then set the data for the views
     */
    @Override
    public void setDataForViews(Address address) {
        // A null address does nothing, and any earlier weather stays in place.
        if (null != address) {
            Disposable disposable = Single.<WeatherEntity>create(emitter -> fetchAddressWeather(address, emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(MainThreadScheduler.mainThread())
                    .subscribe(this::onWeatherLoaded, PrecipitationCard::logError);
            disposables.add(disposable);
        }
    }

    public void setWeatherChartInfoListener(WeatherChartInfoListener listener) {
        this.weatherChartListener = listener;
    }

    protected void initViews() {
        timeLabel1 = rootView.findViewById(R.id.timeLabel1);
        timeLabel2 = rootView.findViewById(R.id.timeLabel2);
        timeLabel3 = rootView.findViewById(R.id.timeLabel3);
        timeLabel4 = rootView.findViewById(R.id.timeLabel4);
        precipValue1 = rootView.findViewById(R.id.precipitationValue1);
        precipValue2 = rootView.findViewById(R.id.precipitationValue2);
        precipValue3 = rootView.findViewById(R.id.precipitationValue3);
        precipValue4 = rootView.findViewById(R.id.precipitationValue4);
        precipIcon1 = rootView.findViewById(R.id.precipitationIcon1);
        precipIcon2 = rootView.findViewById(R.id.precipitationIcon2);
        precipIcon3 = rootView.findViewById(R.id.precipitationIcon3);
        precipIcon4 = rootView.findViewById(R.id.precipitationIcon4);

        ImageView weatherSectionsInfoButton = rootView.findViewById(R.id.weatherSectionsInfoButton);
        // The two click targets differ: the button opens the metrics dialog, and the container
        // notifies the chart-info listener.
        weatherSectionsInfoButton.setOnClickListener(view -> openPrecipitationDialog(view));

        rootView.findViewById(R.id.weatherSectionsInfoContainer)
                .setOnClickListener(view -> {
                    showWeatherChartInfo(view);
                });

    }

    private void openPrecipitationDialog(View view) {
        // A new dialog is built only when none exists or the last one is no longer showing.
        if (precipitationDialog != null && precipitationDialog.isDialogShowing()) {
            return;
        }
        precipitationDialog = new WeatherMetricsDialog(getBaseActivity(), new WeatherMetric[]{WeatherMetric.PRECIPITATION});
        precipitationDialog.show();
    }

    private void showWeatherChartInfo(View view) {
        if (weatherChartListener != null) {
            weatherChartListener.onInfoClick(ForecastInfoType.PRECIPITATION);
        }
    }

    /**
     * Runs on an io thread and reads weather directly. Without hourly data the list stays empty,
     * which showPrecipitation treats as nothing to show.
     */
    private void fetchHourlyData(SingleEmitter<Pair<Currently, List<Double>>> emitter) {
        Currently currently = weather.getCurrently();
        List<Double> hoursGroups = new ArrayList<>();
        if (weather.getHourly() != null) {
            hoursGroups = WeatherUtils.getPrecipIntensityGroups(weather.getHourly().getData());
        }
        // Nothing is emitted once the subscriber has disposed.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(new Pair<>(currently, hoursGroups));
        }
    }

    private void fetchAddressWeather(Address address, SingleEmitter<WeatherEntity> emitter) {
        // Database read on the io thread. In RxJava 2 a null result given to onSuccess arrives as
        // an error at logError rather than at onWeatherLoaded.
        WeatherEntity weather = AppDatabase2.getInstance().getAddressRepository(context).getWeatherEntityByAddress(address.getId());
        if (!emitter.isDisposed()) {
            emitter.onSuccess(weather);
        }
    }
}
