/*
 * Shows a card of daily forecasts in one of two layouts: a horizontal "live" strip with a min/max
 * temperature bar chart, or a vertical list. Construction inflates and binds the layout, then
 * refreshViews builds the adapters for the current mode and, outside special mode, starts an
 * asynchronous load through setDataForViews. Loaded days are copied into dataDays, which is handed
 * to the live adapter at construction, so setDataDay refills it in place and then notifies that
 * adapter or recomputes the chart. offsetMillis starts as the device's raw time zone offset and is
 * replaced by the forecast's offset, or by the one passed to setDataWithOffset.
 */
package com.studio.weather.ui.main.weather.subviews;

import app.weather.util.WeatherUtils2;

import common.ErrorLogger;
import app.weather.util.DateUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import com.blankj.utilcode.util.ConvertUtils;
import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.ui.main.weather.adapters.AdapterBarChartDaily;
import com.studio.weather.ui.main.weather.adapters.AdapterDailyWeatherLive;
import com.studio.weather.ui.main.weather.adapters.AdapterWeatherDay;

import app.forecast.ItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.weather.details.DayTimeClickListener;

import chart.DailyBarData;

import app.weather.cards.WeatherCard;

import flags.AppFlags;

import app.preferences.AppPreferences;

import app.weather.util.WeatherUtils;

import app.config.AnalyticsLogger;

import io.reactivex.disposables.Disposable;

@SuppressLint("NotifyDataSetChanged,NonConstantResourceId")
public class DailySubview extends WeatherCard {

    @BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(R.id.rvDailyWeatherLive)
    RecyclerView rvDailyWeatherLive;
    @BindView(R.id.rvChartDaily)
    RecyclerView rvChartDaily;
    @BindView(R.id.viewDailyWeatherLive)
    HorizontalScrollView viewDailyWeatherLive;
    @BindView(R.id.rvDailyWeatherAddress)
    RecyclerView rvDailyWeatherAddress;
    @BindView(R.id.ivChangeBarChartDaily)
    AppCompatImageView ivChangeBarChartDaily;
    @BindView(R.id.dailyListContainer)
    ViewGroup dailyListContainer;
    @BindView(R.id.titleGroup)
    ViewGroup titleGroup;
    @BindView(R.id.btnMore)
    ViewGroup btnMore;
    @BindView(R.id.headerLine)
    View headerLine;
    @BindView(R.id.llChangeOfRain)
    View llChangeOfRain;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private final List<DataDay> dataDays = new ArrayList<>();
    private final List<DailyBarData> chartItems = new ArrayList<>();
    private final Context context;
    private final DayTimeClickListener listener;
    /**
     * Raw offset ignores daylight saving; it is only used until a forecast or setDataWithOffset
     * supplies the real offset.
     */
    private int offsetMillis = TimeZone.getDefault().getRawOffset();

    private Address address;
    /**
     * Final, and only the address constructor can set it true; it forces live mode and shrinks the
     * chart.
     */
    private final boolean isSpecialMode;
    private Unbinder unbinder;
    private ItemClickListener callback;
    private AdapterDailyWeatherLive adapterDailyWeatherLive;
    private AdapterWeatherDay adapterWeatherDay;
    private AdapterBarChartDaily adapterBarChartDaily;
    private WeatherEntity weatherEntity;

    /**
     * listener stays null here, so detail clicks do nothing for this card; onCreate runs last
     * because refreshViews reads every field set above.
     */
    public DailySubview(Context context, Address address, boolean isSpecialMode, ItemClickListener callback) {
        super(context);
        this.context = context;
        this.address = address;
        listener = null;
        this.isSpecialMode = isSpecialMode;
        this.callback = callback;

        this.onCreate();
    }

    /**
     * address stays null, so setDataForViews returns early and days must arrive through
     * setDataWithOffset.
     */
    public DailySubview(Context context, DayTimeClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        isSpecialMode = false;

        onCreate();
    }

