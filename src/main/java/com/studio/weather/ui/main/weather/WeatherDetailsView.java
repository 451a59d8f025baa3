/*
 * Shows the weather page for one saved address, or an ad page in its place, and keeps it current.
 * bindAddress creates and attaches a WeatherDetailsPresenter, which calls back into this view
 * through setAddress, setWeatherEntity, updateAqi and showWarnings. setWeatherEntity fills the
 * header and hands the address to HomeSubViewManager, which owns the sub-cards (hourly, daily,
 * details, radar, sun/moon, air quality and others) that later callbacks refresh one by one. A
 * main-looper Handler re-runs refreshWeather every 15 minutes once scheduled, and swipe-to-refresh
 * is held to the same 15-minute window. Background, blur and the height of a top spacer are
 * recomputed from preferences, scroll position and screen metrics.
 */
package com.studio.weather.ui.main.weather;

import com.studio.weather.R;
import app.billing.PremiumManager;

import app.widget.WidgetUpdater;

import kotlin.Unit;

import app.weather.util.DateUtils;
import app.weather.util.WeatherUtils;
import app.weather.util.WeatherUtils2;
import app.weather.util.WeatherFormatter;

import common.AppUtils;
import common.ErrorLogger;

import base.BaseDetailsView;

import app.eventbus.CodedBusListener;
import app.eventbus.EventBus;
import app.eventbus.NumberParser;

import app.weather.ui.WeatherMetricsDialog;
import app.weather.ui.WeatherMetric;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;

import io.reactivex.disposables.Disposable;

import app.preferences.AppPreferences;

import v4.AdManager;

import themes.Slot;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.Currently;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.ui.custom.TextViewLight;
import com.studio.weather.ui.dialogs.forecast_info.ForecastInfoDialog;
import com.studio.weather.ui.dialogs.forecast_info.TimedValue;
import com.studio.weather.ui.main.MainActivity;
import com.studio.weather.ui.main.weather.subviews.DailySubview;
import com.studio.weather.ui.main.weather.subviews.DetailsSubView;
import com.studio.weather.ui.main.weather.subviews.HourlySubView;
import com.studio.weather.ui.main.weather.subviews.RadarSubView;
import com.studio.weather.ui.main.weather.subviews.WeatherWarningView;
import com.studio.weather.ui.main.weather.subviews.WindPressureSubView;
import com.studio.weather.ui.mylocation.MyLocationActivity;
import com.weather.airquality.models.aqi.AqiAllData;
import com.weathertheme.theme.customview.themeview.ThemeBackgroundView;
import com.weathertheme.theme.customview.themeview.ThemeIconImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import app.weather.details.DayTimeClickListener;
import details.DetailsViewListener;
import app.weather.details.HomeSubViewManager;
import app.weather.details.WeatherDetailsPresenter;

import app.weather.cards.PrecipitationCard;
import app.weather.cards.SunriseCard;
import app.weather.cards.AirQualityView;

import weather.warning.WeatherWarningMessage;
import weather.warning.WarningType;

import com.studio.weather.ui.dialogs.forecast_info.ForecastInfoType;

/**
 * Acts as its own Handler.Callback, so refresh messages posted to refreshHandler arrive in
 * handleMessage. It is also a CodedBusListener, so bus events re-apply the dark background. The
 * DetailsViewListener methods are the callbacks through which the attached presenter and the
 * HomeSubViewManager built in onCreate reach this view.
 */
@SuppressLint("ViewConstructor,NonConstantResourceId")
public class WeatherDetailsView extends BaseDetailsView implements DetailsViewListener, Handler.Callback, CodedBusListener {

    /**
     * Receives the native ad in showAdBanner and is emptied in hideAdBanner, in both cases only
     * for non-premium users on an ad page.
     */
    @BindView(R.id.ll_ad_page_address)
    LinearLayout llAdPageAddress;
    /**
     * Filled by showWarnings with warningListener, refreshed by refreshWeather, and its rotation
     * is stopped when setWarningVisible(false) is called.
     */
    @BindView(R.id.weather_warning_view)
    WeatherWarningView weatherWarningView;

    @BindView(R.id.tv_updated_time)
    TextView tvUpdatedTime;

    /**
     * Handed to HomeSubViewManager in onCreate as the container the sub-cards are placed into.
     */
    @BindView(R.id.ll_sub_view_container)
    LinearLayout llSubViewContainer;

    /**
     * Created in onCreate right after view binding, and null before that. Most callers check it
     * for null before asking it for a sub-card.
     */
    private HomeSubViewManager subViewsPresenter;

    @BindView(R.id.tv_feel_like)
    TextView tvFeelLike;

    @BindView(R.id.iv_add_location)
    ImageView ivAddLocation;

    @BindView(R.id.iv_current_location)
    ImageView ivCurrentLocation;

    /**
     * Made visible only when the dark background is off and the theme id is 1; see
     * updateDarkBackground.
     */
    @BindView(R.id.tv_alpha_overlay)
    TextView tvAlphaOverlay;

    /**
     * Weather-themed background. Its blur layer is switched on and off by updateBlurState
     * according to scroll position.
     */
    @BindView(R.id.iv_background)
    ThemeBackgroundView ivBackground;

    /**
     * Covers the themed background whenever the dark-background preference is enabled.
     */
    @BindView(R.id.iv_dark_background)
    AppCompatImageView ivDarkBackground;

    @BindView(R.id.tv_max_temperature_address)
    TextView tvMaxTemperatureAddress;

    @BindView(R.id.tv_min_temperature_address)
    TextView tvMinTemperatureAddress;

    @BindView(R.id.iv_summary)
    ThemeIconImageView ivSummary;

    @BindView(R.id.ll_temperature_info)
    ViewGroup llTemperatureInfo;

    @BindView(R.id.tv_temperature_address)
    TextViewLight tvTemperatureAddress;

    @BindView(R.id.swipe_refresh_weather)
    SwipeRefreshLayout swipeRefreshWeather;

