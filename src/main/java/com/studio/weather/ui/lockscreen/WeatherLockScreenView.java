/*
 * Shows a weather lock screen overlay with a clock, current conditions, the day's min and max, an
 * hourly strip and a background image, dismissed by a swipe whose direction comes from the stored
 * unlock type. The constructor inflates and binds the layout, registers three broadcast receivers
 * and starts a LockScreenPresenter, which pushes data back through setAddress and setWeatherData.
 * A new entity goes from setWeatherData to fetchWeather, which extracts its parts on an IO thread
 * and applies them on the main thread through updateWeatherViews. A completed swipe, the
 * open-in-app button and some settings changes all end in the listener's onDismiss. onDestroy must
 * be called to unbind views, unregister the receivers and release the presenter.
 */
package com.studio.weather.ui.lockscreen;

import app.scheduler.MainThreadScheduler;
import base.BaseFrameView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.weather.util.DateUtils;
import common.ErrorLogger;
import io.reactivex.disposables.Disposable;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import app.weather.util.WeatherFormatter;
import app.weather.util.WeatherUtils;
import app.lockscreen.LockScreenListener;
import lockscreen.LockScreenContract;
import lockscreen.LockScreenPresenter;
import lockscreen.LockScreenSettings;
import app.notification.NotificationScheduler;
import app.notification.OngoingNotificationHelper;
import app.preferences.AppPreferences;
import com.bumptech.glide.request.RequestListener;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.schedulers.Schedulers;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import app.widget.WidgetUpdater;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.Currently;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.data.models.weather.DataHour;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.ui.custom.rainbow_textview.RainbowTextView;
import com.studio.weather.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The presenter drives this view through the LockScreenContract methods. The fields below hold the
 * latest entity and its extracted parts between the background extraction and the view updates.
 */
public class WeatherLockScreenView extends BaseFrameView implements LockScreenContract {

    /**
     * May be null; every use checks it before calling onDismiss.
     */
    private final LockScreenListener listener;
    private final Context context;
    @BindView(R.id.root)
    RelativeLayout rlMainLockScreen;
    @BindView(R.id.iv_weather_background)
    ImageView ivWeatherBackgroundLockScreen;
    @BindView(R.id.iv_weather_background_blur)
    ImageView ivWeatherBackgroundBlurLockScreen;
    @BindView(R.id.tv_date)
    TextView tvDateLockScreen;
    @BindView(R.id.tv_time)
    TextView tvTimeLockScreen;
    @BindView(R.id.iv_summary)
    ImageView ivSummaryLockScreen;
    @BindView(R.id.tv_temperature)
    TextView tvTemperatureLockScreen;
    @BindView(R.id.tv_temperature_max)
    TextView tvTemperatureMaxLockScreen;
    @BindView(R.id.tv_temperature_min)
    TextView tvTemperatureMinLockScreen;
    @BindView(R.id.tv_address)
    TextView tvAddressLockScreen;
    @BindView(R.id.tv_water_mark)
    RainbowTextView tvSlideRightToUnlock;
    @BindView(R.id.tv_water_mark_2)
    RainbowTextView tvSlideUpwardToUnlock;
    @BindView(R.id.tv_summary)
    TextView tvSummaryLockScreen;
    @BindView(R.id.rv_hourly)
    RecyclerView rvHourlyLockScreen;
    @BindView(R.id.tv_time_unit)
    TextView tvTimeUnitLockScreen;
    @BindView(R.id.swipe)
    SwipeLayout swipeLayout;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLockScreen;
    @BindView(R.id.tv_updated_time)
    TextView tvWeatherDataUpdatedTimeLockScreen;
    /**
     * Created on the first non-empty hourly list and bound to the visibleHours instance, so
     * refilling that list and notifying is enough to redraw it.
     */
    private HourlyLockScreenAdapter hourlyAdapter;
    private Unbinder unbinder;
    private LockScreenPresenter presenter;
    private Address address;
    /**
     * Last accepted entity; its updated timestamp is compared in setWeatherData to drop repeats.
     */
    private WeatherEntity weather;
    /**
     * Kept so that a second tap while the dialog is showing does not stack another one.
     */
    private Dialog settingsDialog;
    /**
     * Written only in fetchWeather's main-thread callback, together with dataDay; both must be
     * non-null before temperatures are drawn.
     */
    private Currently currently;
    private DataDay dataDay;
    /**
     * Main-thread copy of every hourly entry of the current entity; updateHourlyList reads from
     * it.
     */
    private final List<DataHour> hourList = new ArrayList<>();
    /**
     * Holds at most 23 entries and is the list the adapter renders, so it is cleared and refilled
     * rather than reassigned.
     */
    private final ArrayList<DataHour> visibleHours = new ArrayList<>();
    /*
     * swipe option
     * slideUpward - slide up to unlock
     * slideRight - slide right to unlock
     * */
    private int timeZoneOffset = TimeZone.getDefault().getRawOffset();
    /**
     * Replaced in onCreate by the stored unlock type; any value other than the two known strings
     * leaves both hints hidden and adds no drag edge.
     */
    private String swipeMode = "slideUpward";
    /**
     * Parsed once and handed to whichever unlock hint configureSwipe shows.
     */
    private final int[] rainbowColors = new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#a4e8e8e0"), Color.parseColor("#7d7d7d")};

