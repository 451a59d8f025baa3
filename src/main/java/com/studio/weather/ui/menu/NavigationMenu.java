/*
 * Builds the app's side drawer as a custom view. It inflates a layout, binds its rows and
 * switches, and turns each toggle into preference writes, scheduled or cancelled notifications,
 * service starts and permission prompts. onCreate runs from the constructor and sets up the
 * context, the view bindings and the presenter that every handler relies on. Each switch handler
 * first compares the new checked state with the stored preference and acts only when they differ,
 * so setChecked calls that match storage cause no side effects. EventBus events refresh the
 * background and switches, and several handlers cast the context to MainActivity, so the view only
 * works hosted there.
 */
package com.studio.weather.ui.menu;

import app.preferences.AppPreferences;

import app.weather.util.RunningBackgroundHelper;
import app.weather.util.WeatherUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.notification.NotificationScheduler;
import app.notification.OngoingNotificationHelper;

import app.config.AnalyticsLogger;
import app.config.RemoteConfigManager2;

import app.location2.DailyNewsManager;
import app.location2.LanguagePicker;

import app.weather.util.DateUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.events.NotificationEvent;
import app.events.NotificationType;

import base.BaseView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.studio.weather.R;
import com.studio.weather.services.OngoingNotificationService;
import com.studio.weather.services.WeatherWarningNotificationService;
import com.studio.weather.services.WidgetsControllerService;
import com.studio.weather.ui.main.MainActivity;
import com.studio.weather.ui.mylocation.MyLocationActivity;
import com.studio.weather.ui.premium.UpgradePremiumActivity;
import com.studio.weather.ui.settings.SettingsActivity;
import com.studio.weather.ui.themes.ThemesActivity;
import com.studio.weather.ui.widgets.AppWidgetsActivity;

import com.studio.weather.helper.weather_warning.WeatherWarningPrefs;
import com.studio.weather.helper.weather_warning.WeatherWarningHelper;

import weather.warning.WarningStateStore;

import app.billing.PremiumManager;

import app.styleable.LayoutFlags;

import app.settings.units.AdsDebugFragment;
import app.settings.units.UnitSettingsDialog;
import app.settings.units.UnitSettingsPresenter;
import navigation.NavigationListener;

import app.widget.AppWidgetBase;
import app.widget.WidgetUpdater;

import app.permissions.AppActions;
import app.permissions.PermissionHelper;

import miui.MiuiPermissionHelper;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Drawer view whose rows are wired by ButterKnife annotations. onSettingsChanged overrides a
 * supertype method and re-reads every switch from stored preferences.
 */
@SuppressLint("NonConstantResourceId")
public class NavigationMenu extends BaseView implements UnitSettingsPresenter {