    @BindView(R.id.rl_details_address)
    RelativeLayout rlDetailsAddress;

    @BindView(R.id.tv_title_address)
    TextView tvTitleAddress;

    @BindView(R.id.tv_summary_address)
    TextView tvSummaryAddress;

    @BindView(R.id.tv_hour_time_address)
    TextView tvHourTimeAddress;

    /**
     * Empty spacer. applyPaddingTop sets its height, and its on-screen y position decides whether
     * the background blur shows.
     */
    @BindView(R.id.tv_padding_top)
    TextView tvPaddingTop;

    @BindView(R.id.scroll_weather)
    NestedScrollView scrollWeather;

    /**
     * Last air-quality data from updateAqi. updateAirQuality applies it only when its addressId
     * matches the bound address.
     */
    private AqiAllData aqiData;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Shown instead of the detail area when the presenter marks this page as an ad page.
     */
    @BindView(R.id.ll_add_location_page)
    LinearLayout llAddLocationPage;

    /**
     * Set by setDataAddress once the presenter delivers an address. While it is null, blur checks,
     * warnings and the sub-view address update are skipped.
     */
    private Address address;

    private Context context;

    /**
     * Supplied by the constructor. It handles the network dialog, location requests, opening the
     * location list and the drawer.
     */
    private final DayTimeClickListener clickListener;
    /**
     * Set only when the hosting context is a MainActivity. Page-position checks and the forecast
     * dialog depend on it.
     */
    private MainActivity mainActivity;

    /**
     * Zero means no address has been bound yet, and refreshWeather does nothing but stop the
     * spinner in that case.
     */
    private long addressId;

    /**
     * Theme slot captured at attach and at detach. If it differs when the view is attached again,
     * needsRefresh forces a full redraw.
     */
    private Slot lastTheme;

    /**
     * Created lazily by bindAddress. setDataForViews, setDataAddress, refreshAirQuality and
     * onAddLocation use it without a null check, so bindAddress must run before them.
     */
    private WeatherDetailsPresenter addressPresenter;
    private Unbinder unbinder;

    /**
     * Only setWeatherEntity assigns this, and only with data newer than lastUpdated.
     */
    private WeatherEntity weatherEntity;

    /**
     * Bound to the main looper with this view as callback, so scheduled refreshes run
     * handleMessage on the UI thread.
     */
    private final Handler refreshHandler = new Handler(Looper.getMainLooper(), this);

    /**
     * The message code that marks scheduled refreshes. scheduleRefresh, cancelScheduledRefresh and
     * pauseAll all filter on it, so they touch only these messages.
     */
    private final int refreshMessageWhat = 22;

    /**
     * Update timestamp of the accepted entity. It is reset to 0 on an address change or a null
     * entity, so the next entity is never rejected as stale.
     */
    private long lastUpdated = 0L;

    /**
     * Makes the scroll reset to the top happen only the first time data is applied, not on later
     * refreshes.
     */
    private boolean firstLoad = true;

    /**
     * First set from the app screen height in onCreate, then overwritten with the full screen
     * height in computePaddingHeight. It is the lower edge that counts as visible in
     * onScrollChanged and the total that the spacer height is taken from.
     */
    private int screenHeight = 0;

    /**
     * Extra top offset added to the header height; set to 65dp while a banner ad is visible.
     */
    private int statusBarHeight = 0;

    /**
     * 70dp in pixels, compared against the spacer's y position minus the status bar in
     * updateBlurState.
     */
    private int blurThreshold = 0;
    /**
     * UTC offset of the shown location, used for hour formatting and passed to the forecast
     * dialog.
     */
    private int offsetMillis = 0;

    /**
     * Stays false until onPageVisible. While false, showAlert stores the alert in pendingAlert
     * instead of acting on it.
     */
    private boolean pageVisible = false;

    private WeatherMetricsDialog feelsLikeDialog;
    private WeatherWarningMessage pendingAlert;
    private ForecastInfoDialog forecastDialog;
    /**
     * Built off the main thread by loadDailyInfo. The same instance is refilled in place and
     * handed to each new ForecastInfoDialog.
     */
    private final HashMap<ForecastInfoType, ArrayList<TimedValue>> dailyInfoMap = new HashMap<>();
    /**
     * Forces setDataForViews past its "not the current page" early return. It is set when the
     * theme slot changed while the view was detached and cleared once consumed.
     */
    private boolean needsRefresh = false;

    /**
     * Page index from bindAddress, compared with MainActivity's current position.
     */
    private int position;


    /**
     * Skipped with the dark background, with no address, or on an ad page, since the blur only
     * applies to the themed weather background. The check is posted to the spacer so it runs after
     * pending layout and reads the new position.
     */
    private void postBlurCheck() {
        if (AppPreferences.isDarkBackgroundEnabled(context) || address == null || address.getIsAds()) {
            return;
        }

        if (tvPaddingTop != null) {
            tvPaddingTop.post(this::updateBlurState);
        }
    }

    /**
     * Ends any refresh spinner, then delivers the alert that showAlert deferred while the page was
     * hidden.
     */
    public void onPageVisible() {
        finishRefresh();
        pageVisible = true;
        if (pendingAlert != null) {
            showAlert(pendingAlert);
        }
    }

    /**
     * Clears the sub-cards through the manager; called from onDestroy.
     */
    private void pauseSubViews() {
        if (subViewsPresenter != null) {
            subViewsPresenter.clearSubViews();
        }
    }

    /**
     * Builds the daily map on the io scheduler and applies it on the main thread. The subscription
     * goes into the inherited disposables so it can be disposed with the view, and errors are only
     * logged.
     */
    private void loadDailyInfo(WeatherEntity weatherEntity) {
        Disposable d = Single.<HashMap<ForecastInfoType, ArrayList<TimedValue>>>create(s -> buildDailyMap(weatherEntity, s))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(app.scheduler.MainThreadScheduler.mainThread())
                .subscribe(map -> applyDailyMap(map), WeatherDetailsView::logError);

        disposables.add(d);
    }