    /**
     * Construction already runs onCreate, so receivers are registered and the presenter started
     * before the caller gets the view; the caller owns the matching onDestroy.
     */
    public WeatherLockScreenView(Context context, LockScreenListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        onCreate();
    }

    /**
     * Same effect as closeLockScreen; the presenter side reaches dismissal through this contract
     * method.
     */
    @Override
    public void close() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onCreate() {
        // Inflated without attaching so ButterKnife can bind against the new hierarchy before it
        // is added; every bound field must be set before initialize touches it.
        View view = LayoutInflater.from(context).inflate(R.layout.lock_screen_main, this, false);
        unbinder = ButterKnife.bind(this, view);
        addView(view);
        // Must be read before initialize, because configureSwipe inside setupContent branches on
        // it.
        swipeMode = AppPreferences.getUnlockType(context);
        initialize();
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initialize() {
        // Clock and swipe are set up first, so the screen is usable before any weather data
        // arrives.
        setupContent();
        // Local broadcasts on this action are forwarded to the presenter when they carry an
        // "action" extra.
        LocalBroadcastManager.getInstance(context).registerReceiver(actionReceiver, new IntentFilter("com.storevn.weatherRECEIVER_LOCK_SCREEN"));
        // Screen-on events trigger a refresh when the network is up.
        context.registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        IntentFilter timeTickFilter = new IntentFilter();
        timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK arrives once a minute and keeps the clock text current.
        context.registerReceiver(timeTickReceiver, timeTickFilter);
        presenter = new LockScreenPresenter(context);
        // The view is attached before start so that callbacks fired during start can reach it.
        presenter.attachView(this);
        presenter.start();
        swipeRefreshLockScreen.setOnRefreshListener(this::refreshWeather);
        rvHourlyLockScreen.setOnTouchListener(this::onHourlyTouch);
    }

    @OnClick(R.id.iv_open_in_app)
    void openApp() {
        // The overlay is dismissed first; NEW_TASK lets the activity start from a non-Activity
        // context and CLEAR_TASK replaces the app's existing task.
        closeLockScreen();
        Intent launchIntent = new Intent(context, MainActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(launchIntent);
    }

    @Override
    public void stopRefreshing() {
        if (swipeRefreshLockScreen.isRefreshing()) {
            swipeRefreshLockScreen.setRefreshing(false);
        }
    }

    @Override
    public void setAddress(Address address) {
        this.address = address;
    }

    @Override
    public void setWeatherData(WeatherEntity weatherEntity) {
        // The refresh spinner stops even when the entity is null or a repeat.
        stopRefreshing();
        if (weatherEntity != null) {
            // An entity with the same updated value as the stored one causes no widget update and
            // no redraw.
            if (this.weather != null && this.weather.getUpdated() == weatherEntity.getUpdated()) {
                return;
            }
            this.weather = weatherEntity;
            // The entity's own offset replaces the device raw offset used for hour formatting; the
            // adapter keeps the offset it was created with.
            timeZoneOffset = weatherEntity.getOffsetMillis();
            // Widgets are refreshed on each new entity, before the lock screen views themselves.
            WidgetUpdater.updateAllWidgets(context);
            fetchWeather();
        }
    }

    @OnClick(R.id.iv_menu_settings)
    void showMenuSettings() {
        // A new dialog is built only when none exists or the previous one is no longer showing.
        if (settingsDialog == null || !settingsDialog.isShowing()) {
            if (context != null) {
                try {
                    View dialogView = LayoutInflater.from(context).inflate(R.layout.lockscreen_settings_dialog, null);
                    settingsDialog = new Dialog(context);
                    // Window feature and background are set before setContentView, as Android
                    // requires requestFeature to run before content is added.
                    settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    // The dialog has no activity window behind it, so it needs an overlay type;
                    // TYPE_APPLICATION_OVERLAY from Android O on, TYPE_SYSTEM_ALERT before.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        settingsDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    } else {
                        settingsDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }
                    settingsDialog.setContentView(dialogView);
                    settingsDialog.setCancelable(true);
                    WeatherUtils.setViewSizePercent(context, dialogView, 90, -1);
                    ToggleButton firstToggle = (ToggleButton) settingsDialog.findViewById(R.id.toggle_first);
                    ToggleButton secondToggle = (ToggleButton) settingsDialog.findViewById(R.id.toggle_second);
                    ToggleButton thirdToggle = (ToggleButton) settingsDialog.findViewById(R.id.toggle_third);
                    // Toggles start from the stored preferences, not from any earlier dialog
                    // state.
                    firstToggle.setChecked(AppPreferences.isLockScreenEnabled(context));
                    secondToggle.setChecked(AppPreferences.isDailyNotificationEnabled(context));
                    thirdToggle.setChecked(AppPreferences.isOngoingNotificationEnabled(context));
                    TextView tvSettings = settingsDialog.findViewById(R.id.tv_settings);
                    // Tapping the settings text applies all three toggles at once and closes the
                    // dialog.
                    tvSettings.setOnClickListener(v -> saveSettings(firstToggle, secondToggle, thirdToggle, v));
                    settingsDialog.show();
                } catch (Exception e) {
                    ErrorLogger.logError(e);
                }
            }
        }
    }

    /**
     * Runs on the IO thread from fetchWeather and reads the weather field. It packs results in a
     * fixed order, current, first day, hours, which onSuccess casts by index; the hour list is
     * never null, only empty when the entity has no hourly data, and dataDay is null when there is
     * no daily block.
     */
    private void buildWeatherData(SingleEmitter<Object[]> emitter) {
        Currently currently = weather.getCurrently();
        DataDay dataDay = weather.getDaily() != null ? weather.getDaily().getFirstDataDaySafety() : null;
        List<DataHour> hourList = new ArrayList<>();
        if (weather.getHourly() != null && weather.getHourly().getData() != null) {
            hourList.addAll(weather.getHourly().getData());
        }
        Object[] result = new Object[]{currently, dataDay, hourList};
        // A result for a subscriber that was already disposed is dropped.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(result);
        }
    }

