/*
 * Connects SettingDailyNotificationActivity to its layout for ButterKnife. The constructor looks
 * up every required view, stores the ones the activity keeps in fields and attaches debouncing
 * click listeners that call the activity's handlers. The time rows, location rows and notification
 * row take clicks but are not stored in fields. unbind nulls the activity's fields and removes all
 * seven listeners, and throws if called a second time.
 */
package com.studio.weather.ui.settings.dailynotification;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.R;

public class SettingDailyNotificationActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a repeated unbind is detected.
     */
    private SettingDailyNotificationActivity target;

    /**
     * Kept only so unbind can remove each listener; none of these are read anywhere else.
     */
    private View morningDisableView;
    private View afternoonDisableView;
    private View morningTimeView;
    private View afternoonTimeView;
    private View morningLocationsView;
    private View afternoonLocationsView;
    private View dailyNotificationRowView;

    public SettingDailyNotificationActivity_ViewBinding(SettingDailyNotificationActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view has another type, so
        // a layout change that drops one of these ids fails here rather than later.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.switchDailyNotification = Utils.findRequiredViewAsType(source, R.id.switchDailyNotification, "field 'switchDailyNotification'", SwitchCompat.class);
        target.tvMorningTime = Utils.findRequiredViewAsType(source, R.id.tv_morning_time, "field 'tvMorningTime'", TextView.class);
        // Both slot overlays forward to onDisableView, which shows the same "disabled" message for
        // either slot.
        view = Utils.findRequiredView(source, R.id.view_morning_disable, "field 'viewMorningDisable' and method 'onDisableView'");
        target.viewMorningDisable = Utils.castView(view, R.id.view_morning_disable, "field 'viewMorningDisable'", TextView.class);
        morningDisableView = view;
        // The debouncing listener drops a click that arrives right after another, so a quick
        // double tap opens one picker, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDisableView();
            }
        });
        target.tvAfternoonTime = Utils.findRequiredViewAsType(source, R.id.tv_afternoon_time, "field 'tvAfternoonTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_afternoon_disable, "field 'viewAfternoonDisable' and method 'onDisableView'");
        target.viewAfternoonDisable = Utils.castView(view, R.id.view_afternoon_disable, "field 'viewAfternoonDisable'", TextView.class);
        afternoonDisableView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDisableView();
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.llAdsContainer = Utils.findRequiredViewAsType(source, R.id.llAdsContainer, "field 'llAdsContainer'", LinearLayout.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
        // Bound only for its click: the activity has no field for this row, and the click sets
        // isMorning before the picker opens.
        view = Utils.findRequiredView(source, R.id.fl_morning_time, "method 'onSettingMorningTime'");
        morningTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingMorningTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_afternoon_time, "method 'onSettingAfternoonTime'");
        afternoonTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingAfternoonTime();
            }
        });
        // The location rows likewise only forward clicks, letting the activity set
        // isMorningLocations before it asks the presenter for the address picker.
        view = Utils.findRequiredView(source, R.id.fl_morning_locations, "method 'onSettingMorningLocations'");
        morningLocationsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingMorningLocations();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_afternoon_locations, "method 'onSettingAfternoonLocations'");
        afternoonLocationsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingAfternoonLocations();
            }
        });
        // The whole notification row toggles the switch, which then goes through the same change
        // listener as a direct tap.
        view = Utils.findRequiredView(source, R.id.rlDailyNotification, "method 'toggleDailyNotification'");
        dailyNotificationRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleDailyNotification();
            }
        });
    }

    @Override
    public void unbind() {
        SettingDailyNotificationActivity target = this.target;
        // Fails loudly on a second call, since the fields below would already be cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.switchDailyNotification = null;
        target.tvMorningTime = null;
        target.viewMorningDisable = null;
        target.tvAfternoonTime = null;
        target.viewAfternoonDisable = null;
        target.scrollView = null;
        target.llAdsContainer = null;
        target.ivBackground = null;

        // Removing the listeners drops the anonymous classes' references to the activity, then the
        // stored views are cleared too.
        this.morningDisableView.setOnClickListener(null);
        this.morningDisableView = null;
        this.afternoonDisableView.setOnClickListener(null);
        this.afternoonDisableView = null;
        this.morningTimeView.setOnClickListener(null);
        this.morningTimeView = null;
        this.afternoonTimeView.setOnClickListener(null);
        this.afternoonTimeView = null;
        this.morningLocationsView.setOnClickListener(null);
        this.morningLocationsView = null;
        this.afternoonLocationsView.setOnClickListener(null);
        this.afternoonLocationsView = null;
        this.dailyNotificationRowView.setOnClickListener(null);
        this.dailyNotificationRowView = null;
    }
}
