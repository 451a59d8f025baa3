/*
 * Shows the current weather details for one address in a card: ozone, UV index, humidity, cloud
 * cover, visibility, rain probability, an icon and the hourly and daily summaries. setDataForViews
 * reads a WeatherEntity from the database on the io scheduler and stores it on the main thread.
 * loadWeatherDetails then builds a result array off the main thread after a 250 ms delay, and
 * updateDetails writes it into the views. Info icons open a metrics dialog, and row taps pass a
 * forecast type to the optional chart listener. highlightWarning makes one row blink until a timed
 * reset, and release stops the blink, unbinds the views and detaches the card.
 */
package com.studio.weather.ui.main.weather.subviews;

import database.AppDatabase2;

import app.weather.util.WeatherFormatter;
import app.weather.util.WeatherUtils;

import common.ErrorLogger;

import app.preferences.AppPreferences;

import app.weather.details.WeatherChartInfoListener;

import app.weather.ui.WeatherMetric;
import app.weather.ui.WeatherMetricsDialog;

import app.weather.cards.WeatherCard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.Currently;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.ui.dialogs.forecast_info.ForecastInfoType;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import weather.warning.WarningType;

@SuppressLint("ViewConstructor,NonConstantResourceId")
public class DetailsSubView extends WeatherCard {
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and set back to null by
     * unbinder.unbind in release, so they must not be read before binding or after release.
     */
    @BindView(R.id.ivThumbnailDetails)
    ImageView ivThumbnailDetails;

    @BindView(R.id.tvRainProbabilityDetails)
    TextView tvRainProbabilityDetails;
    @BindView(R.id.tvHumidityDetails)
    TextView tvHumidityDetails;
    @BindView(R.id.tvCloudCoverDetails)
    TextView tvCloudCoverDetails;
    @BindView(R.id.tvOzoneDetails)
    TextView tvOzoneDetails;
    @BindView(R.id.tvUVIndex)
    TextView tvUVIndex;
    @BindView(R.id.line_summary_details)
    ImageView lineSummaryDetails;
    @BindView(R.id.tvSummaryDetails)
    TextView tvSummaryDetails;
    @BindView(R.id.tvVisibilityDetails)
    TextView tvVisibilityDetails;
    @BindView(R.id.iv_info_rain_probability)
    View ivInfoRainProbability;
    @BindView(R.id.iv_info_humidity)
    View ivInfoHumidity;
    @BindView(R.id.iv_info_cloud_cover)
    View ivInfoCloudCover;
    @BindView(R.id.iv_info_visibility)
    View ivInfoVisibility;
    @BindView(R.id.iv_info_ozone)
    View ivInfoOzone;
    @BindView(R.id.iv_info_uv_index)
    View ivInfoUvIndex;
    @BindView(R.id.llRainProbability)
    View llRainProbability;
    @BindView(R.id.llHumidity)
    View llHumidity;
    @BindView(R.id.llUvIndex)
    View llUvIndex;
    @BindView(R.id.llCloudCover)
    View llCloudCover;
    @BindView(R.id.llVisibility)
    View llVisibility;
    @BindView(R.id.llOzone)
    View llOzone;
    /**
     * Stays null until the first database load finishes. loadWeatherDetails returns early while it
     * is null, so the call from the constructor's onCreate renders nothing.
     */
    private WeatherEntity weatherEntity;
    private final Context context;
    private Unbinder unbinder;
    /**
     * The blink currently posted. It reposts itself, so it keeps running until cancelHighlight
     * removes it.
     */
    private Runnable highlightRunnable;
    /**
     * A single stored instance so that removeCallbacks can match the posted reset. A new method
     * reference for each post would never match and could not be removed.
     */
    private final Runnable resetHighlightRunnable = this::clearHighlight;
    /**
     * Kept so that a second tap does not open another dialog while this one is still showing.
     */
    private WeatherMetricsDialog metricsDialog;
    /**
     * Optional. While it is null, the row taps that should open a chart do nothing.
     */
    private WeatherChartInfoListener chartInfoListener;

    /**
     * The context must be stored before onCreate runs, because onCreate inflates the layout with
     * it.
     */
    public DetailsSubView(Context context) {
        super(context);
        this.context = context;
        onCreate();
    }

    /**
     * Removes the pending blink and its pending reset and forgets the blink, so a new highlight
     * never runs alongside an older one.
     */
    private void cancelHighlight() {
        if (highlightRunnable != null) {
            removeCallbacks(highlightRunnable);
        }
        removeCallbacks(resetHighlightRunnable);
        highlightRunnable = null;
    }

