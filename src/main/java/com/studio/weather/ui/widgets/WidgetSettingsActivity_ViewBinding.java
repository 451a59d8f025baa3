/*
 * Connects WidgetSettingsActivity's bound fields and handler methods to the views of its layout,
 * and undoes that on unbind. The constructor looks up each view by id and casts it to its field
 * type; the three switches get checked-change listeners that forward to their own handlers, and
 * the four clickable rows get debounced click listeners that all forward to onViewClicked.
 * References to the seven views carrying listeners are kept so unbind can detach them after
 * nulling target and every field. A missing view or wrong type throws during construction, naming
 * the field and method involved.
 */
package com.studio.weather.ui.widgets;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.R;

public class WidgetSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which also serves as the marker that makes a second unbind throw.
     */
    private WidgetSettingsActivity target;
    /**
     * Views with listeners are remembered separately because unbind clears the listener on the
     * view itself after the activity's fields have already been set to null.
     */
    private View switchShowSettingOnWidgetView;
    private View switchOpenCalendarView;
    private View switchOpenAlarmView;
    private View rlChangeOpacityView;
    private View tvShowSettingOptionView;
    private View tvOpenCalendarView;
    private View tvOpenAlarmView;

    /**
     * The target parameter is captured by every listener below, so handlers reach the activity
     * directly rather than through this object's field.
     */
    public WidgetSettingsActivity_ViewBinding(WidgetSettingsActivity target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ivDarkBackground = Utils.findRequiredViewAsType(source, R.id.iv_dark_background, "field 'ivDarkBackground'", ImageView.class);
        // Found and cast in two steps so a missing view's error names both the field and the
        // handler method that need it; castView fails if the view is not a SwitchCompat.
        View view = Utils.findRequiredView(source, R.id.switch_show_setting_on_widget, "field 'switchShowSettingOnWidget' and method 'onCheckedChangeShowSetting'");
        target.switchShowSettingOnWidget = Utils.castView(view, R.id.switch_show_setting_on_widget, "field 'switchShowSettingOnWidget'", SwitchCompat.class);
        this.switchShowSettingOnWidgetView = view;
        ((CompoundButton)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Fires on every state change, including setChecked calls made in code by init and
            // onViewClicked, not only on user taps.
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onCheckedChangeShowSetting(button, isChecked);
            }
        });
        // The local view is reused for each lookup; the per-view fields above keep which view each
        // listener was attached to.
        view = Utils.findRequiredView(source, R.id.switch_open_calendar, "field 'switchOpenCalendar' and method 'onCheckedChangeOpenCalendar'");
        target.switchOpenCalendar = Utils.castView(view, R.id.switch_open_calendar, "field 'switchOpenCalendar'", SwitchCompat.class);
        this.switchOpenCalendarView = view;
        ((CompoundButton)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onCheckedChangeOpenCalendar(button, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_open_alarm, "field 'switchOpenAlarm' and method 'onCheckedChangeOpenAlarm'");
        target.switchOpenAlarm = Utils.castView(view, R.id.switch_open_alarm, "field 'switchOpenAlarm'", SwitchCompat.class);
        this.switchOpenAlarmView = view;
        ((CompoundButton)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onCheckedChangeOpenAlarm(button, isChecked);
            }
        });
        target.frAdsContainer = Utils.findRequiredViewAsType(source, R.id.fr_ads_container, "field 'frAdsContainer'", FrameLayout.class);
        target.tvChangeOpacity = Utils.findRequiredViewAsType(source, R.id.tv_change_opacity, "field 'tvChangeOpacity'", TextView.class);
        target.ivArrowWidgetOpacity = Utils.findRequiredViewAsType(source, R.id.iv_arrow_widget_opacity, "field 'ivArrowWidgetOpacity'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_change_opacity, "field 'rlChangeOpacity' and method 'onViewClicked'");
        target.rlChangeOpacity = Utils.castView(view, R.id.rl_change_opacity, "field 'rlChangeOpacity'", RelativeLayout.class);
        this.rlChangeOpacityView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled and re-enabled on the main thread, and that gate is shared by all such
        // listeners, so two rows tapped in the same instant yield a single onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_show_setting_option, "field 'tvShowSettingOption' and method 'onViewClicked'");
        target.tvShowSettingOption = Utils.castView(view, R.id.tv_show_setting_option, "field 'tvShowSettingOption'", TextView.class);
        this.tvShowSettingOptionView = view;
        // All four rows pass the clicked view itself, so onViewClicked can tell them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_open_calendar, "field 'tvOpenCalendar' and method 'onViewClicked'");
        target.tvOpenCalendar = Utils.castView(view, R.id.tv_open_calendar, "field 'tvOpenCalendar'", TextView.class);
        this.tvOpenCalendarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_open_alarm, "field 'tvOpenAlarm' and method 'onViewClicked'");
        target.tvOpenAlarm = Utils.castView(view, R.id.tv_open_alarm, "field 'tvOpenAlarm'", TextView.class);
        this.tvOpenAlarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // fragmentContainer gets no listener; it only hosts the opacity fragment that
        // onViewClicked adds.
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // Copied to a local because this.target is cleared first, and that clearing is what makes
        // a repeated call throw.
        WidgetSettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Nulling the fields leaves the activity holding no views after unbind, so any later
            // use of them fails at once.
            target.toolbar = null;
            target.ivDarkBackground = null;
            target.switchShowSettingOnWidget = null;
            target.switchOpenCalendar = null;
            target.switchOpenAlarm = null;
            target.frAdsContainer = null;
            target.tvChangeOpacity = null;
            target.ivArrowWidgetOpacity = null;
            target.rlChangeOpacity = null;
            target.tvShowSettingOption = null;
            target.tvOpenCalendar = null;
            target.tvOpenAlarm = null;
            target.fragmentContainer = null;
            ((CompoundButton)this.switchShowSettingOnWidgetView).setOnCheckedChangeListener(null);
            this.switchShowSettingOnWidgetView = null;
            ((CompoundButton)this.switchOpenCalendarView).setOnCheckedChangeListener(null);
            this.switchOpenCalendarView = null;
            ((CompoundButton)this.switchOpenAlarmView).setOnCheckedChangeListener(null);
            this.switchOpenAlarmView = null;
            // As with the switch listeners above, each anonymous listener holds the activity, so
            // removing them keeps a surviving view from calling into the activity or keeping it
            // reachable after unbind.
            this.rlChangeOpacityView.setOnClickListener((View.OnClickListener)null);
            this.rlChangeOpacityView = null;
            this.tvShowSettingOptionView.setOnClickListener((View.OnClickListener)null);
            this.tvShowSettingOptionView = null;
            this.tvOpenCalendarView.setOnClickListener((View.OnClickListener)null);
            this.tvOpenCalendarView = null;
            this.tvOpenAlarmView.setOnClickListener((View.OnClickListener)null);
            this.tvOpenAlarmView = null;
        }
    }
}