    // Total height of the header content placed above the sub-views
    private void computePaddingHeight(int statusBarPaddingHeight, int additionalPadding, SingleEmitter<Integer> emitter) {
        // With no status-bar padding requested but a visible banner ad, 65dp is used instead, so
        // the header clears the banner.
        this.statusBarHeight = statusBarPaddingHeight;
        if (statusBarPaddingHeight == 0 && AdManager.getInstance().bannerAd != null && AdManager.getInstance().bannerAd.getAdView() != null && AdManager.getInstance().bannerAd.getAdView().getVisibility() == VISIBLE) {
            this.statusBarHeight = AppUtils.dpToPx(context, 65);
        }

        // Refreshed here because the spacer height in applyPaddingTop is taken from this value
        // right after this method emits.
        this.screenHeight = ScreenUtils.getScreenHeight();
        int statusBarHeight = BarUtils.isStatusBarVisible(getBaseActivity()) ? BarUtils.getStatusBarHeight() : 0;
        int conditionHeight = AppUtils.dpToPx(context, 56);
        int titleHeight = AppUtils.dpToPx(context, 30);
        int tempHeight = context.getResources().getDimensionPixelOffset(R.dimen.header_temperature_height);
        int gapHeight = AppUtils.dpToPx(context, 16);
        int blurAdjust = AppUtils.dpToPx(context, 260);
        if (!BarUtils.isNavBarVisible(getBaseActivity())) blurAdjust = AppUtils.dpToPx(context, 245);
        int adHeight = AppUtils.dpToPx(context, additionalPadding);

        // Sum of every header part. At density 2 with a 48px status bar, the nav bar visible,
        // additionalPadding 0 and no banner, the result is 48+112+60+tempHeight+32+520 =
        // 772+tempHeight px.
        int height = statusBarHeight + conditionHeight + titleHeight + tempHeight + gapHeight + blurAdjust + adHeight + this.statusBarHeight;

        // The subscriber may already be disposed if the disposables were cleared first; in that
        // case the result is dropped.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(height);
        }
    }

    /**
     * Turns the blur on once the spacer's top has scrolled above blurThreshold minus the status
     * bar. At density 3 the threshold is 210px; with a 72px status bar the limit is 138, so y=100
     * shows the blur and y=300 hides it. Exceptions, for example from unbound views, are only
     * printed.
     */
    private void updateBlurState() {
        try {
            int[] location = {0, 0};
            tvPaddingTop.getLocationOnScreen(location);
            int yPos = location[1];
            int threshold = (blurThreshold - BarUtils.getStatusBarHeight());
            ivBackground.setVisibleBlurView(yPos < threshold);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the io thread. An empty daily list still emits an empty map, which applyDailyMap
     * applies, clearing the earlier data.
     */
    private void buildDailyMap(WeatherEntity weatherEntity, SingleEmitter<HashMap<ForecastInfoType, ArrayList<TimedValue>>> emitter) {
        HashMap<ForecastInfoType, ArrayList<TimedValue>> map = new HashMap<>();
        List<DataDay> dailyForecast = weatherEntity.getDaily().getData();
        if (!AppUtils.isEmpty(dailyForecast)) {
            map.putAll(WeatherUtils2.buildForecastInfoMap(context, dailyForecast, weatherEntity.getOffsetMillis()));
        }
        emitter.onSuccess(map);
    }

    /**
     * Clears and refills the shared map instead of replacing it, so showForecastDialog keeps
     * passing the same instance. A dialog that is already open gets the new data through
     * setChartData.
     */
    private void applyDailyMap(HashMap<ForecastInfoType, ArrayList<TimedValue>> map) {
        dailyInfoMap.clear();
        dailyInfoMap.putAll(map);
        if (forecastDialog != null && forecastDialog.isDialogShowing()) {
            forecastDialog.setChartData(dailyInfoMap, offsetMillis);
        }
    }

    /**
     * Only the message is logged, not the stack trace.
     */
    private static void logError(Throwable throwable) {
        ErrorLogger.logError(throwable.getMessage());
    }

    private void onFeelsLikeClick(View v) {
        showInfoDialog(WeatherMetric.FEELS_LIKE);
    }

    /**
     * Refreshes at most once every 15 minutes. If data was updated 10 minutes ago, timeLeft is 5
     * minutes: a refresh is scheduled for then, the spinner stops and only the background is
     * redrawn. When offline, the spinner stops and the network dialog opens.
     */
    private void onSwipeRefresh() {
        if (AppUtils.isNetworkAvailable(context)) {
            if (weatherEntity != null && System.currentTimeMillis() - weatherEntity.getUpdated() < 15 * 60 * 1000L) {
                long timeLeft = weatherEntity.getUpdated() + 15 * 60 * 1000L - System.currentTimeMillis();
                scheduleRefresh(timeLeft);
                stopRefreshing();
                refreshBackground();
                return;
            }
            refreshWeather();
        } else {
            stopRefreshing();
            clickListener.showNetworkDialog();
        }
    }

    /**
     * The focus request travels up from the parent to the scroll view, which scrolls the focused
     * child into view.
     */
    private static void focusChild(View view) {
        view.getParent().requestChildFocus(view, view);
    }

    /**
     * Starts sun/moon animation and radar loading only once a card's top is above screenHeight,
     * meaning it is on screen. isIdle and isPageNotLoaded stop later scrolls from restarting them.
     * The blur check then runs on every scroll.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (subViewsPresenter != null && subViewsPresenter.isSunMoonEnabled()) {
            SunriseCard sunMoonSubView = subViewsPresenter.getSunMoonSubView();
            if (sunMoonSubView != null && sunMoonSubView.isIdle()) {
                int[] location = new int[2];
                sunMoonSubView.getLocationOnScreen(location);
                if (location[1] < screenHeight) {
                    sunMoonSubView.animateProgress(0);
                }
            }
        }
        if (subViewsPresenter != null && subViewsPresenter.isRadarEnabled()) {
            RadarSubView radarSubView = subViewsPresenter.getRadarSubView();
            if (radarSubView != null && radarSubView.isPageNotLoaded()) {
                int[] location = new int[2];
                radarSubView.getLocationOnScreen(location);
                if (location[1] < screenHeight) {
                    radarSubView.loadRadar();
                }
            }
        }

        postBlurCheck();
    }

    /**
     * Returns Unit so it can serve as the retry callback bound in updateAqi; the value returned is
     * null and unused.
     */
    private Unit reloadAddressDetails() {
        if (address != null) {
            addressPresenter.fetchAirQualityData(address.getId());
        }
        return null;
    }

    /**
     * Updates the header first. If this page is not current and no refresh is forced, it returns
     * before handing the address to the sub-views, which also skips stopRefreshing and the timing
     * log. Exceptions are logged and execution falls through to stopRefreshing.
     */
    private void setDataForViews(WeatherEntity weatherEntity, Currently currently) {
        // e holds the start time and s, set at the end, the finish time; their difference is
        // logged in milliseconds.
        long s, e = SystemClock.elapsedRealtime();
        try {
            if (firstLoad) {
                scrollWeather.scrollTo(0, 0);
                firstLoad = false;
            }
            if (addressPresenter.getCurrentAddress() != null && addressPresenter.isCurrentAddress) {
                ivCurrentLocation.setVisibility(VISIBLE);
                ivAddLocation.setImageResource(R.drawable.ic_locate_me);
            } else {
                ivAddLocation.setImageResource(R.drawable.ic_add_location);
                ivCurrentLocation.setVisibility(GONE);
            }
            offsetMillis = weatherEntity.getOffsetMillis();
            // currently.getTime() is in seconds, so it is scaled to milliseconds, formatted in the
            // location's offset as "HH" and parsed, giving an hour from 0 to 23 for the day or
            // night icon.
            int currentHour = Integer.parseInt(AppUtils.formatTimeWithOffset(currently.getTime() * 1000L, offsetMillis, "HH"));
            tvSummaryAddress.setText(WeatherFormatter.translateCondition(currently.getSummary(), getContext(), true));
            ivSummary.setHour(currentHour).setWeatherStatus(currently.getIcon());
            updateTimeDisplay();
            updateLastUpdated();
            refreshTemperatures();

            updateDarkBackground();
            // Recomputes the spacer with the stored paddingTopHeight, because the header content
            // has just changed.
            setPaddingTop(statusBarHeight);

            if (!isCurrentPosition() && !needsRefresh) {
                if (mainActivity != null)
                    mainActivity.getCurrentPosition();
                return;
            }
            // Consumed here, so only one redraw is forced per theme change.
            needsRefresh = false;
            if (this.subViewsPresenter != null && this.address != null)
                this.subViewsPresenter.setAddress(this.address, weatherEntity.getOffsetMillis());
        } catch (Exception e1) {
            ErrorLogger.logException(e1);
        }

        stopRefreshing();
        s = SystemClock.elapsedRealtime();
        ErrorLogger.log("\n[" + position + "] WeatherDetailView - Finish setDataForViews: " + (s - e) + " ms");
    }

    private void showInfoDialog(WeatherMetric... types) {
        if (feelsLikeDialog == null || !feelsLikeDialog.isDialogShowing()) {
            feelsLikeDialog = new WeatherMetricsDialog(getBaseActivity(), types);
            feelsLikeDialog.show();
        }
    }

    /**
     * A null address is ignored. Ad pages show the add-location page and title. Other pages show
     * the location name, the hour and the detail area, with the locate-me icon when the presenter
     * reports a current-location address.
     */
    private void setDataAddress(Address address) {
        if (address == null) {
            return;
        }
        this.address = address;
        progressBar.setVisibility(View.GONE);
        tvTitleAddress.setVisibility(View.VISIBLE);
        if (addressPresenter.isAds) {
            tvHourTimeAddress.setVisibility(GONE);
            llAddLocationPage.setVisibility(VISIBLE);
            rlDetailsAddress.setVisibility(GONE);
            tvTitleAddress.setText(getContext().getString(R.string.title_add_location_page));
        } else {
            tvHourTimeAddress.setVisibility(VISIBLE);
            llAddLocationPage.setVisibility(View.GONE);
            rlDetailsAddress.setVisibility(VISIBLE);
            scrollWeather.setVisibility(VISIBLE);
            tvTitleAddress.setText(address.getFormattedAddress());
            if (addressPresenter.getCurrentAddress() != null && addressPresenter.isCurrentAddress) {
                ivCurrentLocation.setVisibility(VISIBLE);
                ivAddLocation.setImageResource(R.drawable.ic_locate_me);
            } else {
                ivAddLocation.setImageResource(R.drawable.ic_add_location);
                ivCurrentLocation.setVisibility(GONE);
            }
        }

        scrollWeather.setVisibility(VISIBLE);
        // Installed only here, so scroll-driven card loading and blur checks begin once an address
        // has arrived.
        scrollWeather.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
    }

    /**
     * Null entities are ignored. Header and sub-views are filled first, then the daily forecast
     * map loads in the background.
     */
    private void setWeatherData(WeatherEntity weatherEntity) {
        if (weatherEntity != null) {
            setDataForViews(weatherEntity, weatherEntity.getCurrently());
            loadDailyInfo(weatherEntity);
        }
    }

    /**
     * Last positive additional padding given to applyPaddingTop, reused by setPaddingTop so later
     * recomputations keep it.
     */
    int paddingTopHeight = 0;
    public void setPaddingTop(int statusBarHeight) {
        applyPaddingTop(statusBarHeight, paddingTopHeight);
    }

    /**
     * Stops animations and the refresh timer, clears the sub-cards and detaches the presenter
     * before unbinding the views. unbinder is nulled so a second call does not unbind again.
     */
    @Override
    public void onDestroy() {
        pauseAll();
        pauseSubViews();
        if (addressPresenter != null) {
            addressPresenter.detach();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    /**
     * Zero or negative additionalPadding keeps the stored value; the argument itself still goes
     * into this calculation. The spacer fills the screen below the header only when the header is
     * shorter. With screenHeight 2000 and a computed height of 1400 the spacer becomes 600; with
     * 2100 it stays as it was.
     */
    public void applyPaddingTop(int statusHeight, int additionalPadding) {
        if (additionalPadding > 0)
            paddingTopHeight = additionalPadding;
        Single.<Integer>create(s -> computePaddingHeight(statusHeight, additionalPadding, s))
                .subscribeOn(app.scheduler.MainThreadScheduler.mainThread())
                .observeOn(app.scheduler.MainThreadScheduler.mainThread())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        try {

                            if (integer < screenHeight) {
                                int calculatedHeight = screenHeight - integer;
                                if (calculatedHeight < 0) {
                                    calculatedHeight = 0;
                                }
                                int finalCalculatedHeight = calculatedHeight;
                                // Posted to the spacer's message queue so the height is set
                                // outside the current callback.
                                tvPaddingTop.post(() -> applyHeight(finalCalculatedHeight));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // tvPaddingTop may already be unbound when the posted task runs.
                    private void applyHeight(int calculatedHeight) {
                        if (tvPaddingTop != null) {
                            tvPaddingTop.setHeight(calculatedHeight);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ErrorLogger.logError(throwable);

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adds the subscription to the inherited disposables so it can be disposed
                        // with the view.
                        disposables.add(d);

                    }
                });
    }


    @Override
    public void refreshTemperatures() {
        if (weatherEntity == null) {
            return;
        }
        DataDay todayForecast = weatherEntity.getDaily().getFirstDataDaySafety();
        Currently currently = weatherEntity.getCurrently();
        long temperature, apparentTemperature, temperatureMax, temperatureMin;
        if (!AppPreferences.isTemperatureFahrenheit(context)) {
            temperature = Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature()));
            apparentTemperature = Math.round(WeatherUtils.fahrenheitToCelsius(currently.getApparentTemperature()));
            temperatureMax = Math.round(WeatherUtils.fahrenheitToCelsius(todayForecast.getTemperatureMax()));
            temperatureMin = Math.round(WeatherUtils.fahrenheitToCelsius(todayForecast.getTemperatureMin()));
            tvMaxTemperatureAddress.setText(String.format("%s°", WeatherUtils.padTwoDigitsLong(temperatureMax)));
            tvMinTemperatureAddress.setText(String.format("%s°", WeatherUtils.padTwoDigitsLong(temperatureMin)));
            tvTemperatureAddress.setText(String.format("%s°", WeatherUtils.padTwoDigitsLong(temperature)));
            tvFeelLike.setText(String.format("%s%s: %s%s", context.getString(R.string.label_feels_like), context.getString(R.string.feels_like_suffix), apparentTemperature, context.getString(R.string.degree_sign)));
        } else {
            temperature = Math.round(weatherEntity.getCurrently().getTemperature());
            apparentTemperature = Math.round(currently.getApparentTemperature());
            temperatureMax = Math.round(todayForecast.getTemperatureMax());
            temperatureMin = Math.round(todayForecast.getTemperatureMin());
            tvMaxTemperatureAddress.setText(String.format("%s°", WeatherUtils.padTwoDigitsLong(temperatureMax)));
            tvMinTemperatureAddress.setText(String.format("%s°", WeatherUtils.padTwoDigitsLong(temperatureMin)));
            tvTemperatureAddress.setText(String.format("%s°", WeatherUtils.padTwoDigitsLong(temperature)));
            tvFeelLike.setText(String.format("%s%s: %s%s", context.getString(R.string.label_feels_like), context.getString(R.string.feels_like_suffix), apparentTemperature, context.getString(R.string.degree_sign)));
        }

        if (subViewsPresenter != null) {
            HourlySubView hourlySubView = subViewsPresenter.getHourlySubView();
            if (hourlySubView != null) {
                hourlySubView.refresh();
            }
            DailySubview dailySubView = subViewsPresenter.getDailySubView();
            if (dailySubView != null) {
                dailySubView.refresh();
            }
            DetailsSubView detailsSubView = subViewsPresenter.getDetailsSubView();
            if (detailsSubView != null) {
                detailsSubView.refresh();
            }
        }
    }

    /**
     * Shows cached or reset air-quality state at once, then fetches fresh data for the bound
     * addressId.
     */
    public void refreshAirQuality() {
        updateAirQuality();
        addressPresenter.fetchAirQualityData(addressId);
    }

    @Override
    public void onDailyChanged() {
        DailySubview dailySubView = subViewsPresenter != null ? subViewsPresenter.getDailySubView() : null;
        if (dailySubView != null) {
            dailySubView.refreshViews();
        }
    }

    /**
     * Asks the presenter to load the data needed to show this warning type, if a presenter exists.
     */
    public void setAlertType(WarningType warningType) {
        if (addressPresenter != null) {
            addressPresenter.fetchDataForShowWarning(warningType);
        }
    }

    /**
     * Leaves the scroll area and the current-location icon hidden until an address arrives.
     * setSelected(true) lets the title TextView run its marquee. The 65dp offset for a visible
     * banner is applied before the first padding calculation.
     */
    protected void initViews() {
        tvTitleAddress.setSelected(true);
        scrollWeather.setVisibility(GONE);
        ivCurrentLocation.setVisibility(GONE);
        scrollWeather.scrollTo(0, 0);
        ivBackground.setAnimationEnabled(false);
        ivBackground.setVisibleBlurView(false);
        updateDarkBackground();
        AppUtils.setFont(context, tvTemperatureAddress, "fonts/Sansation-Light.ttf");

        tvFeelLike.setOnClickListener(this::onFeelsLikeClick);

        swipeRefreshWeather.setOnRefreshListener(this::onSwipeRefresh);

        //add padding top
        if (AdManager.getInstance().bannerAd != null && AdManager.getInstance().bannerAd.getAdView() != null && AdManager.getInstance().bannerAd.getAdView().getVisibility() == VISIBLE)
            statusBarHeight = AppUtils.dpToPx(context, 65);
        setPaddingTop(statusBarHeight);
    }

    /**
     * False when the view is not hosted by MainActivity.
     */
    public boolean isCurrentPosition() {
        return mainActivity != null && mainActivity.getCurrentPosition() == position;
    }

    @Override
    public void onDetailsChanged() {
        if (weatherEntity != null && subViewsPresenter != null) {
            DetailsSubView detailsSubView = subViewsPresenter.getDetailsSubView();
            if (detailsSubView != null) {
                detailsSubView.refresh();
            }
        }
    }

    @Override
    public void onPressureChanged() {
        WindPressureSubView windPressureSubView = subViewsPresenter != null ? subViewsPresenter.getWindPressureSubView() : null;
        if (windPressureSubView != null) {
            windPressureSubView.refresh();
        }
    }

    /**
     * The native ad is shown only to non-premium users on an ad page. The blur check follows
     * because the layout may have changed.
     */
    public void showAdBanner() {
        if (!PremiumManager.get(context).isPremium() && addressPresenter != null && addressPresenter.isAds) {
            AdManager.getInstance().showNativeAd(context, llAdPageAddress);
        }
        postBlurCheck();
    }

    /**
     * Becoming visible triggers a pending sub-view refill and a weather refresh. Becoming hidden
     * only stops the warning rotation.
     */
    public void setWarningVisible(boolean visible) {
        if (visible) {
            if (subViewsPresenter != null) {
                subViewsPresenter.triggerPendingRefill();
            }
            refreshWeather();
        } else if (weatherWarningView != null) {
            weatherWarningView.stopRotation();
        }
    }

    public void refreshBackground() {
        updateDarkBackground();
    }

    @Override
    public void cancelScheduledRefresh() {
        if (refreshHandler != null) {
            refreshHandler.removeMessages(refreshMessageWhat);
        }
    }

    /**
     * With no bound address it only stops the spinner. It shows the spinner itself only while no
     * hourly card exists yet, asks the presenter to reload, and if data is already present
     * refreshes warnings and redraws when a redraw was forced.
     */
    public void refreshWeather() {

        if (addressId == 0) {
            stopRefreshing();
            return;
        }
        boolean hourlyMissing = subViewsPresenter != null && subViewsPresenter.getHourlySubView() == null;
        if (hourlyMissing && swipeRefreshWeather != null) {
            swipeRefreshWeather.setRefreshing(true);
        }
        if (addressPresenter != null) {
            addressPresenter.refreshWeatherData();
        }

        if (weatherEntity != null) {
            if (weatherWarningView != null) {
                weatherWarningView.refresh();
            }

            if (needsRefresh) {
                setDataForViews(weatherEntity, weatherEntity.getCurrently());
            }
        }
    }

    /**
     * Stops the sun/moon animation and any pending scheduled refresh; called from onDestroy and
     * usable when the page is paused.
     */
    public void pauseAll() {
        SunriseCard sunMoonSubView = subViewsPresenter != null ? subViewsPresenter.getSunMoonSubView() : null;

        if (sunMoonSubView != null) {
            sunMoonSubView.stopAnimation();
        }
        if (refreshHandler != null) {
            refreshHandler.removeMessages(refreshMessageWhat);
        }
    }

    /**
     * Ads are cleared under the same premium and ad-page conditions used to show them.
     */
    public void hideAdBanner() {
        if (!PremiumManager.get(context).isPremium() && addressPresenter != null && addressPresenter.isAds) {
            llAdPageAddress.removeAllViews();
        }
    }

    @Override
    public void onTimeChanged() {
        if (subViewsPresenter != null) {
            HourlySubView hourlySubView = subViewsPresenter.getHourlySubView();
            if (hourlySubView != null) {
                hourlySubView.refresh();
            }
            SunriseCard sunMoonSubView = subViewsPresenter.getSunMoonSubView();
            if (sunMoonSubView != null) {
                sunMoonSubView.refreshSunTimes();
            }
        }
        updateTimeDisplay();
        updateLastUpdated();
    }

    /**
     * While the page is hidden or the sub-view manager is not ready, the newest alert replaces any
     * pending one. Otherwise air-quality alerts open the air detail, rain-probability alerts
     * scroll the hourly card to the warning's hour, and every other type highlights the warning in
     * the details card.
     */
    public void showAlert(WeatherWarningMessage warningMessage) {
        WarningType warningType = warningMessage.getType();
        if (!pageVisible || subViewsPresenter == null) {
            pendingAlert = warningMessage;
            return;
        }
        pendingAlert = null;
        if (warningType == WarningType.AQI_INDEX) {
            AirQualityView airQualityView = subViewsPresenter != null ? subViewsPresenter.getAirQualitySubView() : null;
            if (airQualityView != null) {
                scrollToView(airQualityView);
                airQualityView.openAirDetail();
            }
        } else if (warningType == WarningType.RAIN_PROBABILITY) {
            HourlySubView hourlySubView = subViewsPresenter != null ? subViewsPresenter.getHourlySubView() : null;
            if (hourlySubView != null) {
                scrollToView(hourlySubView);
                hourlySubView.scrollToTime(warningMessage.getHour());
            }
        } else {
            DetailsSubView detailsSubView = subViewsPresenter != null ? subViewsPresenter.getDetailsSubView() : null;
            if (detailsSubView != null) {
                scrollToView(detailsSubView);
                detailsSubView.highlightWarning(warningType);
            }
        }

    }

    @Override
    public void stopRefreshing() {
        if (swipeRefreshWeather != null && swipeRefreshWeather.isRefreshing()) {
            swipeRefreshWeather.setRefreshing(false);
        }
    }

    public void scrollToTop() {
        if (scrollWeather != null) {
            scrollWeather.scrollTo(0, 0);
        }
    }

    /**
     * The 200ms delay gives the target card time to lay out before it is scrolled into view. Views
     * without a parent are ignored.
     */
    public void scrollToView(final View view) {
        if (view != null && view.getParent() != null) {
            final View f = view;
            view.postDelayed(() -> WeatherDetailsView.focusChild(f), 200L);
        }
    }

    @Override
    public void onUpdatedTimeChanged() {
        updateLastUpdated();
    }

    /**
     * A different addressId resets lastUpdated so the new address's first entity is not rejected
     * by the staleness check in setWeatherEntity. The presenter is created and attached once, then
     * reused across rebinds.
     */
    public void bindAddress(int position, long addressId) {
        this.position = position;
        if (this.addressId != addressId) {
            lastUpdated = 0;
        }
        this.addressId = addressId;
        if (addressPresenter == null) {
            addressPresenter = new WeatherDetailsPresenter(context);
            addressPresenter.attach(this);
        }
        addressPresenter.setAddressId(addressId);
        addressPresenter.setPageIndex(position);
        addressPresenter.reloadAddress();
        showAdBanner();
    }

    /**
     * Shows aqiData only when it belongs to the bound address; stale data from another address
     * resets the card instead.
     */
    public void updateAirQuality() {
        AirQualityView airQualityView = subViewsPresenter != null ? subViewsPresenter.getAirQualitySubView() : null;
        if (airQualityView != null) {
            ErrorLogger.log("setDataForAirQualityView");
            if (aqiData != null && address != null && aqiData.addressId == address.getId()) {
                airQualityView.setData(aqiData);
            } else {
                airQualityView.resetState();
            }
        }
    }

    @Override
    public void onPrecipitationChanged() {
        PrecipitationCard precipitationCard;
        if (weatherEntity != null) {
            precipitationCard = subViewsPresenter != null ? subViewsPresenter.getPrecipitationSubView() : null;
            if (precipitationCard != null) {
                precipitationCard.loadData();
            }
        }
    }

    public void updateTimeDisplay() {
        // Without data, the device's raw offset is used. When the 12-hour preference is on, the
        // 24-hour text just set is overwritten.
        offsetMillis = this.weatherEntity != null ? this.weatherEntity.getOffsetMillis() : TimeZone.getDefault().getRawOffset();
        tvHourTimeAddress.setText(AppUtils.formatTimeWithOffset(System.currentTimeMillis(), offsetMillis, "HH:mm"));
        if (AppPreferences.is12HourFormat(context)) {
            tvHourTimeAddress.setText(AppUtils.formatTimeWithOffset(System.currentTimeMillis(), offsetMillis, "hh:mm a"));
        }
    }

    /**
     * Returns 0 until bindAddress has run.
     */
    public long getAddress_id() {
        return addressId;
    }

    @Override
    public void onSubViewsChanged() {
        if (subViewsPresenter != null) {
            subViewsPresenter.refillSubViews();
        }
    }

    /**
     * Builds "label date time (local-time label)". The date uses the device's raw offset, and the
     * time follows the 12 or 24-hour preference. Nothing is written while there is no entity.
     */
    public void updateLastUpdated() {
        if (weatherEntity != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(context.getString(R.string.label_updated));
            sb.append(" ");
            sb.append(DateUtils.formatDate(context, weatherEntity.getUpdated(), TimeZone.getDefault().getRawOffset()));
            sb.append(" ");
            if (AppPreferences.is12HourFormat(context)) {
                sb.append(AppUtils.formatTime(weatherEntity.getUpdated(), "hh:mm a"));
            } else {
                sb.append(AppUtils.formatTime(weatherEntity.getUpdated(), "HH:mm"));
            }
            sb.append(" (").append(context.getString(R.string.label_local_time)).append(")");
            tvUpdatedTime.setText(sb.toString());
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == refreshMessageWhat) {
            refreshWeather();
            if (context != null) {
                scheduleRefresh(900000L);
            }
        }
        return false;
    }

    @Override
    public void onWindChanged() {
        WindPressureSubView windPressureSubView;
        if (weatherEntity != null) {
            windPressureSubView = subViewsPresenter != null ? subViewsPresenter.getWindPressureSubView() : null;
            if (windPressureSubView != null) {
                windPressureSubView.refresh();
            }
        }
    }

    /**
     * Re-shows the presenter's current warning list.
     */
    public void refreshWarnings() {
        if (addressPresenter != null) {
            showWarnings(addressPresenter.getWarningListItems());
        }
    }

    @Override
    public void onCurrentLocationRequested() {
        if (WeatherUtils.isGpsEnabled(context)) {
            clickListener.requestCurrentLocation();
        }
    }

    @Override
    public void scheduleRefresh(long millis) {
        refreshHandler.removeMessages(refreshMessageWhat);
        Message msg = new Message();
        msg.what = refreshMessageWhat;
        refreshHandler.sendMessageDelayed(msg, millis);
    }

    @Override
    public void onSettingsChanged() {
        if (weatherEntity != null && weatherEntity.getCurrently() != null) {
            setDataForViews(weatherEntity, weatherEntity.getCurrently());
        }
    }

    @Override
    public void onEventCode(int eventCode) {
        updateDarkBackground();
    }

    /** A plain (theme) event re-applies the background as well. */
    @Override
    public void onEvent() {
        updateDarkBackground();
    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
        stopRefreshing();
    }

    /**
     * clickListener is assigned before onCreate because onCreate passes it to the
     * HomeSubViewManager.
     */
    public WeatherDetailsView(Context context, DayTimeClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        onCreate();
    }

    @OnClick(R.id.tv_add_location)
    void onAddLocation() {
        if (AppUtils.isNetworkAvailable(context)) {
            if (clickListener != null && addressPresenter.isCurrentAddress) {
                clickListener.requestCurrentLocation();
            } else if (clickListener != null) {
                clickListener.openMyLocation();
            }
        } else {
            AppUtils.showToast(context, context.getString(R.string.msg_no_internet));
        }
    }

    @OnClick({R.id.rl_manage_location, R.id.iv_menu_manage_location})
    void onShowManageLocation() {
        if (AppUtils.isNetworkAvailable(context)) {
            ((Activity) context).startActivityForResult(new Intent(context, MyLocationActivity.class), 221);
        } else {
            AppUtils.showToast(context, context.getString(R.string.msg_no_internet));
        }
    }

    @OnClick(R.id.iv_navigation_details)
    void onShowNavigationMenu() {
        if (clickListener != null) {
            clickListener.openDrawerLayout();
        }
    }

    @Override
    public void updateDarkBackground() {
        if (AppPreferences.isDarkBackgroundEnabled(context)) {
            ivDarkBackground.setVisibility(VISIBLE);
        } else {
            ivDarkBackground.setVisibility(GONE);
            if (NumberParser.instance.getTheme().getId() == 1) {
                tvAlphaOverlay.setVisibility(View.VISIBLE);
            } else {
                tvAlphaOverlay.setVisibility(View.GONE);
            }
            ivBackground.setAnimationEnabled(false);
            if (weatherEntity == null || weatherEntity.getCurrently() == null) {
                ivBackground.setWeather(WeatherUtils.defaultIconName, 12);
            } else {
                int currentHour = WeatherFormatter.getCurrentHour(weatherEntity);
                ivBackground.setWeather(weatherEntity.getCurrently().getIcon(), currentHour);
            }
            postBlurCheck();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.instance.registerSlotListener(this);
        EventBus.instance.registerIdentifiableListener(this);
        if (lastTheme != null && lastTheme != NumberParser.instance.getSlot()) {
            needsRefresh = true;
        }
        lastTheme = NumberParser.instance.getSlot();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        lastTheme = NumberParser.instance.getSlot();
        EventBus bus = EventBus.instance;
        bus.unregisterSlotListener(this);
        bus.unregisterIdentifiableListener(this);
    }

    @Override
    @SuppressLint("InflateParams")
    public void onCreate() {
        context = getContext();
        if (getContext() instanceof MainActivity) {
            mainActivity = (MainActivity) getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_weather_details, null);
        addView(view);
        unbinder = ButterKnife.bind(this, view);
        screenHeight = ScreenUtils.getAppScreenHeight();
        blurThreshold = AppUtils.dpToPx(context, 70);
        subViewsPresenter = new HomeSubViewManager(getBaseActivity(), this, clickListener, llSubViewContainer);
        initViews();
    }

    @Override
    public void setWeatherEntity(WeatherEntity weatherEntity) {
        if (weatherEntity == null || subViewsPresenter == null) {
            lastUpdated = 0;
            scrollWeather.setVisibility(View.GONE);
            return;
        }
        WidgetUpdater.updateAllWidgets(context);
        DetailsSubView detailSubView = subViewsPresenter.getDetailsSubView();
        if (this.weatherEntity != null && lastUpdated >= weatherEntity.getUpdated() && detailSubView != null ) {
            stopRefreshing();
            return;
        }

        lastUpdated = weatherEntity.getUpdated();
        this.weatherEntity = weatherEntity;

        setWeatherData(this.weatherEntity);
        finishRefresh();
    }


    @Override
    public void showWarnings(List<WeatherWarningMessage> warnings) {
        if (weatherWarningView != null && address != null) {
            weatherWarningView.show(address.getId(), warnings, warningListener);
        }
    }

    /**
     * Each callback forwards to MainActivity only when the view is hosted there and an address is
     * known.
     */
    private final WeatherWarningView.WarningListener warningListener = new WeatherWarningView.WarningListener() {

        @Override
        public void onNoWarnings() {
            if (getContext() instanceof MainActivity && address != null) {
                MainActivity activity = (MainActivity) getContext();
                activity.openDailyDetails(address.getId());
            }
        }

        @Override
        public void onWarningSelected(List<WeatherWarningMessage> warnings, int index) {
            // Ignores indexes outside the list.
            if (getContext() instanceof MainActivity && address != null && index >= 0 && index < warnings.size()) {
                MainActivity activity = (MainActivity) getContext();
                activity.showWarningDialog(address.getId(), warnings, warnings.get(index));
            }
        }

        @Override
        public void onReturnToStart() {
            if (getContext() instanceof MainActivity && address != null) {
                MainActivity activity = (MainActivity) getContext();
                activity.showRadarForAddress(address);
            }
        }
    };

    @Override
    public void refreshWind() {
        if (weatherEntity != null) {
            WindPressureSubView windPressureSubView = subViewsPresenter != null ? subViewsPresenter.getWindPressureSubView() : null;
            if (windPressureSubView != null) {
                windPressureSubView.refresh();
            }
        }
    }

    @Override
    public void showRefreshing() {
        if (swipeRefreshWeather != null) {
            swipeRefreshWeather.setRefreshing(true);
        }
    }

    @Override
    public void showForecastDialog(ForecastInfoType... types) {
        if (forecastDialog == null || !forecastDialog.isDialogShowing()) {
            if (mainActivity != null) {
                forecastDialog = new ForecastInfoDialog(mainActivity, types, offsetMillis, dailyInfoMap);
                forecastDialog.show();
            }
        }
    }

    @Override
    public void setAddress(Address address) {
        this.setDataAddress(address);
    }

    @Override
    public void updateAqi(AqiAllData aqiData) {
        this.aqiData = aqiData;
        updateAirQuality();
        AirQualityView airQualityView = subViewsPresenter != null ? subViewsPresenter.getAirQualitySubView() : null;
        if (aqiData == null && airQualityView != null) {
            airQualityView.bindRetry(() -> reloadAddressDetails());
        }
    }
}