    /**
     * Each run flips the row between the highlight drawable and no background, then reposts itself
     * 200 ms later. A row that starts with no background is therefore switched on by the first
     * run.
     */
    private Runnable createHighlightRunnable(final View view) {
        return new Runnable() {
            @Override
            public void run() {
                if (view.getBackground() == null) {
                    view.setBackgroundResource(R.drawable.bg_highlight_row);
                } else {
                    view.setBackground(null);
                }
                postDelayed(this, 200);
            }
        };
    }

    /**
     * Resets only these three rows because highlightWarning can pick only these. Clearing the
     * backgrounds matters when the blink stops while a row is in its highlighted state.
     */
    private void clearHighlight() {
        cancelHighlight();
        llRainProbability.setBackground(null);
        llHumidity.setBackground(null);
        llUvIndex.setBackground(null);
    }

    /**
     * Runs on the io thread. It packs the current conditions, the hourly summary ("" when there is
     * no hourly data) and the daily summary in a fixed order that onSuccess reads back by index.
     * Nothing is emitted once the subscriber has disposed.
     */
    private void emitDetails(SingleEmitter<Object[]> emitter) {
        Currently currently = weatherEntity.getCurrently();

        Object[] results = {
                currently,
                weatherEntity.getHourly() != null ? weatherEntity.getHourly().getSummary() : "",
                getDailySummary()
        };

        if (!emitter.isDisposed()) {
            emitter.onSuccess(results);
        }
    }

    /**
     * A blocking database lookup by address id, run on the io scheduler by setDataForViews.
     */
    private void emitWeatherEntity(Address address, SingleEmitter<WeatherEntity> emitter) {
        WeatherEntity weatherEntity = AppDatabase2.getInstance()
                .getAddressRepository(context)
                .getWeatherEntityByAddress(address.getId());
        if (!emitter.isDisposed()) {
            emitter.onSuccess(weatherEntity);
        }
    }

    /**
     * Runs on the main thread. The entity must be stored before loadWeatherDetails runs, because
     * that method reads the field.
     */
    private void onWeatherEntityLoaded(WeatherEntity weatherEntity) {
        this.weatherEntity = weatherEntity;
        loadWeatherDetails();
    }

    /**
     * Logs only the exception message, not the stack trace.
     */
    private static void logError(Throwable e) {
        ErrorLogger.logError(e.getMessage());
    }

    /**
     * Each info handler opens the dialog for a single metric. The View parameter is unused, but it
     * lets the method serve as an OnClickListener reference.
     */
    private void showRainProbabilityInfo(View view) {
        showMetricsDialog(WeatherMetric.RAIN_PROBABILITY);
    }

    private void showHumidityInfo(View view) {
        showMetricsDialog(WeatherMetric.HUMIDITY);
    }

    private void openVisibilityChart(View view) {
        if (chartInfoListener != null) {
            chartInfoListener.showForecastInfo(ForecastInfoType.VISIBILITY);
        }
    }

    private void openOzoneChart(View view) {
        if (chartInfoListener != null) {
            chartInfoListener.showForecastInfo(ForecastInfoType.OZONE);
        }
    }

    private void showCloudCoverInfo(View view) {
        showMetricsDialog(WeatherMetric.CLOUD_COVER);
    }

    private void showVisibilityInfo(View view) {
        showMetricsDialog(WeatherMetric.VISIBILITY);
    }

    private void showOzoneInfo(View view) {
        showMetricsDialog(WeatherMetric.OZONE);
    }

    private void showUvIndexInfo(View view) {
        showMetricsDialog(WeatherMetric.UV_INDEX);
    }

    /**
     * Chart openers hand the matching forecast type to the listener. Taps are ignored while no
     * listener is set.
     */
    private void openRainProbabilityChart(View view) {
        if (chartInfoListener != null) {
            chartInfoListener.showForecastInfo(ForecastInfoType.RAIN_PROBABILITY);
        }
    }

    private void openHumidityChart(View view) {
        if (chartInfoListener != null) {
            chartInfoListener.showForecastInfo(ForecastInfoType.HUMIDITY);
        }
    }

    private void openUvIndexChart(View view) {
        if (chartInfoListener != null) {
            chartInfoListener.showForecastInfo(ForecastInfoType.UV_INDEX);
        }
    }

    private void openCloudCoverChart(View view) {
        if (chartInfoListener != null) {
            chartInfoListener.showForecastInfo(ForecastInfoType.CLOUD_COVER);
        }
    }

