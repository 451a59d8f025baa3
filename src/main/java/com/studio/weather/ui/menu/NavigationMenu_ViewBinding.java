/*
 * Wires a NavigationMenu's views to its fields and handler methods, then undoes that wiring. The
 * constructor looks up each view by id in the source tree and casts it where the target field
 * needs a concrete type. It stores the view on the target, keeps its own reference, and attaches a
 * listener that forwards events to a target method. unbind() may run only once after construction:
 * it clears the target's fields, removes every listener through the kept references, and drops the
 * target, so a second call throws.
 */
package com.studio.weather.ui.menu;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.studio.weather.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NavigationMenu_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled at the start of unbind(); a null value is how a repeated
     * unbind() call is detected.
     */
    private NavigationMenu target;

    /**
     * Each viewX field keeps a view that had a listener attached, even when the target has no
     * field for that view, so unbind() can remove the listener later. The target's fields can't
     * serve this role, because the home, settings and banner rows, among others, are bound only to
     * a method.
     */
    private View viewSwitchLockScreen;
    private View viewSwitchDailyNotification;
    private View viewSwitchTomorrowNotification;
    private View viewSwitchOngoingNotification;
    private View viewSwitchBadWeatherWarning;
    private View viewSwitchDailyWeatherNews;
    private View viewSwitchDarkBackground;
    private View viewBackgroundLocationPermission;
    private View viewRunningBackgroundPermission;
    private View viewMiuiOsPermission;
    private View viewBatteryOptimize;
    private View viewWeatherRadar;
    private View viewRemoveAds;
    private View viewPremium;
    private View viewThemes;
    private View viewTestConfig;
    private View viewCustomLayout;
    private View viewHome;
    private View viewMyLocation;
    private View viewSetting;
    private View viewChangeLanguage;
    private View viewPrivacyPolicy;
    private View viewShare;
    private View viewFeedback;
    private View viewRate;
    private View viewMoreApps;
    private View viewHeader;
    private View viewBanner;
    private View viewChangeUnit;
    private View viewSetWidgets;

    /**
     * The source tree must contain every id used here. Each lookup is required and throws, with
     * its description string naming the field and method, if the id is missing or the cast fails,
     * so construction stops partway through. Views are bound in the order written, switches first.
     */
    public NavigationMenu_ViewBinding(NavigationMenu target, View source) {
        this.target = target;

        View view;
        // findRequiredView returns a plain View. castView checks it against SwitchCompat for the
        // field, while the listener below casts it to CompoundButton, the parent type that
        // declares setOnCheckedChangeListener.
        view = Utils.findRequiredView(source, R.id.switchLockScreen, "field 'switchLockScreen' and method 'onLockScreenCheckedChanged'");
        target.switchLockScreen = Utils.castView(view, R.id.switchLockScreen, "field 'switchLockScreen'", SwitchCompat.class);
        // Kept so unbind() can detach this checked-change listener; the target's switchLockScreen
        // field is cleared separately.
        viewSwitchLockScreen = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // Only the new checked state reaches the target and the button argument is
                // dropped, so each switch needs its own handler method to be told apart.
                target.onLockScreenCheckedChanged(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.switchDailyNotification, "field 'switchDailyNotification' and method 'onDailyNotificationCheckedChanged'");
        target.switchDailyNotification = Utils.castView(view, R.id.switchDailyNotification, "field 'switchDailyNotification'", SwitchCompat.class);
        viewSwitchDailyNotification = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onDailyNotificationCheckedChanged(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.switchTomorrowNotification, "field 'switchTomorrowNotification' and method 'onTomorrowNotificationCheckedChanged'");
        target.switchTomorrowNotification = Utils.castView(view, R.id.switchTomorrowNotification, "field 'switchTomorrowNotification'", SwitchCompat.class);
        viewSwitchTomorrowNotification = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onTomorrowNotificationCheckedChanged(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.switchOngoingNotification, "field 'switchOngoingNotification' and method 'onGoingNotificationCheckedChanged'");
        target.switchOngoingNotification = Utils.castView(view, R.id.switchOngoingNotification, "field 'switchOngoingNotification'", SwitchCompat.class);
        viewSwitchOngoingNotification = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onGoingNotificationCheckedChanged(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.switchBadWeatherWarning, "field 'switchBadWeatherWarning' and method 'onWeatherWarningCheckedChanged'");
        target.switchBadWeatherWarning = Utils.castView(view, R.id.switchBadWeatherWarning, "field 'switchBadWeatherWarning'", SwitchCompat.class);
        viewSwitchBadWeatherWarning = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onWeatherWarningCheckedChanged(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.switchDailyWeatherNews, "field 'switchDailyWeatherNews' and method 'onWeatherNewsCheckedChanged'");
        target.switchDailyWeatherNews = Utils.castView(view, R.id.switchDailyWeatherNews, "field 'switchDailyWeatherNews'", SwitchCompat.class);
        viewSwitchDailyWeatherNews = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onWeatherNewsCheckedChanged(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.switchDarkBackground, "field 'switchDarkBackground' and method 'onDarkBackgroundCheckedChanged'");
        target.switchDarkBackground = Utils.castView(view, R.id.switchDarkBackground, "field 'switchDarkBackground'", SwitchCompat.class);
        viewSwitchDarkBackground = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onDarkBackgroundCheckedChanged(p1);
            }
        });
        // The version label and background image get target fields but no listener, so they have
        // no viewX reference and unbind() only nulls the target fields.
        target.tvVersionNumber = Utils.findRequiredViewAsType(source, R.id.tvVersionNumber, "field 'tvVersionNumber'", TextView.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
        // Each row from here uses DebouncingOnClickListener, whose enabled flag is shared by all
        // such listeners. A click is dropped if it arrives before the main thread re-enables that
        // flag after an earlier click, so a fast double tap reaches the handler once.
        view = Utils.findRequiredView(source, R.id.llBackgroundLocationPermission, "field 'llBackgroundLocationPermission' and method 'onViewClicked'");
        target.llBackgroundLocationPermission = Utils.castView(view, R.id.llBackgroundLocationPermission, "field 'llBackgroundLocationPermission'", LinearLayout.class);
        viewBackgroundLocationPermission = view;
        // Click listeners are attached to the kept view, so unbind() can clear them without going
        // through the target's fields.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onViewClicked receives the clicked view, so the target has to tell rows apart by
                // that view, for example by its id. Every row bound to onViewClicked in this
                // constructor goes through this single method.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llRunningBackgroundPermission, "field 'llRunningBackgroundPermission' and method 'onViewClicked'");
        target.llRunningBackgroundPermission = Utils.castView(view, R.id.llRunningBackgroundPermission, "field 'llRunningBackgroundPermission'", LinearLayout.class);
        viewRunningBackgroundPermission = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llMiuiOsPermission, "field 'llMiuiOsPermission' and method 'onViewClicked'");
        target.llMiuiOsPermission = Utils.castView(view, R.id.llMiuiOsPermission, "field 'llMiuiOsPermission'", LinearLayout.class);
        viewMiuiOsPermission = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llBatteryOptimize, "field 'llBatteryOptimize' and method 'onViewClicked'");
        target.llBatteryOptimize = Utils.castView(view, R.id.llBatteryOptimize, "field 'llBatteryOptimize'", LinearLayout.class);
        viewBatteryOptimize = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llWeatherRadar, "field 'llWeatherRadar' and method 'onViewClicked'");
        target.llWeatherRadar = Utils.castView(view, R.id.llWeatherRadar, "field 'llWeatherRadar'", LinearLayout.class);
        viewWeatherRadar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llRemoveAds, "field 'llRemoveAds' and method 'onViewClicked'");
        target.llRemoveAds = Utils.castView(view, R.id.llRemoveAds, "field 'llRemoveAds'", LinearLayout.class);
        viewRemoveAds = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ivPremium is cast to ImageView rather than LinearLayout, but it still shares
        // onViewClicked with the rows.
        view = Utils.findRequiredView(source, R.id.ivPremium, "field 'ivPremium' and method 'onViewClicked'");
        target.ivPremium = Utils.castView(view, R.id.ivPremium, "field 'ivPremium'", ImageView.class);
        viewPremium = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llThemes, "field 'llThemes' and method 'onThemes'");
        // llThemes, llTestConfig and llCustomLayout are stored without castView, so their target
        // fields take any View.
        target.llThemes = view;
        viewThemes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onThemes takes no argument, so this row is handled apart from the shared
                // onViewClicked dispatch.
                target.onThemes();
            }
        });
        view = Utils.findRequiredView(source, R.id.llTestConfig, "field 'llTestConfig' and method 'onViewClicked'");
        target.llTestConfig = view;
        viewTestConfig = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llCustomLayout, "field 'llCustomLayout' and method 'onViewClicked'");
        target.llCustomLayout = view;
        viewCustomLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // llBadWeatherWarning is only looked up and stored. It has no listener, so it needs no
        // viewX reference.
        target.llBadWeatherWarning = Utils.findRequiredView(source, R.id.llBadWeatherWarning, "field 'llBadWeatherWarning'");
        // From here on the description names only a method: these views get a listener but no
        // target field, so the viewX field is the only handle unbind() has on them.
        view = Utils.findRequiredView(source, R.id.llHome, "method 'onHome'");
        viewHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHome();
            }
        });
        view = Utils.findRequiredView(source, R.id.llMyLocation, "method 'onMyLocation'");
        viewMyLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMyLocation();
            }
        });
        view = Utils.findRequiredView(source, R.id.llSetting, "method 'onSetting'");
        viewSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.llChangeLanguage, "method 'onChangeLanguages'");
        viewChangeLanguage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeLanguages();
            }
        });
        view = Utils.findRequiredView(source, R.id.llPrivacyPolicy, "method 'onPrivacyPolicy'");
        viewPrivacyPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrivacyPolicy();
            }
        });
        view = Utils.findRequiredView(source, R.id.llShare, "method 'onShareApp'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareApp();
            }
        });
        view = Utils.findRequiredView(source, R.id.llFeedback, "method 'onFeedback'");
        viewFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFeedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.llRate, "method 'onRateApp'");
        viewRate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRateApp();
            }
        });
        view = Utils.findRequiredView(source, R.id.llMoreApps, "method 'onMoreApps'");
        viewMoreApps = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreApps();
            }
        });
        // The header view, like the banner below, forwards to onViewClicked with itself as the
        // argument.
        view = Utils.findRequiredView(source, R.id.mHeaderView, "method 'onViewClicked'");
        viewHeader = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llBanner, "method 'onViewClicked'");
        viewBanner = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The units and widgets rows go to onViewClicked as well.
        view = Utils.findRequiredView(source, R.id.ll_change_unit, "method 'onViewClicked'");
        viewChangeUnit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_set_widgets, "method 'onViewClicked'");
        viewSetWidgets = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target into a local before nulling the field, so the rest of the method can still
        // clear the target's fields. Nulling the field first makes a repeated call throw instead
        // of working on views that were already cleared.
        NavigationMenu target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears all 20 target fields the constructor set, including the four stored without a
        // listener, so the target no longer references these views.
        target.switchLockScreen = null;
        target.switchDailyNotification = null;
        target.switchTomorrowNotification = null;
        target.switchOngoingNotification = null;
        target.switchBadWeatherWarning = null;
        target.switchDailyWeatherNews = null;
        target.switchDarkBackground = null;
        target.tvVersionNumber = null;
        target.ivBackground = null;
        target.llBackgroundLocationPermission = null;
        target.llRunningBackgroundPermission = null;
        target.llMiuiOsPermission = null;
        target.llBatteryOptimize = null;
        target.llWeatherRadar = null;
        target.llRemoveAds = null;
        target.ivPremium = null;
        target.llThemes = null;
        target.llTestConfig = null;
        target.llCustomLayout = null;
        target.llBadWeatherWarning = null;

        ((CompoundButton) viewSwitchLockScreen).setOnCheckedChangeListener(null);
        // Each listener is set to null before its reference is dropped, because once the field is
        // null this class has no way left to reach that view. The cast matches the one used when
        // the listener was attached.
        viewSwitchLockScreen = null;
        ((CompoundButton) viewSwitchDailyNotification).setOnCheckedChangeListener(null);
        viewSwitchDailyNotification = null;
        ((CompoundButton) viewSwitchTomorrowNotification).setOnCheckedChangeListener(null);
        viewSwitchTomorrowNotification = null;
        ((CompoundButton) viewSwitchOngoingNotification).setOnCheckedChangeListener(null);
        viewSwitchOngoingNotification = null;
        ((CompoundButton) viewSwitchBadWeatherWarning).setOnCheckedChangeListener(null);
        viewSwitchBadWeatherWarning = null;
        ((CompoundButton) viewSwitchDailyWeatherNews).setOnCheckedChangeListener(null);
        viewSwitchDailyWeatherNews = null;
        ((CompoundButton) viewSwitchDarkBackground).setOnCheckedChangeListener(null);
        viewSwitchDarkBackground = null;
        // Click listeners are removed through the same kept references. None of them can be null
        // here, because the constructor either set every one or threw before returning.
        viewBackgroundLocationPermission.setOnClickListener(null);
        viewBackgroundLocationPermission = null;
        viewRunningBackgroundPermission.setOnClickListener(null);
        viewRunningBackgroundPermission = null;
        viewMiuiOsPermission.setOnClickListener(null);
        viewMiuiOsPermission = null;
        viewBatteryOptimize.setOnClickListener(null);
        viewBatteryOptimize = null;
        viewWeatherRadar.setOnClickListener(null);
        viewWeatherRadar = null;
        viewRemoveAds.setOnClickListener(null);
        viewRemoveAds = null;
        viewPremium.setOnClickListener(null);
        viewPremium = null;
        viewThemes.setOnClickListener(null);
        viewThemes = null;
        viewTestConfig.setOnClickListener(null);
        viewTestConfig = null;
        viewCustomLayout.setOnClickListener(null);
        viewCustomLayout = null;
        viewHome.setOnClickListener(null);
        viewHome = null;
        viewMyLocation.setOnClickListener(null);
        viewMyLocation = null;
        viewSetting.setOnClickListener(null);
        viewSetting = null;
        viewChangeLanguage.setOnClickListener(null);
        viewChangeLanguage = null;
        viewPrivacyPolicy.setOnClickListener(null);
        viewPrivacyPolicy = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewFeedback.setOnClickListener(null);
        viewFeedback = null;
        viewRate.setOnClickListener(null);
        viewRate = null;
        viewMoreApps.setOnClickListener(null);
        viewMoreApps = null;
        viewHeader.setOnClickListener(null);
        viewHeader = null;
        viewBanner.setOnClickListener(null);
        viewBanner = null;
        viewChangeUnit.setOnClickListener(null);
        viewChangeUnit = null;
        // This is the last of the 30 kept references. After it, the binding holds no views and no
        // view keeps a listener that calls into the target.
        viewSetWidgets.setOnClickListener(null);
        viewSetWidgets = null;
    }
}