    /**
     * The first dialog toggle drives applySecondToggle, which closes the view when unchecked, the
     * second drives applyFirstToggle and the third applyThirdToggle. The stored lock-screen
     * preference is then checked by onSettingsItemClick before the dialog is dismissed.
     */
    private void saveSettings(ToggleButton firstToggle, ToggleButton secondToggle, ToggleButton thirdToggle, View v) {
        applySecondToggle(firstToggle.isChecked());
        applyFirstToggle(secondToggle.isChecked());
        applyThirdToggle(thirdToggle.isChecked());
        onSettingsItemClick(v);
        settingsDialog.dismiss();
    }

    /**
     * Acts only for the settings text. When the stored lock-screen preference reads off, the
     * overlay is dismissed and LockScreenSettings.openSettings is called.
     */
    public void onSettingsItemClick(View view) {
        if (view.getId() == R.id.tv_settings) {
            if (!AppPreferences.isLockScreenEnabled(context)) {
                if (listener != null) {
                    listener.onDismiss();
                }
                LockScreenSettings.openSettings(context);
            }
        }

    }

    /**
     * Does nothing without an entity. Extraction runs on Schedulers.io and the result is delivered
     * on the main thread, where every view update happens.
     */
    public void fetchWeather() {
        if (weather == null) return;
        Single.create(this::buildWeatherData)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new SingleObserver<Object[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription joins the disposables inherited from BaseFrameView.
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(Object[] result) {
                        try {
                            currently = (Currently) result[0];
                            dataDay = (DataDay) result[1];
                            // Unchecked cast that relies on the element order set in
                            // buildWeatherData.
                            List<DataHour> hours = (List<DataHour>) result[2];
                            // buildWeatherData always supplies a list, so the stored hours are
                            // replaced on every success, emptied when the entity has none.
                            if (hours != null) {
                                hourList.clear();
                                hourList.addAll(hours);
                            }
                            updateWeatherViews();
                        } catch (Exception e) {
                            // Failures while applying the result are printed rather than passed to
                            // ErrorLogger.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorLogger.logThrowable(e);
                    }
                });
    }