    @SuppressLint("DefaultLocale")
    private void loadWeatherDetails() {
        if (weatherEntity == null) return;
        // The 250 ms delay runs on the io scheduler before the result moves to the main thread for
        // view updates.
        Single.create(this::emitDetails)
                .delay(250L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(app.scheduler.MainThreadScheduler.mainThread())
                .subscribe(new SingleObserver<Object[]>() {
                    @Override
                    public void onSuccess(Object[] results) {
                        Currently currently = (Currently)results[0];
                        String summaryHourly = (String)results[1];
                        String summaryDaily = (String)results[2];
                        // With no current conditions, the views keep whatever they showed before.
                        if (currently != null) {
                            updateDetails(currently, summaryHourly, summaryDaily);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorLogger.logError(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription to the inherited disposables lets the base class
                        // cancel it together with the other subscriptions.
                        disposables.add(d);
                    }
                });
    }

    @SuppressLint("DefaultLocale")
    private void updateDetails(Currently currently, String summaryHourly, String summaryDaily) {
        // Any exception in this block is logged and stops the remaining fields from updating, so
        // the views written before it keep their new values. Only cloud cover has its own
        // fallback.
        try {
            // Ozone details
            tvOzoneDetails.setText(String.format("%s %s",
                    currently.getOzone(),
                    ""));

            // UV Index details
            tvUVIndex.setText(WeatherFormatter.getUvIndexLabel(getContext(), currently.getUvIndex()));

            // Humidity details
            tvHumidityDetails.setText(String.format("%d%%", Math.round(currently.getHumidity() * 100)));

            // Cloud cover arrives as a string. For example, "0.5" becomes 50 after the int cast
            // truncates, giving "50%". A null or non-numeric value shows "0%" instead.
            try {
                // Cloudcover details
                tvCloudCoverDetails.setText(String.format("%d%%", (int)(Float.parseFloat(currently.getCloudCover()) * 100)));
            } catch (Exception e) {
                tvCloudCoverDetails.setText("0%");
            }

            // Thumbnail in detail
            String currentHour = WeatherUtils.formatDateWithLocale(currently.getTime(), weatherEntity.getOffsetMillis(), "HH", Locale.ENGLISH);

            // The time is formatted as a two-digit 24-hour string in English digits, so parseInt
            // always gets a plain number: "07" becomes 7. That hour goes with the icon name to
            // pick the drawable.
            int hourInDay = Integer.parseInt(currentHour);
            ivThumbnailDetails.setImageResource(WeatherFormatter.parseCompactOrDefault(currently.getIcon(), hourInDay));

            // Rain probability details
            StringBuilder rainProbDetailBuilder = new StringBuilder();
            // The precipitation type text is wrapped in parentheses and comes before the
            // percentage.
            rainProbDetailBuilder.append("(").append(WeatherUtils.getPrecipTypeText(getContext(), currently.getPrecipType())).append(")");
            try {
                // BigDecimal keeps the decimal value, so 0.35 becomes 35 when the point moves
                // right. intValue then truncates, so 0.355 gives 35. A value BigDecimal rejects is
                // shown as 0, which gives text such as "(type) 35%".
                rainProbDetailBuilder.append(" ").append(BigDecimal.valueOf(currently.getPrecipProbability()).movePointRight(2).intValue());
            } catch (NumberFormatException e) {
                rainProbDetailBuilder.append(" ").append(0);
            }
            rainProbDetailBuilder.append("%");
            tvRainProbabilityDetails.setText(rainProbDetailBuilder.toString());

            // Summary
            if (!TextUtils.isEmpty(summaryDaily)) {
                // The summary block shows only when the daily summary is non-empty, with the
                // hourly summary on the first line and the daily summary on the second.
                tvSummaryDetails.setText(String.format("%s\n%s", summaryHourly, summaryDaily));
                lineSummaryDetails.setVisibility(View.VISIBLE);
                tvSummaryDetails.setVisibility(View.VISIBLE);
            } else {
                lineSummaryDetails.setVisibility(View.GONE);
                tvSummaryDetails.setVisibility(View.GONE);
            }

            // Visibility
            tvVisibilityDetails.setText(WeatherFormatter.formatVisibility(context, currently.getVisibility()));

        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Info icons open explanation dialogs, and whole rows open charts. A tap on an icon is handled
     * by the icon, not by the row's listener.
     */
    private void bindClickListeners() {
        ivInfoRainProbability.setOnClickListener(this::showRainProbabilityInfo);
        ivInfoHumidity.setOnClickListener(this::showHumidityInfo);
        ivInfoCloudCover.setOnClickListener(this::showCloudCoverInfo);
        ivInfoVisibility.setOnClickListener(this::showVisibilityInfo);
        ivInfoOzone.setOnClickListener(this::showOzoneInfo);
        ivInfoUvIndex.setOnClickListener(this::showUvIndexInfo);
        llRainProbability.setOnClickListener(this::openRainProbabilityChart);
        llHumidity.setOnClickListener(this::openHumidityChart);
        llUvIndex.setOnClickListener(this::openUvIndexChart);
        llCloudCover.setOnClickListener(this::openCloudCoverChart);
        llVisibility.setOnClickListener(this::openVisibilityChart);
        llOzone.setOnClickListener(this::openOzoneChart);
    }

    /**
     * A new dialog is created only when there is none or the last one has closed. A tap while a
     * dialog is showing is ignored.
     */
    private void showMetricsDialog(WeatherMetric... metrics) {
        if (metricsDialog == null || !metricsDialog.isDialogShowing()) {
            metricsDialog = new WeatherMetricsDialog(getBaseActivity(), metrics);
            metricsDialog.show();
        }
    }

    private String getDailySummary() {
        String summaryDaily = weatherEntity != null && weatherEntity.getDaily() != null ? weatherEntity.getDaily().getSummary() : "";

        // The entity may hold a null daily summary, which is treated the same as a missing one.
        if (summaryDaily == null) {
            return "";
        }

        try {
            // Rewrites Fahrenheit temperatures in the summary as Celsius
            if (!AppPreferences.isTemperatureFahrenheit(context)) {
                StringBuilder replaceSummaryBuilder = new StringBuilder();
                // The summary is split on single spaces. A token ending in F loses its last two
                // characters, so a temperature followed by one symbol and "F" leaves just the
                // number. That number is converted, truncated to int and followed by a marker
                // character and "C". If any token fails to parse, such as a word ending in F, the
                // exception is swallowed and the original summary is returned.
                for (String s : summaryDaily.split(" ")) {
                    if (s.endsWith("F")) {
                        String fahrenheit = s.substring(0, s.length() - 2);

                        replaceSummaryBuilder
                                .append(" ")
                                .append((int) WeatherUtils.fahrenheitToCelsius(Integer.parseInt(fahrenheit)))
                                .append("\u1D52")
                                .append("C");
                    } else {
                        replaceSummaryBuilder.append(" ").append(s);
                    }
                }
                // Each token was added with a leading space, so trim removes only the extra space
                // before the first word.
                return replaceSummaryBuilder.toString().trim();
            }
        } catch (Exception ignored) {}

        return summaryDaily;
    }

    @Override
    public void release() {
        // The pending reset must be removed before unbinding. Otherwise it would later run
        // clearHighlight on the row fields that unbind sets to null.
        cancelHighlight();
        // The binder throws if it is unbound a second time, so release must run only once.
        unbinder.unbind();
        try {
            // Failures while detaching from the parent are printed and do not stop super.release.
            if (getParent() != null && getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.release();
    }

    /**
     * Any warning type other than HUMIDITY or UV highlights the rain row. The blink starts at
     * once, and the reset 2000 ms later stops it after roughly ten 200 ms toggles and clears the
     * backgrounds.
     */
    public void highlightWarning(WarningType type) {
        cancelHighlight();
        View viewToHighlight = llRainProbability;
        if (type == WarningType.HUMIDITY) {
            viewToHighlight = llHumidity;
        } else if (type == WarningType.UV) {
            viewToHighlight = llUvIndex;
        }
        highlightRunnable = createHighlightRunnable(viewToHighlight);
        post(highlightRunnable);
        postDelayed(resetHighlightRunnable, 2000);
    }

    /**
     * Re-renders the cached entity without reading the database again. It does nothing before the
     * first load.
     */
    public void refresh() {
        if (weatherEntity != null) {
            loadWeatherDetails();
        }
    }

    @Override
    public void onCreate() {
        // Inflating with attachToRoot false and then calling addView puts the layout into this
        // card. Binding uses the inflated view v as its source.
        View v = LayoutInflater.from(context).inflate(R.layout.view_details_sub, this, false);
        addView(v);
        unbinder = ButterKnife.bind(this, v);
        bindClickListeners();
        loadWeatherDetails();
    }

    @Override
    public void setDataForViews(Address address) {
        // A null address is ignored. Each call starts its own load, so when calls overlap, the
        // load that finishes last sets the entity.
        if (address != null) {
            Disposable subscription = Single.<WeatherEntity>create(emitter -> emitWeatherEntity(address, emitter))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(app.scheduler.MainThreadScheduler.mainThread())
                    .subscribe(this::onWeatherEntityLoaded, DetailsSubView::logError);
            disposables.add(subscription);
        }
    }

    /**
     * Can be set at any time, because the row handlers read it when they are tapped.
     */
    public void setWeatherChartInfoListener(WeatherChartInfoListener chartInfoListener) {
        this.chartInfoListener = chartInfoListener;
    }
}
