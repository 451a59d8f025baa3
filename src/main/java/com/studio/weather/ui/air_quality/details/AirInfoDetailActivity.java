/*
 * Shows air quality detail for one address. launch passes an air quality id and an address id as
 * extras, the view model loads from them, and its LiveData delivers an address and AQI data pair.
 * The swipe refresh spinner is on from onCreate until a result arrives. Each pull-to-refresh asks
 * the view model to reload, and the same observer handles that result. bindAqiData builds the
 * chart, hourly, daily and health recommendation views the first time and only feeds new data to
 * them afterwards. Every back path, including the toolbar's up arrow, sets RESULT_OK before
 * closing.
 */
package com.studio.weather.ui.air_quality.details;

import com.studio.weather.R;
import common.Pair;

import app.weather.util.WeatherUtils;

import app.health.AirDailyForecastView;
import app.health.AirHourlyForecastView;
import health.AirQualityViewModel;
import app.health.HealthRecommendView;

import app.ui.BaseActivity2;

import app.preferences.AppPreferences;

import app.weather.cards.AirQualityView;

import app.weather.util.DateUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.studio.weather.data.models.Address;
import com.weather.airquality.models.aqi.AqiAllData;
import com.weather.airquality.models.aqi.detail.bz.HealthRecommendations;

import java.util.TimeZone;

public final class AirInfoDetailActivity extends BaseActivity2 {
    /**
     * The only instance of Companion, since its constructor is private; start delegates to it.
     */
    public static final AirInfoDetailActivity.Companion LAUNCHER = new AirInfoDetailActivity.Companion();

    /** Opens the screen for an address, as LAUNCHER.launch does. */
    public static void start(Context context, String airQualityId, long addressId) {
        LAUNCHER.launch(context, airQualityId, addressId);
    }
    /**
     * These four views stay null until the first bind with AQI data creates them, and are reused
     * on every later bind.
     */
    private AirDailyForecastView detailView;
    private AirHourlyForecastView trendView;
    private AirQualityView aqiChartView;
    private HealthRecommendView recommendationView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AirQualityViewModel viewModel;
    private AppCompatImageView backgroundImage;
    private ViewGroup bannerContainer;
    private Toolbar toolbar;