    /**
     * Values are treated as Fahrenheit and converted only when the Fahrenheit preference is off.
     * Math.round returns a long and rounds halves up, so 71.5 becomes 72 and -1.5 becomes -1,
     * before padTwoDigitsLong formats it.
     */
    public void updateTemperatures() {
        // Nothing is drawn until both parts exist; an entity without daily data leaves the
        // temperature fields as they were.
        if (currently == null || dataDay == null) return;

        if (AppPreferences.isTemperatureFahrenheit(context)) {
            tvTemperatureLockScreen.setText(WeatherUtils.padTwoDigitsLong(Math.round(currently.getTemperature())));
            tvTemperatureMinLockScreen.setText(WeatherUtils.padTwoDigitsLong(Math.round(dataDay.getTemperatureMin())));
            tvTemperatureMaxLockScreen.setText(WeatherUtils.padTwoDigitsLong(Math.round(dataDay.getTemperatureMax())));
        } else {
            tvTemperatureLockScreen.setText(WeatherUtils.padTwoDigitsLong(Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature()))));
            tvTemperatureMinLockScreen.setText(WeatherUtils.padTwoDigitsLong(Math.round(WeatherUtils.fahrenheitToCelsius(dataDay.getTemperatureMin()))));
            tvTemperatureMaxLockScreen.setText(WeatherUtils.padTwoDigitsLong(Math.round(WeatherUtils.fahrenheitToCelsius(dataDay.getTemperatureMax()))));
        }
    }

    /**
     * Stores the value through the presenter; a checked value calls updateDailyAlarms and an
     * unchecked one calls scheduleDailyNotifications.
     */
    public void applyFirstToggle(boolean isChecked) {
        presenter.setFirstToggle(isChecked);
        if (isChecked) {
            NotificationScheduler.updateDailyAlarms(context);
        } else {
            NotificationScheduler.scheduleDailyNotifications(context);
        }
    }

    /**
     * An unchecked value dismisses the overlay through close right after storing.
     */
    public void applySecondToggle(boolean isChecked) {
        presenter.setSecondToggle(isChecked);
        if (!isChecked) {
            close();
        }
    }

    /**
     * Stores the value, then starts or dismisses the ongoing notification to match.
     */
    public void applyThirdToggle(boolean isChecked) {
        presenter.setThirdToggle(isChecked);
        if (isChecked) {
            OngoingNotificationHelper.startIfEnabled(context);
        } else {
            OngoingNotificationHelper.dismiss(context);
        }
    }

    /**
     * The 24-hour text is written first and overwritten in 12-hour mode, where the "a" pattern
     * fills a separate unit field; with these patterns 14:05 shows as "02:05" plus the unit.
     */
    public void updateClock() {
        try {
            tvDateLockScreen.setText(DateUtils.formatDate(System.currentTimeMillis(), "EEEE dd MMMM"));
            tvTimeLockScreen.setText(DateUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
            // The unit field is hidden by default and reshown only in 12-hour mode, so switching
            // modes at the next tick hides it again.
            tvTimeUnitLockScreen.setVisibility(GONE);
            if (AppPreferences.is12HourFormat(context)) {
                tvTimeLockScreen.setText(DateUtils.formatDate(System.currentTimeMillis(), "hh:mm"));
                tvTimeUnitLockScreen.setText(DateUtils.formatDate(System.currentTimeMillis(), "a"));
                tvTimeUnitLockScreen.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Dismissal used by the swipe and the open-in-app button.
     */
    public void closeLockScreen() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * Runs before the presenter starts, so it shows only data-independent parts; the blur layer
     * stays hidden until a swipe starts opening.
     */
    private void setupContent() {
        updateClock();
        ivWeatherBackgroundBlurLockScreen.setVisibility(GONE);
        tvAddressLockScreen.setSelected(true);
        configureSwipe();
    }

    /**
     * Needs an entity; the address falls back to "--". The 12-hour branch rewrites the update time
     * with hh, with no AM/PM marker. The background keeps the default cloud drawable when there
     * are no current conditions or the dark background preference is on.
     */
    public void updateWeatherViews() {
        if (weather == null) return;
        tvAddressLockScreen.setText(address != null ? address.getFormattedAddress() : "--");
        tvWeatherDataUpdatedTimeLockScreen.setText(String.format("%s %s", context.getString(R.string.last_update_prefix), DateUtils.formatDate(weather.getUpdated(), "MM/dd HH:mm")));
        if (AppPreferences.is12HourFormat(context)) {
            tvWeatherDataUpdatedTimeLockScreen.setText(String.format("%s %s", context.getString(R.string.last_update_prefix), DateUtils.formatDate(weather.getUpdated(), "MM/dd hh:mm")));
        }
        int resId = R.drawable.ic_wi_cloud_weather_lock_screen;
        if (currently != null) {
            // The hour is read in the entity's offset, so "07" parses to 7 and picks the icon and
            // background for that local hour.
            int hour = Integer.parseInt(WeatherUtils.formatDateWithLocale(currently.getTime(), timeZoneOffset, "HH", Locale.ENGLISH));
            tvSummaryLockScreen.setText(WeatherFormatter.translateCondition(currently.getSummary(), context, true));
            ivSummaryLockScreen.setImageResource(WeatherFormatter.getWeatherIcon(currently.getIcon(), hour));
            if (!AppPreferences.isDarkBackgroundEnabled(context)) {
                resId = WeatherFormatter.parseCompact(currently.getIcon(), hour);
            }
        }
        // Temperatures and the hourly strip are refreshed before the background image starts
        // loading.
        updateTemperatures();
        updateHourlyList();
        try {
            // Effectively final copy so the anonymous listener can load the same drawable.
            final int finalResId = resId;
            // The background loads into the main image; once it is ready the same drawable is
            // loaded rounded into the blur layer. Both callbacks return false, so Glide still
            // applies its own result to the target.
            Glide.with(context)
                    .load(resId)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            WeatherUtils.loadRoundedImage(context, finalResId, ivWeatherBackgroundBlurLockScreen);
                            return false;
                        }
                    })
                    .into(ivWeatherBackgroundLockScreen);
        } catch (Throwable e) {
            // Anything thrown while starting the load is logged and the previous background stays.
            ErrorLogger.logThrowable(e);
        }
    }

    /**
     * Skips index 0 and takes indices 1 to 23 when present: 48 hours give 23 entries, 10 hours
     * give 9.
     */
    private void updateHourlyList() {
        if (DateUtils.isEmpty(hourList)) return;
        visibleHours.clear();
        // Iterates over a copy of the stored list.
        List<DataHour> tempHour = new ArrayList<>(hourList);
        for (int i = 1; i < 24; i++) {
            if (i < tempHour.size()) {
                visibleHours.add(tempHour.get(i));
            }
        }
        // The adapter and horizontal layout manager are set up once; later calls only refill
        // visibleHours and notify.
        if (hourlyAdapter == null) {
            hourlyAdapter = new HourlyLockScreenAdapter(context, visibleHours, timeZoneOffset);
            rvHourlyLockScreen.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            rvHourlyLockScreen.setAdapter(hourlyAdapter);
        }
        hourlyAdapter.notifyDataSetChanged();
    }

    /**
     * Both hints are hidden first; slide-up adds a bottom drag edge and slide-right a left one,
     * each disabling the other swipe directions. The listener is added in every case.
     */
    private void configureSwipe() {
        tvSlideRightToUnlock.setVisibility(GONE);
        tvSlideUpwardToUnlock.setVisibility(GONE);
        if (swipeMode.equals("slideUpward")) {
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Bottom, swipeLayout.findViewById(R.id.bottom_view));
            swipeLayout.setLeftSwipeEnabled(false);
            swipeLayout.setRightSwipeEnabled(false);
            swipeLayout.setTopSwipeEnabled(false);
            tvSlideUpwardToUnlock.setColors(rainbowColors);
            tvSlideUpwardToUnlock.setVisibility(VISIBLE);
        } else if (swipeMode.equals("slideRight")) {
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Left, swipeLayout.findViewById(R.id.bottom_view));
            swipeLayout.setRightSwipeEnabled(false);
            swipeLayout.setTopSwipeEnabled(false);
            swipeLayout.setBottomSwipeEnabled(false);
            tvSlideRightToUnlock.setColors(rainbowColors);
            tvSlideRightToUnlock.setVisibility(VISIBLE);
        }
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onClose(SwipeLayout layout) {
                if (ivWeatherBackgroundBlurLockScreen != null) {
                    // A cancelled swipe restores full opacity and hides the blur layer again.
                    rlMainLockScreen.setAlpha(1f);
                    ivWeatherBackgroundBlurLockScreen.setVisibility(GONE);
                }
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                // Fade the content out over the first 300 px of the drag
                if (rlMainLockScreen != null) {
                    if (topOffset < 0) {
                        rlMainLockScreen.setAlpha((topOffset + 300) / 300f);
                    }
                    // Dragging right gives a positive leftOffset, so 75 yields alpha 0.75.
                    if (leftOffset > 0) {
                        rlMainLockScreen.setAlpha((300 - leftOffset) / 300f);
                    }
                }
            }

            @Override
            public void onStartOpen(SwipeLayout layout) {
                // The blur layer appears as soon as a swipe starts opening, behind the fading
                // content.
                if (ivWeatherBackgroundBlurLockScreen != null) {
                    ivWeatherBackgroundBlurLockScreen.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // A fully opened swipe is the unlock gesture and dismisses the overlay.
                closeLockScreen();
            }
        });
    }

    /**
     * Receives local broadcasts only; the string under "action" is forwarded to the presenter, and
     * Bundle.getString yields null when that extra is not a string.
     */
    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null && intent.getExtras().containsKey("action")) {
                String action = intent.getExtras().getString("action");
                presenter.handleAction(action);
            }
        }
    };

    /**
     * Redraws the clock on each minute tick and logs any failure.
     */
    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                updateClock();
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }
    };

    /**
     * Refreshes weather on screen-on when the network is up; the outer view's context is used
     * rather than the receiver's parameter.
     */
    private final BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (DateUtils.isNetworkAvailable(WeatherLockScreenView.this.context)) {
                    presenter.refreshWeatherData();
                }
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }
    };

    /**
     * Pull-to-refresh handler. Without network it shows a toast and stops the spinner at once;
     * otherwise a current-location address asks the presenter for a location refresh and any other
     * address for a data refresh, and the spinner stops when the presenter calls back.
     */
    private void refreshWeather() {
        if (!DateUtils.isNetworkAvailable(context)) {
            DateUtils.showToast(context, context.getString(R.string.network_not_available));
            stopRefreshing();
            return;
        }
        if (address != null && address.getIsCurrentAddress()) {
            presenter.refreshCurrentLocation();
        } else {
            presenter.refreshWeatherData();
        }
    }

    /**
     * Keeps the swipe layout from taking over horizontal drags on the hourly list.
     */
    private boolean onHourlyTouch(View v, MotionEvent event) {
        // Keep the swipe layout from taking over scrolls of the hourly list
        if (rvHourlyLockScreen != null && swipeLayout != null) {
            // Parents stop intercepting for the rest of this gesture, so the swipe layout does not
            // start an unlock.
            swipeLayout.requestDisallowInterceptTouchEvent(true);
            // The list handles the event itself and its result tells the system whether the event
            // was consumed.
            return rvHourlyLockScreen.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Views are unbound first, then the three receivers registered in initialize are removed with
     * failures ignored, then the presenter is released before the base class tears down.
     */
    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(actionReceiver);
            context.unregisterReceiver(timeTickReceiver);
            context.unregisterReceiver(screenOnReceiver);
        } catch (Exception ignored) {
        }
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }
}
