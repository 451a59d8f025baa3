/*
 * Shows a horizontal strip of hourly forecasts for one address, either as a plain list or, on
 * tablets and in compact mode, as a list laid over a temperature line chart. setDataForViews reads
 * the address's weather on the io thread after a 150 ms delay and keeps only future hours. It
 * hands them back on the main thread to setDataHours, which feeds the adapter and, in chart mode,
 * widens the chart list and builds the chart points off the main thread. The mode is fixed at
 * construction, and subscriptions go into the inherited disposables.
 */
package com.studio.weather.ui.main.weather.subviews;

import app.weather.util.WeatherUtils2;

import app.weather.util.DateUtils;
import common.ErrorLogger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.preferences.AppPreferences;

import app.weather.util.WeatherUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import com.blankj.utilcode.util.ConvertUtils;
import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.DataHour;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.ui.custom.chart.LineView;
import com.studio.weather.ui.main.weather.adapters.AdapterWeatherHour;

import app.forecast.ItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.weather.details.DayTimeClickListener;

import app.weather.cards.WeatherCard;

import styleable.ScreenConfig;

import io.reactivex.schedulers.Schedulers;
import app.scheduler.MainThreadScheduler;

@SuppressLint("ViewConstructor")
public class HourlySubView extends WeatherCard {
    @BindView(R.id.ll_root)
    LinearLayout rootView;
    @BindView(R.id.group_header)
    ViewGroup titleGroup;
    @BindView(R.id.view_header_line)
    View headerLine;
    @BindView(R.id.rv_hourly_weather)
    RecyclerView rvHourlyWeather;

    @BindView(R.id.rv_hourly_weather_chart)
    RecyclerView rvHourlyWeatherChart;
    @BindView(R.id.view_chart_hourly)
    View viewHourlyChart;
    @BindView(R.id.line_chart_hourly)
    LineView lineChartView;

    @BindView(R.id.btn_show_hourly_detail)
    ViewGroup btnMore;
    @BindView(R.id.progress_loading)
    ProgressBar progressBar;
    private Context context;
    /**
     * One adapter serves both lists, but setupAdapter attaches it to only one of them, picked by
     * isChartMode.
     */
    private AdapterWeatherHour adapter;
    private Address address;
    private WeatherEntity weatherEntity;
    /**
     * Cleared and refilled in place, so the adapter is handed the same list object on every
     * update.
     */
    private final List<DataHour> hourlyItems = new ArrayList<>();
    /**
     * Offset in milliseconds. It starts as the device's raw offset and is replaced by the entity's
     * offset after a load, or by updateHours.
     */
    private int timeZoneOffset = TimeZone.getDefault().getRawOffset();
    /**
     * Holds the temperature unit seen at the last refresh; when the unit changes, the chart is
     * rebuilt.
     */
    private String lastLocale = "";
    // Removes the highlight from the selected hour once the highlight time is over.
    private final Runnable clearSelectionRunnable = new Runnable() {
        @Override
        public void run() {
            if (adapter != null) {
                adapter.highlightPosition(-1);
                adapter.stopBlink();
            }
        }
    };
    /**
     * Together with the tablet flag, this picks chart mode; in compact mode the header, divider
     * and more button are also hidden.
     */
    private final boolean compactMode;
    private Unbinder unbinder;
    /**
     * Null when built with the compact constructor, so detail clicks do nothing there.
     */
    private final DayTimeClickListener detailListener;
    private ItemClickListener adapterCallback;

    /**
     * Full card: header, chart and more-button clicks open hourly details through the listener.
     */
    public HourlySubView(Context context, DayTimeClickListener listener) {
        super(context);
        this.detailListener = listener;
        this.compactMode = false;
        // Must run after the fields are assigned, because initViews and setupAdapter read
        // compactMode, detailListener and adapterCallback.
        onCreate();
    }

    /**
     * Embedded variant: no detail listener, and the callback goes to the adapter's highlight
     * handling instead.
     */
    public HourlySubView(Context context, boolean compactMode, ItemClickListener adapterCallback) {
        super(context);
        this.detailListener = null;
        this.compactMode = compactMode;
        this.adapterCallback = adapterCallback;
        onCreate();
    }

    /**
     * Runs on the io thread. Each hour's temperature is taken as Fahrenheit, converted when the
     * Celsius preference is set, and rounded; the rounded value plus the unit suffix becomes its
     * label. For example, 68 and 77 in Celsius give 20 and 25, labelled with the Celsius suffix,
     * then normalized to 0 and 5.
     */
    private void buildChartData(List data, SingleEmitter<Pair<ArrayList<Float>, ArrayList<String>>> emitter) {
        ArrayList<Float> normalizedTemps = new ArrayList<>();
        ArrayList<Float> temps = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            if (!AppPreferences.isTemperatureFahrenheit(context)) {
                long value = Math.round(WeatherUtils.fahrenheitToCelsius(((DataHour) data.get(i)).getTemperature()));
                labels.add(value + context.getString(R.string.temp_c));
                temps.add((float) value);
            } else {
                long value = Math.round(((DataHour) data.get(i)).getTemperature());
                labels.add(value + context.getString(R.string.temp_f));
                temps.add((float) value);
            }
        }

