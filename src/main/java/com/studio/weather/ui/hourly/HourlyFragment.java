/*
 * Shows the hourly weather list for one address as a forecast, or as the hours of one past day
 * when a positive time argument is given, with pull-to-refresh in that mode. onCreate reads the
 * arguments and attaches a WeatherPresenter, onViewCreated builds the adapter and starts the load,
 * and results arrive through showCurrent, showHourly and showError. hourlyList is shared with
 * HourlyAdapter and holds only the hours. A translucent overlay is shown only when the dark
 * background is off.
 */
package com.studio.weather.ui.hourly;

import app.forecast.HourlyView;
import app.forecast.WeatherPresenter;
import app.preferences.AppPreferences;
import app.ui.BaseFragment;
import app.weather.util.DateUtils;
import app.weather.util.WeatherFormatter;
import app.weather.util.WeatherUtils;
import common.AppUtils;
import app.config.AnalyticsLogger;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.DataHour;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class HourlyFragment extends BaseFragment implements HourlyView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.rv_hourly_daily)
    RecyclerView rvHourlyDaily;
    @BindView(R.id.tv_alpha_overlay)
    TextView tvAlphaOverlay;
    @BindView(R.id.tv_empty_data)
    TextView tvEmptyData;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private Context context;
    private HourlyAdapter hourlyAdapter;
    private WeatherPresenter presenter;
    private Unbinder binding;

    private long addressId;
    /**
     * Requested day in seconds; 0 means forecast mode.
     */
    private long time = 0;
    /**
     * Offset in milliseconds. It starts at the device zone's raw offset and is later replaced by
     * the argument and by showCurrent.
     */
    private int offset = TimeZone.getDefault().getRawOffset();
    private final List<DataHour> hourlyList = new ArrayList<>();

    /**
     * Pull-to-refresh callback. It hides the empty message before asking the presenter to reload
     * the same address and day.
     */
    private void reloadData() {
        if (tvEmptyData != null) tvEmptyData.setVisibility(View.GONE);
        presenter.reloadWeather(addressId, time);
    }

    /**
     * Time mode shows the date as the subtitle and enables refresh, and the forecast mode keeps
     * refresh disabled. context comes from onCreate, which runs earlier.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hourly, container, false);

        binding = ButterKnife.bind(this, view);
        getBaseActivity().setSupportActionBar(toolbar);
        getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitle.setText(context.getString(R.string.hourly_forecast));
        swipeRefreshLayout.setEnabled(false);
        if (time > 0) {
            tvTitle.setText(context.getString(R.string.time_machine));
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(DateUtils.formatWithPattern(time * 1000L, offset, "EEEE, MMMM dd yyyy"));
            swipeRefreshLayout.setEnabled(true);
            AnalyticsLogger.logEvent("hourly_of_day_weather_detail");
        } else {
            AnalyticsLogger.logEvent("hourly_weather_detail");
        }
        return view;
    }

    /**
     * Expects arguments carrying "addressId". offset is read only together with "time".
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        addressId = getArguments().getLong("addressId");
        if (getArguments().containsKey("time")) {
            time = getArguments().getLong("time");
            offset = getArguments().getInt("offset");
        }

        presenter = new WeatherPresenter(context);
        presenter.attach(this);
    }

    /**
     * Applies the address's offset to the adapter and picks the background from the current hour
     * in that zone: with offset 7200000 and 05:10 UTC, "HH" gives "07". In time mode the subtitle
     * date is formatted again with the new offset.
     */
    @Override
    public void showCurrent(@Nullable Address address, int offset, String address_json) {
        this.offset = offset;
        if (hourlyAdapter != null) {
            hourlyAdapter.setTimeOffset(offset);
            hourlyAdapter.notifyDataSetChanged();
        }

        if (ivBackground != null && !AppPreferences.isDarkBackgroundEnabled(context)) {
            int hourOfDay = Integer.parseInt(DateUtils.formatWithPattern(System.currentTimeMillis(), this.offset, "HH"));
            WeatherUtils.loadImage(context, WeatherFormatter.parseCompact(address_json, hourOfDay), ivBackground);
        }

        if (time > 0 && tvSubtitle != null) {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(DateUtils.formatWithPattern(time * 1000L, this.offset, "EEEE, MMMM dd yyyy"));
        }
    }

    /**
     * Unlike the details screen, the list holds only the hours, so an empty result leaves it
     * empty.
     */
    @Override
    public void showHourly(List<DataHour> hourly) {
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        hourlyList.clear();
        hourlyList.addAll(hourly);
        hourlyAdapter.notifyDataSetChanged();
        if (AppUtils.isListEmpty(hourly)) {
            if (tvEmptyData != null) tvEmptyData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError() {
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        AppUtils.showToast(context, getString(R.string.something_wrong));
        // The empty message appears only when no earlier load filled the list. Otherwise the old
        // hours stay visible behind the toast.
        if (AppUtils.isListEmpty(hourlyList)) {
            if (tvEmptyData != null) tvEmptyData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loading starts here, once the adapter and views exist.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hourlyAdapter = new HourlyAdapter(context, hourlyList, offset);
        rvHourlyDaily.setLayoutManager(new LinearLayoutManager(context));
        rvHourlyDaily.setAdapter(hourlyAdapter);

        swipeRefreshLayout.setRefreshing(true);
        if (time > 0) {
            presenter.reloadWeather(addressId, time);
        } else {
            presenter.loadCurrentWeather(addressId);
        }

        // The overlay is hidden on the dark background and shown otherwise.
        if (AppPreferences.isDarkBackgroundEnabled(context)) {
            toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.background_dark_primary));
            tvAlphaOverlay.setVisibility(View.GONE);
        } else {
            tvAlphaOverlay.setVisibility(View.VISIBLE);
        }
        swipeRefreshLayout.setOnRefreshListener(this::reloadData);
    }

    /**
     * Unbinding sets the view fields to null, and the callbacks check them before use.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }
}