    @BindView(R.id.iv_premium)
    ImageView ivPremium;
    @BindView(R.id.tv_version_number)
    TextView tvVersionNumber;
    @BindView(R.id.switchLockScreen)
    SwitchCompat switchLockScreen;
    @BindView(R.id.switchDailyNotification)
    SwitchCompat switchDailyNotification;
    @BindView(R.id.switch_tomorrow_notification)
    SwitchCompat switchTomorrowNotification;
    @BindView(R.id.switchDailyWeatherNews)
    SwitchCompat switchDailyWeatherNews;
    @BindView(R.id.switchGoingNotification)
    SwitchCompat switchOngoingNotification;
    @BindView(R.id.switch_dark_background)
    SwitchCompat switchDarkBackground;
    @BindView(R.id.ll_battery_optimize)
    LinearLayout llBatteryOptimize;
    @BindView(R.id.ll_miui_os_permission)
    LinearLayout llMiuiOsPermission;
    @BindView(R.id.ll_running_background_permission)
    LinearLayout llRunningBackgroundPermission;
    @BindView(R.id.ll_background_location_permission)
    LinearLayout llBackgroundLocationPermission;
    @BindView(R.id.ll_remove_ads)
    LinearLayout llRemoveAds;
    @BindView(R.id.switch_bad_weather_warning)
    SwitchCompat switchBadWeatherWarning;
    @BindView(R.id.ll_bad_weather_warning)
    View llBadWeatherWarning;
    @BindView(R.id.ll_weather_radar)
    LinearLayout llWeatherRadar;
    @BindView(R.id.ll_themes)
    View llThemes;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.ll_test_config)
    View llTestConfig;
    @BindView(R.id.ll_custom_layout)
    View llCustomLayout;
    /**
     * Cached from getContext in onCreate and null before it runs; all preference reads and casts
     * to MainActivity go through this field.
     */
    private Context context;
    private Unbinder unbinder;
    /**
     * Set through setNavigationMenuListener; the row handlers call it without a null check, so it
     * must be set before the user can tap a row.
     */
    private NavigationListener navigationListener;
    /**
     * Created and attached in onCreate and detached in onDestroy; the ongoing, daily and lock
     * screen switches store their state through it.
     */
    private NotificationSettingsPresenter presenter;
    /**
     * Holds the last unit settings dialog, so a second tap while it is still showing returns early
     * instead of opening another one.
     */
    private UnitSettingsDialog activeDialog;

    /**
     * Builds the whole layout during construction by calling onCreate directly.
     */
    public NavigationMenu(Context context) {
        super(context);
        onCreate();
    }

    /**
     * Dialog callback that only requests the overlay permission; it writes no preference, so the
     * lock screen stays off until the user toggles the switch again with the permission granted.
     */
    private void grantLockScreenPermission(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        PermissionHelper.getInstance().requestOverlayPermission(context);
    }

    /**
     * Picks the dark or light drawable from the stored preference; runs in onCreate, on the dark
     * background toggle and on a DARK_BACKGROUND_ENABLE event.
     */
    private void updateBackground() {
        if (AppPreferences.isDarkBackgroundEnabled(context)) {
            WeatherUtils.loadImage(context, R.drawable.bg_dark, ivBackground);
        } else {
            WeatherUtils.loadImage(context, R.drawable.bg_light, ivBackground);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateVersionNumber() {
        // Label is the localized prefix followed by a fixed literal suffix.
        tvVersionNumber.setText(context.getString(R.string.version) + " 2.10.2");
    }

    /**
     * Non-cancelable confirmation, so the user must choose: the positive button turns the lock
     * screen feature off, the negative one writes it back on.
     */
    private void showDisableLockScreenDialog() {
        new MaterialDialog.Builder(context)
                .cancelable(false)
                .title(R.string.do_you_want_to_disable_lock_screen)
                .content(context.getString(R.string.you_will_not_see_the_weather_on_the_lock_screen))
                .positiveText(context.getString(R.string.disable))
                .positiveColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .onPositive(this::disableLockScreen)
                .negativeText(context.getString(R.string.enable))
                .onNegative(this::enableLockScreen)
                .build().show();
    }

    /**
     * Hides both rows first, then shows each only when its helper reports a supported device and a
     * missing permission, so each call reflects the current state rather than an earlier one.
     */
    private void updatePermissionViews() {
        llRunningBackgroundPermission.setVisibility(GONE);
        llMiuiOsPermission.setVisibility(GONE);
        if (RunningBackgroundHelper.isSupportedDevice(context) && RunningBackgroundHelper.isPermissionRequired(context)) {
            llRunningBackgroundPermission.setVisibility(VISIBLE);
        }
        if (MiuiPermissionHelper.isMiui() && MiuiPermissionHelper.isPermissionRequired(context)) {
            llMiuiOsPermission.setVisibility(VISIBLE);
        }
    }

    /**
     * Cancel callback of the notification permission dialog in the tomorrow handler. The
     * preference is cleared before the switch is unchecked, so the switch handler finds equal
     * values and returns without acting again.
     */
    private void disableTomorrowNotification(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        AppPreferences.setTomorrowNotificationEnable(context, false);
        switchTomorrowNotification.setChecked(false);
        NotificationScheduler.cancelTomorrowNotification(getContext());
    }

    /**
     * Keep callback of the same dialog; it only stores the flag and schedules nothing.
     */
    private void enableTomorrowNotification(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        AppPreferences.setTomorrowNotificationEnable(context, true);
    }


    @OnClick(R.id.ll_change_languages)
    void onChangeLanguages() {
        // Starts the language flow and closes the drawer right after.
        new LanguagePicker().startCountryDetection(context);
        navigationListener.closeDrawerLayout();
    }

    @OnClick(R.id.ll_feedback)
    void onFeedback() {
        AppActions.sendFeedback(getContext());
        navigationListener.closeDrawerLayout();
    }

    @OnClick(R.id.ll_home)
    void onHome() {
        // Delegates to the listener and, unlike most rows, leaves the drawer open.
        navigationListener.showFirstAddress();
    }

    @OnClick(R.id.ll_more_apps)
    void onMoreApps() {
        AppActions.openMoreApps(getContext());
        navigationListener.closeDrawerLayout();
    }

    @OnClick(R.id.ll_my_location)
    void onMyLocation() {
        // Only opens the location screen when the check passes, using request code 221 so the
        // result reaches the hosting activity's onActivityResult; otherwise the listener shows its
        // dialog. The drawer closes on both paths.
        if (DateUtils.isLocationEnabled(context)) {
            ((Activity) context).startActivityForResult(new Intent(context, MyLocationActivity.class), 221);
        } else {
            navigationListener.showNetworkDialog();
        }
        navigationListener.closeDrawerLayout();
    }

    @OnClick(R.id.ll_privacy_policy)
    void onPrivacyPolicy() {
        WeatherUtils.openUrl(context, "https://privacy.example/policy/");
    }

    @OnClick(R.id.ll_rate_app)
    void onRateApp() {
        AppActions.rateApp(getContext());
        navigationListener.closeDrawerLayout();
    }

    @OnClick(R.id.ll_setting)
    void onSetting() {
        context.startActivity(new Intent(context, SettingsActivity.class));
        navigationListener.closeDrawerLayout();
    }

    @OnClick(R.id.ll_share_app)
    void onShareApp() {
        AppActions.shareApp(getContext());
        navigationListener.closeDrawerLayout();
    }

    @OnClick(R.id.ll_themes)
    void onThemes() {
        // Opens the themes screen without closing the drawer.
        context.startActivity(new Intent(context, ThemesActivity.class));
    }

    /**
     * Tears down in the reverse order of onCreate. After unbind the bound view fields are cleared,
     * which is why resetWeatherNewsSwitch and the background location callback check for null.
     */
    @Override
    public void onDestroy() {
        presenter.detach();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluates the battery row each time the screen resumes, since the exemption can
        // change in system settings while the app is in the background.
        updateBatteryOptimize();
    }

    @OnCheckedChanged(R.id.switchDailyWeatherNews)
    void onWeatherNewsCheckedChanged(boolean isChecked) {
        // Acts only when the switch disagrees with storage. Example: the user unchecks while news
        // is stored on and openSettingsRequested is false; showWeatherNewsDialog re-checks the
        // switch, the nested call sees true equal to true and does nothing, and the dialog
        // decides.
        if (isChecked != DailyNewsManager.isNewsEnabled(getContext())) {
            if (isChecked) {
                DailyNewsManager.setNewsEnabled(getContext(), true);
                ((MainActivity) getContext()).handleRadarToggle(false);
            } else {
                // When MainActivity has raised openSettingsRequested, the news is disabled
                // directly with no dialog, and the flag is cleared so the next uncheck asks again.
                if (((MainActivity) getContext()).openSettingsRequested) {
                    DailyNewsManager.setNewsEnabled(getContext(), false);
                    // Unchecking after storing false keeps the guard above from running the
                    // disable path a second time.
                    switchDailyWeatherNews.setChecked(false);
                    ((MainActivity) getContext()).openSettingsRequested = false;
                } else {
                    showWeatherNewsDialog();
                }
            }
            updateBackgroundLocationPermission();
        }
    }

    @OnCheckedChanged(R.id.switch_bad_weather_warning)
    void onWeatherWarningCheckedChanged(boolean isChecked) {
        // Enabling with notification permission turns warnings fully on; without it a permission
        // dialog decides; disabling only stores false and refreshes the helper.
        if (isChecked != WeatherWarningPrefs.isEnabled(context)) {
            if (isChecked) {
                if (PermissionHelper.getInstance().hasNotificationPermission(context)) {
                    // Seeds a default indicator list only when none is stored, so a list the user
                    // already chose is kept.
                    if (WeatherWarningPrefs.getIndicators(context).isEmpty()) {
                        WeatherWarningPrefs.setIndicators(
                                context,
                                "AQI_INDEX,RAIN_PROBABILITY,UV"
                        );
                    }

                    WeatherWarningPrefs.setEnabled(context, true);
                    WeatherWarningHelper.Companion.update(context);
                    // Clears stored warning state after the helper update and before the warning
                    // service starts.
                    WarningStateStore.clearAll(context);
                    WeatherWarningNotificationService.startWarningService(context);
                    AppWidgetBase.updateControllerService(context);
                    // When tryRequestLocationPermission returns false, the notification permission
                    // request is made instead.
                    if (!getBaseActivity().tryRequestLocationPermission()) {
                        getBaseActivity().requestNotificationPermission(false);
                    }
                } else {
                    // The first callback reverts the preference, the helper and the switch; the
                    // second stores enabled without starting the service here.
                    getBaseActivity().showNotificationPermissionDialog(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            WeatherWarningPrefs.setEnabled(context, false);
                            WeatherWarningHelper.Companion.update(context);
                            switchBadWeatherWarning.setChecked(false);
                        }
                    }, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            WeatherWarningPrefs.setEnabled(context, true);
                        }
                    });
                }
            } else {
                WeatherWarningPrefs.setEnabled(context, false);
                WeatherWarningHelper.Companion.update(context);
            }
        }
    }

    /**
     * Re-checks the switch first so it shows on until the user confirms; the negative button has
     * no callback, so news stays enabled.
     */
    public void showWeatherNewsDialog() {
        switchDailyWeatherNews.setChecked(true);
        new MaterialDialog.Builder(getContext())
                .title(R.string.title_delete_weather_news)
                .content(R.string.slogan_delete_weather_news)
                .positiveText(R.string.disable)
                .positiveColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .onPositive(this::disableWeatherNews)
                .negativeText(R.string.enable).build().show();
    }

    /**
     * Stores false before unchecking, so the switch handler finds equal values and returns early;
     * then refreshes the background location row.
     */
    private void disableWeatherNews(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        DailyNewsManager.setNewsEnabled(getContext(), false);
        switchDailyWeatherNews.setChecked(false);
        updateBackgroundLocationPermission();
    }

    @OnCheckedChanged(R.id.switchGoingNotification)
    void onGoingNotificationCheckedChanged(boolean isChecked) {
        // Enabling with notification permission stores the flag through the presenter, asks
        // MainActivity about background location and starts the notification; otherwise a
        // permission dialog decides. Disabling stores false and dismisses the notification.
        if (isChecked != AppPreferences.isOngoingNotificationEnabled(context)) {
            if (isChecked) {
                if (PermissionHelper.getInstance().hasNotificationPermission(context)) {
                    boolean enabledForFirstTime = AppPreferences.isOngoingNotificationEnabled(context);
                    presenter.setOngoingNotificationEnabled(true);
                    if (!enabledForFirstTime) {
                        ((MainActivity) context).requestBackgroundLocationIfNeeded();
                    }
                    OngoingNotificationHelper.startIfEnabled(context.getApplicationContext());
                } else {
                    getBaseActivity().showNotificationPermissionDialog(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // First dialog callback reverts storage, removes any shown
                            // notification and unchecks the switch; the second keeps the feature
                            // stored as enabled.
                            presenter.setOngoingNotificationEnabled(false);
                            OngoingNotificationHelper.dismiss(getContext());
                            switchOngoingNotification.setChecked(false);
                        }
                    }, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            presenter.setOngoingNotificationEnabled(true);
                        }
                    });
                }
            } else {
                presenter.setOngoingNotificationEnabled(false);
                OngoingNotificationHelper.dismiss(getContext());
            }
            // Runs for both directions, because the background location row depends on which
            // features are on.
            updateBackgroundLocationPermission();
        }
    }

    @OnCheckedChanged(R.id.switchDailyNotification)
    void onDailyNotificationCheckedChanged(boolean isChecked) {
        // Enabling with permission stores the flag, asks MainActivity for background location, and
        // only when tryRequestLocationPermission returns false requests notification permission
        // and schedules the daily notification.
        if (isChecked != AppPreferences.isDailyNotificationEnabled(context)) {
            if (isChecked) {
                if (PermissionHelper.getInstance().hasNotificationPermission(context)) {
                    presenter.setDailyNotificationEnabled(true);
                    ((MainActivity) context).requestBackgroundLocationIfNeeded();
                    if (!getBaseActivity().tryRequestLocationPermission()) {
                        getBaseActivity().requestNotificationPermission(false);
                        NotificationScheduler.scheduleDailyNotification(context);
                    }
                } else {
                    getBaseActivity().showNotificationPermissionDialog(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            presenter.setDailyNotificationEnabled(false);
                            // Cancels any scheduled daily notification before unchecking, so
                            // nothing stays scheduled once the user declines.
                            NotificationScheduler.cancelDailyNotification(getContext());
                            switchDailyNotification.setChecked(false);
                        }
                    }, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            presenter.setDailyNotificationEnabled(true);
                        }
                    });
                }
                getBaseActivity().requestNotificationPermission(false);
            } else {
                presenter.setDailyNotificationEnabled(false);
                NotificationScheduler.cancelDailyNotification(getContext());
            }
            // The battery row depends on the daily and tomorrow flags, so it is refreshed after
            // either changes.
            updateBatteryOptimize();
            updateBackgroundLocationPermission();
        }
    }

    @OnCheckedChanged(R.id.switch_tomorrow_notification)
    void onTomorrowNotificationCheckedChanged(boolean isChecked) {
        // Same flow as the daily switch, but the flag is written through AppPreferences directly
        // and the permission dialog uses the method references disableTomorrowNotification and
        // enableTomorrowNotification.
        if (isChecked != AppPreferences.isTomorrowNotificationEnabled(context)) {
            if (isChecked) {
                if (PermissionHelper.getInstance().hasNotificationPermission(context)) {
                    AppPreferences.setTomorrowNotificationEnable(context, true);
                    ((MainActivity) context).requestBackgroundLocationIfNeeded();
                    if (!getBaseActivity().tryRequestLocationPermission()) {
                        // Scheduling happens only when tryRequestLocationPermission returns false.
                        NotificationScheduler.scheduleTomorrowNotification(context);
                        getBaseActivity().requestNotificationPermission(false);
                    }
                } else {
                    getBaseActivity().showNotificationPermissionDialog(this::disableTomorrowNotification, this::enableTomorrowNotification);
                }
                getBaseActivity().requestNotificationPermission(false);
            } else {
                AppPreferences.setTomorrowNotificationEnable(context, false);
                NotificationScheduler.cancelTomorrowNotification(getContext());
            }
            updateBatteryOptimize();
            updateBackgroundLocationPermission();
        }
    }

    @OnCheckedChanged(R.id.switchLockScreen)
    void onLockScreenCheckedChanged(boolean isChecked) {
        // Turning on requires the overlay permission: with it the flag is stored through the
        // presenter and the widgets controller service is started; without it the permission
        // dialog is shown and nothing is stored. Turning off goes through a confirmation dialog.
        if (isChecked != AppPreferences.isLockScreenEnabled(context)) {
            if (isChecked) {
                if (!AppPreferences.isLockScreenEnabled(context))
                    if (PermissionHelper.getInstance().canDrawOverlays(context)) {
                        presenter.setDailyNewsEnabled(true);
                        WidgetsControllerService.startForegroundServiceSafely(context);
                    } else {
                        showLockScreenDialog();
                    }
            } else {
                if (AppPreferences.isLockScreenEnabled(context)) {
                    showDisableLockScreenDialog();
                }
            }
            updateBackgroundLocationPermission();
        }
    }

    /**
     * Non-cancelable prompt with a single button, which requests the overlay permission through
     * grantLockScreenPermission.
     */
    public void showLockScreenDialog() {
        new MaterialDialog.Builder(context)
                .cancelable(false)
                .title(R.string.see_the_weather_on_the_lock_screen)
                .content(R.string.we_need_your_permission_to_display_news_on_the_lock_screen)
                .negativeText(R.string.grant_permission).onNegative(this::grantLockScreenPermission).build().show();
    }

    /**
     * Positive action of the disable dialog; also refreshes the background location row, which
     * depends on this feature.
     */
    private void disableLockScreen(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        presenter.setDailyNewsEnabled(false);
        updateBackgroundLocationPermission();
    }

    /**
     * Negative action of the disable dialog; stores the feature as enabled again.
     */
    private void enableLockScreen(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        presenter.setDailyNewsEnabled(true);
    }

    @OnCheckedChanged(R.id.switch_dark_background)
    void onDarkBackgroundCheckedChanged(boolean isChecked) {
        // Stores the choice, swaps the drawer image, logs an event whose extra is "enable_true" or
        // "enable_false", then refreshes all widgets.
        if (isChecked != AppPreferences.isDarkBackgroundEnabled(context)) {
            AppPreferences.setDarkBackgroundEnable(context, isChecked);
            updateBackground();
            AnalyticsLogger.logEventWithExtra("setting_dark_background_changed", "enable_" + isChecked);
            WidgetUpdater.updateAllWidgets(getContext());
            // Recreate ongoing notification if enabled
            if (switchOngoingNotification.isChecked()) {
                OngoingNotificationService.startOnMainThread(context);
            }
        }
    }

    /**
     * Only unchecks the view. If news is still stored as enabled, the switch handler then runs its
     * disable path, either directly or through the confirmation dialog; the null check covers
     * calls after onDestroy.
     */
    public void resetWeatherNewsSwitch() {
        if (switchDailyWeatherNews != null) {
            switchDailyWeatherNews.setChecked(false);
        }
    }

    /**
     * Exactly one of the premium icon and the remove-ads row is visible, depending on the premium
     * state.
     */
    public void updatePremiumState() {
        if (PremiumManager.getInstance(context).isPremium()) {
            ivPremium.setVisibility(VISIBLE);
            llRemoveAds.setVisibility(GONE);
        } else {
            ivPremium.setVisibility(GONE);
            llRemoveAds.setVisibility(VISIBLE);
        }
    }

    /**
     * Pushes every stored value into its switch. Any handler fired by these calls sees equal
     * values and returns, so re-syncing has no side effects.
     */
    @Override
    public void onSettingsChanged() {
        switchLockScreen.setChecked(AppPreferences.isLockScreenEnabled(context));
        switchDailyNotification.setChecked(AppPreferences.isDailyNotificationEnabled(context));
        switchTomorrowNotification.setChecked(AppPreferences.isTomorrowNotificationEnabled(context));
        switchOngoingNotification.setChecked(AppPreferences.isOngoingNotificationEnabled(context));
        switchDailyWeatherNews.setChecked(DailyNewsManager.isNewsEnabled(context));
        switchDarkBackground.setChecked(AppPreferences.isDarkBackgroundEnabled(context));
        switchBadWeatherWarning.setChecked(WeatherWarningPrefs.isEnabled(context));
    }


    /**
     * Order matters: context is cached first, the layout is inflated with no parent and added, and
     * views are bound before anything touches them. The presenter exists before any user toggle,
     * and the refresh helpers then set rows and switches from current state.
     */
    @SuppressLint("InflateParams")
    @Override
    public void onCreate() {
        context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.navigation_menu, null);
        addView(view);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        presenter = new NotificationSettingsPresenter(getContext());
        presenter.attachView(this);
        updateVersionNumber();
        onSettingsChanged();
        updatePermissionViews();
        updateBackgroundLocationPermission();
        updateBatteryOptimize();
        updateBackground();
        updatePremiumState();
        llWeatherRadar.setVisibility(GONE);
        // The radar row shows only when remote config does not hide the radar and does hide the
        // bottom bar.
        if (!RemoteConfigManager2.obtain().isRadarHidden() && RemoteConfigManager2.obtain().isBottomBarHidden()) {
            llWeatherRadar.setVisibility(VISIBLE);
        }
        // The custom layout row is hidden when the flag is set.
        if (LayoutFlags.customLayout) {
            llCustomLayout.setVisibility(GONE);
        }
    }

    /**
     * onCreate has already registered, and EventBus rejects a second registration of the same
     * subscriber, so this only re-registers after a detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters while off screen; the next attach registers again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Both subscribers receive every NotificationEvent on the main thread and filter by type; this
     * one only reloads the background image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSetting(NotificationEvent event) {
        if (event.type == NotificationType.DARK_BACKGROUND_ENABLE) {
            updateBackground();
        }
    }

    /**
     * Re-syncs all switches when the lock screen or ongoing notification setting is changed
     * elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(NotificationEvent event) {
        if (event.type == NotificationType.LOCK_SCREEN_ENABLE || event.type == NotificationType.ONGOING_NOTIFICATION_ENABLE) {
            onSettingsChanged();
        }
    }

    public void setNavigationMenuListener(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    /**
     * One handler for many rows, dispatched by the clicked view's id.
     */
    @OnClick({R.id.ll_miui_os_permission, R.id.ll_running_background_permission,
            R.id.ll_background_location_permission,
            R.id.ll_remove_ads,
            R.id.ll_set_widgets,
            R.id.ll_battery_optimize, R.id.iv_premium,
            R.id.ll_change_unit, R.id.ll_weather_radar, R.id.ll_test_config, R.id.ll_custom_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llCustomLayout:
                ((MainActivity) context).openCustomLayout();
                break;
            case R.id.llTestConfig:
                // Adds the debug fragment over the activity's content container.
                FragmentUtils.add(getBaseActivity().getSupportFragmentManager(), new AdsDebugFragment(), android.R.id.content, false, true);
                break;
            case R.id.llRemoveAds:
            case R.id.ivPremium:
                getBaseActivity().startActivity(new Intent(context, UpgradePremiumActivity.class));
                break;
            case R.id.llBatteryOptimize:
                getBaseActivity().requestNotificationPermission(false);
                break;
            case R.id.llWeatherRadar:
                if (getBaseActivity() instanceof MainActivity) {
                    ((MainActivity) getBaseActivity()).showRadar();
                }
                break;
            case R.id.llRunningBackgroundPermission:
                // The guide callback hides the row after the user acts; it is only shown again if
                // updatePermissionViews runs later and finds the permission still required.
                RunningBackgroundHelper.showPermissionGuide(context, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        llRunningBackgroundPermission.setVisibility(GONE);
                    }
                });
                break;
            case R.id.llMiuiOsPermission:
                MiuiPermissionHelper.showPermissionGuide(context, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        llMiuiOsPermission.setVisibility(GONE);
                    }
                });
                break;
            case R.id.llBackgroundLocationPermission:
                ((MainActivity) context).requestBackgroundLocationIfNeeded();
                break;
            case R.id.ll_change_unit:
                // Returns early while a unit dialog is already showing, so taps cannot stack
                // dialogs.
                if (activeDialog != null && activeDialog.isShowing()) return;
                activeDialog = new UnitSettingsDialog(getBaseActivity());
                activeDialog.show();
                break;
            case R.id.ll_set_widgets:
                ((Activity) context).startActivityForResult(new Intent(getContext(), AppWidgetsActivity.class), 222);
                break;
            default:
                break;
        }
    }


    /**
     * Hides the row first and lets MainActivity report through the consumer whether it should be
     * shown; the null check covers a callback arriving after the views were unbound.
     */
    public void updateBackgroundLocationPermission() {
        llBackgroundLocationPermission.setVisibility(GONE);
        ((MainActivity) context).checkBackgroundLocationNeeded(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean needPermission) {
                if (needPermission) {
                    if (llBackgroundLocationPermission != null) {
                        llBackgroundLocationPermission.setVisibility(VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * The row stays hidden on API levels below 23, where the exemption check is skipped. Example:
     * daily on, tomorrow off and no exemption makes it visible; turning daily off hides it on the
     * next refresh.
     */
    public void updateBatteryOptimize() {
        llBatteryOptimize.setVisibility(GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            boolean isIgnoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            // Shown only when the app is not exempt and daily or tomorrow notifications
            // are on.
            if (!isIgnoringBatteryOptimizations && (AppPreferences.isDailyNotificationEnabled(context) || AppPreferences.isTomorrowNotificationEnabled(context))) {
                llBatteryOptimize.setVisibility(VISIBLE);
            }
        }
    }
}
