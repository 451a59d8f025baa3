/*
 * Shows the day-by-day forecast list for one stored address, loading it through a WeatherPresenter
 * that calls back into showDailyForecasts and showAddressWeather. onCreate reads the address id.
 * onCreateView binds the views, attaches the presenter and sets the toolbar and title.
 * onViewCreated builds the adapter and asks the presenter for the address, and a pull-to-refresh
 * repeats that request. onDestroyView detaches the presenter before unbinding, so no callback
 * reaches views that have been nulled.
 */
package com.studio.weather.ui.daily;

import app.billing.PremiumManager;

import app.preferences.AppPreferences;

import app.config.RemoteConfigManager2;

import app.ui.BaseFragment;

import app.weather.mvp.WeatherView;
import app.weather.mvp.WeatherPresenter;

import app.config.AnalyticsLogger;

import app.weather.util.WeatherUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.studio.weather.data.models.PremiumFeatures;
import com.studio.weather.data.models.weather.DataDay;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class DailyFragment extends app.ui.BaseFragment implements WeatherView {

    private WeatherPresenter presenter;
    private DailyAdapter adapter;

    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_background_daily)
    ImageView ivBackground;
    @BindView(R.id.rv_hourly_daily)
    RecyclerView rvHourlyDaily;
    @BindView(R.id.tv_alpha_overlay)
    TextView tvAlphaOverlay;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private long addressId;
    /**
     * Raw offset of the device zone in milliseconds, without daylight saving, used until
     * showAddressWeather supplies the address's own offset.
     */
    private int timeOffset = TimeZone.getDefault().getRawOffset();
    private Context context;

    /**
     * The adapter is given this same list, so showDailyForecasts refills it in place and only has
     * to notify the adapter.
     */
    private final List<DataDay> days = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // The fragment must be created with an arguments bundle; if getArguments() returns null
        // this line throws. A missing key yields 0.
        addressId = getArguments().getLong("addressId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily, container, false);
        unbinder = ButterKnife.bind(this, view);

        presenter = new WeatherPresenter(getContext());
        presenter.attach(this);

        getBaseActivity().setSupportActionBar(toolbar);
        getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A non-premium user for whom the 30-day forecast is a premium feature gets the 30-day
        // title with pull-to-refresh turned off. Every other case gets the 15-day title with
        // refresh left on.
        if (!PremiumManager.get(context).isPremium()
                && RemoteConfigManager2.obtain().isPremiumFeature(PremiumFeatures.DAILY_30_DAYS)) {
            tvTitle.setText(context.getString(R.string.forecast_30_days));
            swipeRefreshLayout.setEnabled(false);
        } else tvTitle.setText(context.getString(R.string.forecast_15_days));

        return view;
    }

    @Override
    public void showProgressDialog() {
        // The view field is null once unbind has run, so calls that arrive after the view is gone
        // are ignored.
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built with whatever timeOffset holds at this point; if showAddressWeather ran earlier,
        // its offset is already in the field.
        adapter = new DailyAdapter(context, days, timeOffset);

        rvHourlyDaily.setLayoutManager(new LinearLayoutManager(context));
        rvHourlyDaily.setAdapter(adapter);

        if (AppPreferences.isDarkBackgroundEnabled(context)) {
            tvAlphaOverlay.setVisibility(View.GONE);
            toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        } else
            tvAlphaOverlay.setVisibility(View.VISIBLE);

        // The same request refreshData sends; results arrive through the two view callbacks below.
        presenter.setLocationId(addressId);
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);

        AnalyticsLogger.logEvent("daily_weather_detail");
    }

    private void refreshData() {
        presenter.setLocationId(addressId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detach();
        unbinder.unbind();
    }

    @Override
    public void showDailyForecasts(List<DataDay> dataDays) {
        days.clear();
        days.addAll(dataDays);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAddressWeather(Address address, int backgroundResId, int timezone) {
        // Stored as well as forwarded because the adapter does not exist before onViewCreated.
        timeOffset = timezone;
        if (adapter != null) adapter.setTimeZoneOffset(timezone);
        WeatherUtils.loadImage(context, backgroundResId, ivBackground);
    }

}