    /**
     * Evaluated on every call, so after the preference changes refreshViews must run again to
     * build the matching adapters, as onChangeChartView does.
     */
    private boolean isLiveMode() {
        return AppFlags.enabled || AppPreferences.isUseDailyChart(context) || isSpecialMode;
    }

    /**
     * Runs on the io thread inside Single.create and needs a non-null address. It emits an empty
     * list when there is no entity or no daily data, so the progress bar is still hidden.
     * offsetMillis is set before emitting, so setDataDay sees the forecast's offset.
     */
    private void loadDailyData(SingleEmitter<List<DataDay>> emitter) {
        List<DataDay> data = new ArrayList<>();
        weatherEntity = address.getWeatherEntity();
        if (weatherEntity != null) {
            offsetMillis = weatherEntity.getOffsetMillis();
            if (weatherEntity.getDaily() != null && weatherEntity.getDaily().getData() != null) {
                data.addAll(WeatherUtils2.filterFutureDays(weatherEntity.getDaily().getData(), weatherEntity.getOffsetMillis()));
            }
        }
        // A disposed subscriber gets nothing, so a cleared card is not updated.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(data);
        }
    }

    /**
     * Needs refreshViews to have run in the same mode: list mode uses adapterWeatherDay without a
     * null check, and updateChart uses adapterBarChartDaily.
     */
    private void setDataDay(List<DataDay> data) {
        dataDays.clear();
        dataDays.addAll(data);

        if (isLiveMode()) {
            if (adapterDailyWeatherLive != null) {
                if (address != null) {
                    adapterDailyWeatherLive.setAddressId(address.getId());
                }
                adapterDailyWeatherLive.setTimeZoneOffset(offsetMillis);
                adapterDailyWeatherLive.notifyDataSetChanged();
            }
            updateChart();
        } else {
            if (address != null) {
                adapterWeatherDay.setSelectedTime(address.getId());
            }
            // Resizes the list to the real day count, e.g. five days give five item heights plus
            // the 16dp that setHeightForDailyListContainer adds.
            setHeightForDailyListContainer(getResources().getDimensionPixelOffset(R.dimen.height_item_week) * dataDays.size());
            adapterWeatherDay.setTimeZoneOffset(offsetMillis);
            adapterWeatherDay.setDays(dataDays);
        }
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * A negative height, as updateChart passes with -1, means wrap content; any other value gets
     * 16dp of extra room.
     */
    private void setHeightForDailyListContainer(int height) {
        if (dailyListContainer != null) {
            if (height < 0) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                height += ConvertUtils.dp2px(16);
            }
            ViewGroup.LayoutParams params = dailyListContainer.getLayoutParams();
            params.height = height;
            dailyListContainer.setLayoutParams(params);
        }
    }

    private void onDataLoaded(List<DataDay> data) {
        setDataDay(data);
    }

    /**
     * Failures log the message and show an empty card, which still hides the progress bar.
     */
    private void onLoadError(Throwable e) {
        ErrorLogger.logError(e.getMessage());
        setDataDay(new ArrayList<>());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the parent's cleanup; a second unbind throws IllegalStateException from the
        // binding.
        unbinder.unbind();
    }

    /**
     * Rebuilds the adapters on each call and shows the progress bar until setDataDay hides it. In
     * special mode no load starts here, so the days come only from a caller invoking
     * setDataForViews or setDataWithOffset.
     */
    public void refreshViews() {
        progressBar.setVisibility(View.VISIBLE);
        ivChangeBarChartDaily.setImageResource(AppPreferences.isUseDailyChart(context) ? R.drawable.ic_chart_hourly_selected : R.drawable.ic_chart_hourly_normal);
        // With the flag on, live mode is forced, so the toggle has no effect and is hidden.
        if (AppFlags.enabled) {
            ivChangeBarChartDaily.setVisibility(View.GONE);
        }
        if (isSpecialMode) {
            rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), ConvertUtils.dp2px(16));
            llChangeOfRain.setVisibility(View.VISIBLE);
            titleGroup.setVisibility(View.GONE);
            headerLine.setVisibility(View.GONE);
            btnMore.setVisibility(View.GONE);
        }
        if (isLiveMode()) {
            viewDailyWeatherLive.setVisibility(View.VISIBLE);
            rvDailyWeatherAddress.setVisibility(View.GONE);

            // New adapter gets the offset current at this moment; setDataDay pushes any later
            // offset.
            adapterDailyWeatherLive = new AdapterDailyWeatherLive(context, dataDays, offsetMillis, listener);
            adapterDailyWeatherLive.configureSelection(isSpecialMode, callback);
            rvDailyWeatherLive.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            rvDailyWeatherLive.setAdapter(adapterDailyWeatherLive);
            if (address != null) {
                adapterDailyWeatherLive.setAddressId(address.getId());
            }

            adapterBarChartDaily = new AdapterBarChartDaily(context, chartItems);
            rvChartDaily.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            rvChartDaily.setAdapter(adapterBarChartDaily);
            // Redraws from days already held, so switching modes shows the chart before the reload
            // finishes.
            updateChart();
        } else {
            viewDailyWeatherLive.setVisibility(View.GONE);
            rvDailyWeatherAddress.setVisibility(View.VISIBLE);

            adapterWeatherDay = new AdapterWeatherDay(getContext(), offsetMillis);
            adapterWeatherDay.setListener(listener);
            rvDailyWeatherAddress.setLayoutManager(new LinearLayoutManager(context));
            rvDailyWeatherAddress.setAdapter(adapterWeatherDay);
            if (address != null) {
                adapterWeatherDay.setSelectedTime(address.getId());
            }
            // Reserves seven rows before data arrives; setDataDay resizes to the real count.
            setHeightForDailyListContainer(getResources().getDimensionPixelOffset(R.dimen.height_item_week) * 7);
        }
        if (!isSpecialMode) {
            setDataForViews(address);
        }
    }

    /**
     * Height is reset to wrap content even when no days are held. Day temperatures are treated as
     * Fahrenheit, converted to Celsius unless the user prefers Fahrenheit, then rounded to whole
     * degrees.
     */
    public void updateChart() {
        setHeightForDailyListContainer(-1);
        if (dataDays.isEmpty()) return;

        //noinspection RedundantCollectionOperation
        List<DataDay> tryCloneHours = new ArrayList<>(dataDays);
        List<DailyBarData> items = new ArrayList<>();
        // Extreme starting values make the first day set both bounds.
        int maxTemp = Integer.MIN_VALUE;
        int minTemp = Integer.MAX_VALUE;
        for (DataDay day : tryCloneHours) {
            // Built from raw values; minTemp and maxTemp are overwritten below with the rounded
            // display values.
            DailyBarData dataEntity = new DailyBarData(day.getTemperatureMin(), day.getTemperatureMax());

            double max = day.getTemperatureMax();
            double min = day.getTemperatureMin();
            if (!AppPreferences.isTemperatureFahrenheit(context)) {
                max = WeatherUtils.fahrenheitToCelsius(max);
                min = WeatherUtils.fahrenheitToCelsius(min);
            }
            max = Math.round(max);
            min = Math.round(min);

            maxTemp = Math.max(maxTemp, (int) max);
            minTemp = Math.min(minTemp, (int) min);
            dataEntity.minTemp = (int) min;
            dataEntity.maxTemp = (int) max;
            items.add(dataEntity);
        }

        // Bar offsets and heights are percentages of the whole temperature range, scaled to the chart height
        int heightPixelBaseOnDP = isSpecialMode ? AdapterBarChartDaily.minBarHeight : AdapterBarChartDaily.maxBarHeight;
        float chartHeightMaxInPixel = DateUtils.dpToPx(getContext(), heightPixelBaseOnDP);
        float k = chartHeightMaxInPixel / 100;
        float range = Math.abs(maxTemp - minTemp);
        for (int i = 0; i < items.size(); i++) {
            DailyBarData model = items.get(i);
            float rangeTemp = Math.abs(model.maxTemp - model.minTemp);

            // Worked case: chart bounds 30 and 10 give range 20; a day of 25/15 gets topOffset
            // 5/20*100 = 25 and height percent 10/20*100 = 50, and with a 200px chart (k = 2) that
            // becomes 50px offset and a 100px bar. When every temperature is equal the range is 0,
            // both divisions are 0/0 = NaN, and Math.round turns them into 0.
            int topOffset = Math.round(Math.abs(maxTemp - model.maxTemp) / range * 100.0F);
            int minTempViewHeight = Math.round(rangeTemp / range * 100.0F);
            int tempViewHeight = Math.round(minTempViewHeight * k);
            topOffset = Math.round(topOffset * k);
            // Keeps a bar from exceeding the chart height.
            if (tempViewHeight > chartHeightMaxInPixel) {
                tempViewHeight = (int) chartHeightMaxInPixel;
            }

            // Each bar stores the chart-wide bounds, not just its own.
            model.chartMinTemp = minTemp;
            model.chartMaxTemp = maxTemp;

            model.rangePercent = minTempViewHeight;
            model.topOffset = topOffset;
            model.barHeight = tempViewHeight;
        }

        // Both recyclers get the same minimum width, days times item width; the chart also gets
        // its height plus 50dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int totalWidth = dataDays.size() * context.getResources().getDimensionPixelOffset(R.dimen.width_item_chart);
            int totalHeight = (int) chartHeightMaxInPixel + DateUtils.dpToPx(getContext(), 50);
            rvDailyWeatherLive.setMinimumWidth(totalWidth);
            rvChartDaily.setMinimumWidth(totalWidth);
            rvChartDaily.setMinimumHeight(totalHeight);
        }

        // chartItems is the list the bar adapter was built with, so it is refilled in place before
        // notifying.
        chartItems.clear();
        chartItems.addAll(items);
        adapterBarChartDaily.notifyDataSetChanged();
    }

    /**
     * Flips the stored preference, rebuilds for the new mode, then logs the new value.
     */
    @OnClick(R.id.ivChangeBarChartDaily)
    void onChangeChartView() {
        AppPreferences.setUseDailyChart(context, !AppPreferences.isUseDailyChart(context));
        refreshViews();
        AnalyticsLogger.logEventWithExtra("home_daily_weather_chart_enable", "enable_" + AppPreferences.isUseDailyChart(context));
    }

    @Override
    public void onCreate() {
        // Inflated without attaching so it can be added explicitly; binding must come before
        // refreshViews, which touches the bound views.
        View view = LayoutInflater.from(context).inflate(R.layout.subview_daily, this, false);
        addView(view);

        unbinder = ButterKnife.bind(this, view);

        refreshViews();
    }

    /**
     * Serves both the header area and the more button; address must be non-null whenever listener
     * is set.
     */
    @OnClick({R.id.detailClick, R.id.btnMore})
    void onShowDailyDetail() {
        if (listener != null) {
            listener.openDailyDetails(address.getId());
        }
    }

    /**
     * Null is ignored. Otherwise the address is kept, days load on the io scheduler after a 200ms
     * delay, and results are delivered on the main thread; the subscription joins the inherited
     * disposables.
     */
    @Override
    public void setDataForViews(Address address) {
        if (address == null) {
            return;
        }

        this.address = address;
        Disposable disposable = Single.<List<DataDay>>create(this::loadDailyData)
                .delay(200L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(app.scheduler.MainThreadScheduler.mainThread())
                .subscribe(this::onDataLoaded, this::onLoadError);
        disposables.add(disposable);
    }

    /**
     * Redraws from the days already held without reloading.
     */
    public void refresh() {
        if (isLiveMode()) {
            updateChart();
        } else {
            if (adapterWeatherDay != null) {
                adapterWeatherDay.notifyDataSetChanged();
            }
        }
    }

    public void setDataWithOffset(List<DataDay> data, int offsetMillis) {
        // Set before setDataDay, which pushes offsetMillis into the adapters.
        this.offsetMillis = offsetMillis;
        setDataDay(data);
    }
}