    public void onBackPressed() {
        // Every back path returns RESULT_OK to a caller that used
        // startActivityForResult.
        this.setResult(RESULT_OK);
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_air_info_detail);
        this.viewModel = new ViewModelProvider(this).get(AirQualityViewModel.class);
        this.bannerContainer = (ViewGroup) this.findViewById(R.id.aq_banner_container);
        this.backgroundImage = (AppCompatImageView) this.findViewById(R.id.iv_background);
        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar_air_quality);
        this.swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh_air_detail);
        // The spinner stays on until the observer gets its first result, whether success or
        // failure.
        this.swipeRefreshLayout.setRefreshing(true);
        // When the dark setting is on, a dark background image and toolbar colour replace the
        // layout's own look.
        boolean isDarkBG = AppPreferences.isDarkBackgroundEnabled(this.getContext());
        if (isDarkBG) {
            WeatherUtils.loadImage(this.getContext(), R.drawable.bg_dark_air_quality, this.backgroundImage);
            this.toolbar.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.toolbar_dark_background));
        }

        this.setSupportActionBar(this.toolbar);
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The up arrow goes through the back dispatcher, so the callback below sets RESULT_OK and
        // finishes.
        this.toolbar.setNavigationOnClickListener(view -> onNavigationClick(this, view));
        this.swipeRefreshLayout.setOnRefreshListener(() -> onRefresh(this));
        // Enabled from the start, this callback handles back presses routed through the
        // dispatcher, including those from the up arrow.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                AirInfoDetailActivity.this.setResult(RESULT_OK);
                AirInfoDetailActivity.this.finish();
            }
        });

        LiveData<Pair<Address, AqiAllData>> aqiLiveData = this.viewModel.getAqiLiveData();
        aqiLiveData.observe(this, data -> {
            // A null AQI part counts as a failure; the spinner is turned off in both branches.
            if (data.second == null) {
                showErrorToast();
            } else {
                bindAqiData(data);
            }
            this.swipeRefreshLayout.setRefreshing(false);
        });

        Intent intent = this.getIntent();
        // A missing intent passes null extras to the view model.
        this.viewModel.loadFromExtras(intent != null ? intent.getExtras() : null);
    }

    private void bindAqiData(Pair<Address, AqiAllData> data) {
        Address address = data.first;
        if (address != null) {
            // A null address leaves the previous subtitle in place.
            Toolbar subtitleToolbar = (Toolbar) this.findViewById(R.id.toolbar_air_quality);
            if (subtitleToolbar != null) {
                subtitleToolbar.setSubtitle(address.getFormattedAddress());
            }
        }

        AqiAllData aqiData = data.second;
        if (aqiData != null) {
            LinearLayout layout = (LinearLayout) this.findViewById(R.id.ll_air_detail_content);
            if (layout != null) {
                // Fall back to the device's time zone when no offset is set
                if (aqiData.offset == 0) {
                    // getRawOffset is in milliseconds and excludes daylight saving; for a device
                    // in UTC+2 it gives 7200000. The value is written back into aqiData, so the
                    // views below read the filled offset.
                    aqiData.offset = TimeZone.getDefault().getRawOffset();
                }

                // Views are appended to the layout in the order chart, hourly, daily, health, each
                // only once; a refresh only reaches the setData and generate calls.
                if (this.aqiChartView == null) {
                    layout.addView(this.aqiChartView = new AirQualityView(this));
                }

                AirQualityView chartView = this.aqiChartView;
                if (chartView != null) {
                    chartView.applyCompactStyle();
                }

                chartView = this.aqiChartView;
                if (chartView != null) {
                    chartView.setData(aqiData);
                }

                RelativeLayout.LayoutParams params;
                if (this.trendView == null) {
                    AirHourlyForecastView hourlyView = this.trendView = new AirHourlyForecastView(this);
                    params = this.createMatchWrapParams();
                    // dp2px converts 8dp to pixels for the screen density, for example 16px at
                    // density 2.
                    params.topMargin = ConvertUtils.dp2px(8.0F);
                    layout.addView(hourlyView, params);
                }

                AirHourlyForecastView hourlyView = this.trendView;
                if (hourlyView != null) {
                    // The hourly and daily views both take the offset explicitly alongside the
                    // data.
                    hourlyView.generateDataChart(aqiData, aqiData.offset);
                }

                if (this.detailView == null) {
                    layout.addView(this.detailView = new AirDailyForecastView(this), this.createMatchWrapParams());
                }

                AirDailyForecastView dailyView = this.detailView;
                if (dailyView != null) {
                    dailyView.generateData(aqiData, aqiData.offset);
                }

                if (this.recommendationView == null) {
                    HealthRecommendView healthView = this.recommendationView = new HealthRecommendView(this, null);
                    params = this.createMatchWrapParams();
                    params.topMargin = ConvertUtils.dp2px(8.0F);
                    layout.addView(healthView, params);
                }

                HealthRecommendView healthView = this.recommendationView;
                if (healthView != null) {
                    // Recommendations are built from the AQI data with this activity as context.
                    HealthRecommendations healthRecommendations = aqiData.getHealthRecommendations(this);
                    healthView.setData(healthRecommendations);
                }
            }
        }
    }

    private RelativeLayout.LayoutParams createMatchWrapParams() {
        // The values -1 and -2 are MATCH_PARENT for the width and WRAP_CONTENT for the height.
        return new RelativeLayout.LayoutParams(-1, -2);
    }

    @Override
    protected ViewGroup getContainerView() {
        // Null until onCreate has looked the banner container up.
        return this.bannerContainer;
    }

    private static void onNavigationClick(AirInfoDetailActivity activity, View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    private static void onRefresh(AirInfoDetailActivity activity) {
        // The result arrives through the same LiveData observer, which stops the spinner.
        activity.viewModel.refreshData();
    }

    private void showErrorToast() {
        // Called when the loaded pair has no AQI data.
        DateUtils.showToast(this, R.string.msg_aqi_load_failed, 1);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void launch(Context context, String airQualityId, long addressId) {
            // The extras keys written here are air_quality_id and address_id; onCreate hands the
            // whole extras bundle to the view model.
            Intent intent = new Intent(context, AirInfoDetailActivity.class);
            intent.putExtra("air_quality_id", airQualityId);
            intent.putExtra("address_id", addressId);
            // From an Activity, it starts for a result with request code 1192 so the caller
            // receives the RESULT_OK set on back. Other contexts start it in a new task.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 1192);
            } else {
                // A non-Activity context such as an application or service context has no task to
                // join, so NEW_TASK is required to start an activity from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
