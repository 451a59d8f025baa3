/*
 * Connects SettingsActivity's annotated view fields and click methods to the inflated layout, and
 * disconnects them on unbind. The constructor looks up each required view by id and stores it on
 * the activity. For the seven clickable rows it installs a debouncing listener that calls the
 * matching activity method and keeps the view in a field here. unbind clears the activity's fields
 * and removes those listeners, and it can succeed only once.
 */
package com.studio.weather.ui.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind sets it to null first, which is how a
     * repeated unbind is detected.
     */
    private SettingsActivity target;

    /**
     * Each of these seven fields holds a clicked view only so that unbind can remove its listener;
     * the activity has no field of its own for six of them.
     */
    private View tomorrowNotificationView;

    private View severeAlertsView;

    private View weatherWarningView;

    private View locationDisplayView;

    private View lockScreenTypeView;

    private View ongoingNotificationView;

    private View dailyNotificationView;

    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        // Shared temporary for views that need a listener and, in one case, also a typed field.
        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
        target.tvLocationDisplayed = Utils.findRequiredViewAsType(source, R.id.tvLocationDisplayed, "field 'tvLocationDisplayed'", TextView.class);
        // btnLocationDisplay is both a field and a click target, so it is found once as a plain
        // View, cast to ViewGroup for the field, and reused for the listener; the description text
        // names both uses.
        view = Utils.findRequiredView(source, R.id.btnLocationDisplay, "field 'btnLocationDisplay' and method 'showDialogSelectLocations'");
        target.btnLocationDisplay = Utils.castView(view, R.id.btnLocationDisplay, "field 'btnLocationDisplay'", ViewGroup.class);
        locationDisplayView = view;
        // DebouncingOnClickListener debounces rapid repeated clicks before calling doClick, and
        // the isShowing guards in the activity also stop the dialogs from stacking.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDialogSelectLocations();
            }
        });
        target.tvOngoingNotificationStatus = Utils.findRequiredViewAsType(source, R.id.tvOngoingNotificationStatus, "field 'tvOngoingNotificationStatus'", TextView.class);
        target.tvDailyNotificationStatus = Utils.findRequiredViewAsType(source, R.id.tvDailyNotificationStatus, "field 'tvDailyNotificationStatus'", TextView.class);
        target.tvTomorrowNotificationStatus = Utils.findRequiredViewAsType(source, R.id.tvTomorrowNotificationStatus, "field 'tvTomorrowNotificationStatus'", TextView.class);
        target.tvUnlockStyle = Utils.findRequiredViewAsType(source, R.id.tvUnlockStyle, "field 'tvUnlockStyle'", TextView.class);
        target.llUpdateVip = Utils.findRequiredViewAsType(source, R.id.llUpdateVip, "field 'llUpdateVip'", LinearLayout.class);
        target.ivPremium = Utils.findRequiredViewAsType(source, R.id.ivPremium, "field 'ivPremium'", ImageView.class);
        target.frBottomBanner = Utils.findRequiredViewAsType(source, R.id.frBottomBanner, "field 'frBottomBanner'", ViewGroup.class);
        target.tvSevereAlertsStatus = Utils.findRequiredViewAsType(source, R.id.tvSevereAlertsStatus, "field 'tvSevereAlertsStatus'", TextView.class);
        target.tvWeatherWarningStatus = Utils.findRequiredViewAsType(source, R.id.tvWeatherWarningStatus, "field 'tvWeatherWarningStatus'", TextView.class);
        // btnStyles and the rows below it are click targets only, so they are found with
        // findRequiredView and are neither cast nor stored on the activity.
        view = Utils.findRequiredView(source, R.id.btnStyles, "method 'showDialogChangeLockScreenType'");
        lockScreenTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDialogChangeLockScreenType();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnOngoingNotification, "method 'showSettingOngoingNotification'");
        ongoingNotificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showSettingOngoingNotification();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDailyNotification, "method 'onSettingDailyNotification'");
        dailyNotificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingDailyNotification();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnTomorrowsNotification, "method 'onSettingTomorrowNotification'");
        tomorrowNotificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingTomorrowNotification();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSevereAlerts, "method 'onSevereAlertsSetting'");
        severeAlertsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSevereAlertsSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnWeatherWarning, "method 'onWeatherWarningSetting'");
        weatherWarningView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWeatherWarningSetting();
            }
        });
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else, so even if a later step throws, another call is
        // reported as already cleared.
        this.target = null;

        // Once these fields are nulled, any later use of them in the activity fails with a
        // NullPointerException.
        target.toolbar = null;
        target.ivBackground = null;
        target.tvLocationDisplayed = null;
        target.btnLocationDisplay = null;
        target.tvOngoingNotificationStatus = null;
        target.tvDailyNotificationStatus = null;
        target.tvTomorrowNotificationStatus = null;
        target.tvUnlockStyle = null;
        target.llUpdateVip = null;
        target.ivPremium = null;
        target.frBottomBanner = null;
        target.tvSevereAlertsStatus = null;
        target.tvWeatherWarningStatus = null;

        // Each listener is removed before its view reference is dropped; the listeners call into
        // the activity, so removing them stops clicks from reaching a torn-down activity.
        locationDisplayView.setOnClickListener(null);
        locationDisplayView = null;
        lockScreenTypeView.setOnClickListener(null);
        lockScreenTypeView = null;
        ongoingNotificationView.setOnClickListener(null);
        ongoingNotificationView = null;
        dailyNotificationView.setOnClickListener(null);
        dailyNotificationView = null;
        tomorrowNotificationView.setOnClickListener(null);
        tomorrowNotificationView = null;
        severeAlertsView.setOnClickListener(null);
        severeAlertsView = null;
        weatherWarningView.setOnClickListener(null);
        weatherWarningView = null;
    }
}