        // Collections.min throws on an empty list; loadChart returns early for empty data, so the
        // list here always has at least one value.
        normalizeValues(temps, normalizedTemps, Collections.min(temps));
        emitter.onSuccess(new Pair<>(normalizedTemps, labels));
    }

    // Shifts every value down so that the lowest one becomes zero.
    private void normalizeValues(List<Float> data, ArrayList<Float> normalizedData, float minValue) {
        for (int i = 0; i < data.size(); i++) {
            // With temperatures 20, 25 and 22, the minimum is 20, so the chart gets 0, 5 and 2.
            float normalizedValue = data.get(i) - minValue;
            normalizedData.add(normalizedValue);
        }
    }

    /**
     * Connected by the binding class to the header, the chart and the more button.
     */
    @OnClick({R.id.group_header, R.id.line_chart_hourly, R.id.btn_show_hourly_detail})
    void onShowHourlyDetail() {
        if (detailListener != null) {
            detailListener.openHourlyDetails(address.getId());
        }
    }

    @Override
    public void onCreate() {
        this.context = getContext();
        // Inflated without attaching, then added by hand as this card's only child.
        View rootView = LayoutInflater.from(context).inflate(R.layout.sub_view_hourly, this, false);
        addView(rootView);
        // Views must be bound before initViews, which changes their visibility and padding.
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
    }

    protected void initViews() {
        if (isChartMode()) {
            viewHourlyChart.setVisibility(View.VISIBLE);
            rvHourlyWeather.setVisibility(View.GONE);
        } else {
            viewHourlyChart.setVisibility(View.GONE);
            rvHourlyWeather.setVisibility(View.VISIBLE);
        }
        if (compactMode) {
            // Compact mode replaces the bottom padding with 16 dp.
            rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(),
                                ConvertUtils.dp2px(16));
            titleGroup.setVisibility(GONE);
            headerLine.setVisibility(GONE);
            btnMore.setVisibility(GONE);
        }
        setupAdapter();
    }

    /**
     * At creation time address is still null, so the selected time is normally set later, in
     * setDataHours.
     */
    private void setupAdapter() {
        adapter = new AdapterWeatherHour(getContext(), timeZoneOffset);
        adapter.setHighlight(compactMode, adapterCallback);
        adapter.setListener(detailListener);
        if (address != null) {
            adapter.setSelectedTime(address.getId());
        }
        if (isChartMode()) {
            rvHourlyWeatherChart.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvHourlyWeatherChart.setAdapter(adapter);
        } else {
            rvHourlyWeather.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvHourlyWeather.setAdapter(adapter);
        }
    }


    /**
     * Lets a caller push hours directly, without the delayed load. The second argument is stored
     * as the offset in milliseconds.
     */
    public void updateHours(List<DataHour> list, int timeZoneId) {
        this.timeZoneOffset = timeZoneId;
        setDataHours(list);
    }

    public void refresh() {
        if (weatherEntity != null) {
            // The chart is only touched once weather has loaded and the unit differs from the one
            // stored on the last call.
            if (!AppPreferences.getTemperatureUnit(context).equals(lastLocale)) {
                if (isChartMode()) {
                    loadChart(hourlyItems);
                } else {
                    lineChartView.setVisibility(View.GONE);
                }
            }
        }
        lastLocale = AppPreferences.getTemperatureUnit(context);
        if (adapter != null) {
            // The list is rebound every time, so item labels pick up the current unit.
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isChartMode() {
        return ScreenConfig.isTablet || compactMode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding throws if it is unbound twice.
        unbinder.unbind();
    }

    @Override
    public void setDataForViews(Address address) {
        if (address == null) {
            return;
        }
        this.address = address;
        // The 150 ms delay runs on the computation side before the io work. The result arrives on
        // the main thread, and it is dropped if the card's disposables are cleared first.
        disposables.add(
                Single.create(this::loadWeatherData).delay(150, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                        .observeOn(MainThreadScheduler.mainThread())
                        .subscribe(this::onWeatherLoaded, this::onWeatherLoadError));
    }

    private void loadWeatherData(SingleEmitter<Pair<WeatherEntity, List<DataHour>>> emitter) {
        WeatherEntity entity = address.getWeatherEntity();
        List<DataHour> raw = new ArrayList<>();
        // A missing entity, missing hourly block or null data list all end up as an empty list.
        if (entity != null && entity.getHourly() != null) {
            raw = entity.getHourly().getData();
        }

        if (raw == null) {
            raw = new ArrayList<>();
        }

        List<DataHour> filtered = WeatherUtils2.filterFutureHours(raw,
                entity != null ? entity.getOffsetMillis() : timeZoneOffset);
        if (!emitter.isDisposed()) {
            emitter.onSuccess(new Pair<>(entity, filtered));
        }
    }

    private void onWeatherLoaded(Pair<WeatherEntity, List<DataHour>> data) {
        WeatherEntity entity = data.first;
        // Without an entity nothing changes, and the hours already shown stay.
        if (entity != null) {
            List<DataHour> hours = data.second;
            this.weatherEntity = entity;
            this.timeZoneOffset = entity.getOffsetMillis();
            setDataHours(hours);
        }
    }

    private void onWeatherLoadError(Throwable throwable) {
        ErrorLogger.log(throwable.getMessage());
        // A failed load clears the list and, in chart mode, hides the chart.
        setDataHours(new ArrayList<>());
    }

    public void setDataHours(List<DataHour> items) {
        // Skipped while views are unbound or before the adapter exists. address must already be
        // set, because its id is read below.
        if (rvHourlyWeather != null && adapter != null) {
            hourlyItems.clear();
            hourlyItems.addAll(items);
            adapter.setTimeZoneOffset(timeZoneOffset);
            adapter.setSelectedTime(address.getId());
            adapter.setHours(hourlyItems);
            if (isChartMode()) {
                // The width must be set before the chart data arrives, so that the list and the
                // chart span the same length.
                updateChartWidth();
                loadChart(hourlyItems);
            } else {
                // In list mode no chart is built, so the progress bar is hidden here.
                viewHourlyChart.setVisibility(GONE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private void updateChartWidth() {
        int itemWidth = context.getResources().getDimensionPixelOffset(R.dimen.weather_card_hourly_width);
        int normalWidth = DateUtils.dpToPx(context, 20);
        ViewGroup.LayoutParams layoutParams = rvHourlyWeatherChart.getLayoutParams();
        // Item width times the hour count, plus 20 dp. For example, 12 hours at 60 px with 20 dp
        // at density 2 (40 px) gives 760 px.
        layoutParams.width = itemWidth * hourlyItems.size() + normalWidth;
        rvHourlyWeatherChart.setLayoutParams(layoutParams);
    }

    /**
     * An empty list hides the chart and the progress bar. The data is built on the io thread and
     * shown on the main thread.
     */
    private void loadChart(List<DataHour> data) {
        if (DateUtils.isListEmpty(data)) {
            lineChartView.setVisibility(GONE);
            progressBar.setVisibility(View.GONE);
            return;
        }
        lineChartView.setVisibility(VISIBLE);
        // Copied so that a later clear and refill of hourlyItems cannot change the list that the
        // io thread is reading.
        List<DataHour> snapshot = new ArrayList<>(data);
        Disposable disposable =
                Single.create((SingleOnSubscribe<Pair<ArrayList<Float>, ArrayList<String>>>) emitter -> buildChartData(snapshot,
                                                                                                                      emitter))
                        .subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.mainThread()).subscribe(this::showChart,
                                                                                                            this::onChartError);
        disposables.add(disposable);
    }

    private void onChartError(Throwable throwable) {
        ErrorLogger.log(throwable.getMessage());
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The same temperature labels serve as both the axis text and the point text; the plotted
     * values are the normalized ones. The progress bar is hidden even when nothing is drawn.
     */
    private void showChart(Pair<ArrayList<Float>, ArrayList<String>> data) {
        if (data.first != null && data.second != null && lineChartView != null) {
            ArrayList<Float> normalizedTemps = new ArrayList<>(data.first);
            ArrayList<String> temps = new ArrayList<>(data.second);
            lineChartView.setColor(Color.parseColor("#BABDC2"));
            lineChartView.setColorPopup(Color.parseColor("#04C26A"));
            lineChartView.setPopupTextSize(13);
            lineChartView.setFilled(true);
            lineChartView.setShowPopup(1);
            lineChartView.setBottomTextList(temps);
            lineChartView.setDataTextList(temps);
            lineChartView.setFloatDataList(normalizedTemps);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void scrollToTime(int time) {
        if (adapter != null) {
            List<DataHour> items = adapter.getHours();
            for (int i = 0; i < items.size(); i++) {
                // Only an exact time match counts. The first match ends the search, and with no
                // match nothing happens.
                if (items.get(i).getTime() == time) {
                    if (rvHourlyWeather != null && adapter != null) {
                        rvHourlyWeather.scrollToPosition(i);
                        adapter.highlightPosition(i);
                        // Dropping any pending clear restarts the timer, so only the latest
                        // highlight gets the full duration.
                        rvHourlyWeather.removeCallbacks(clearSelectionRunnable);
                        rvHourlyWeather.postDelayed(clearSelectionRunnable, AdapterWeatherHour.HIGHLIGHT_DURATION);
                    }
                    break;
                }
            }
        }
    }
}
