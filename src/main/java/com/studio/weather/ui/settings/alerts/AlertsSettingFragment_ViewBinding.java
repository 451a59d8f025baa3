/*
 * Connects AlertsSettingFragment to its inflated layout for ButterKnife. The constructor finds
 * each required view in source, stores it in the fragment's field and, for clickable views,
 * attaches a debouncing listener that calls the fragment's handler. Both the switch and its row
 * call onSwitchSevereAlertsClicked. unbind undoes this by nulling the fragment's fields and
 * removing the four listeners, and a second call throws.
 */
package com.studio.weather.ui.settings.alerts;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.R;

public class AlertsSettingFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private AlertsSettingFragment target;

    /**
     * These four views are kept only so unbind can remove their click listeners.
     */
    private View switchSevereAlertsView;
    private View overlaySevereAlertsView;
    private View severeAlertsRowView;
    private View locationsSevereAlertsView;

    public AlertsSettingFragment_ViewBinding(final AlertsSettingFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted description is used in that error message.
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragmentContainer, "field 'fragmentContainer'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.switchSevereAlerts, "field 'switchSevereAlerts' and method 'onSwitchSevereAlertsClicked'");
        target.switchSevereAlerts = Utils.castView(view, R.id.switchSevereAlerts, "field 'switchSevereAlerts'", SwitchCompat.class);
        switchSevereAlertsView = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap does not toggle twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSwitchSevereAlertsClicked();
            }
        });
        // The row forwards to the same handler as the switch; since that handler works from the
        // stored preference, both taps give the same result.
        view = Utils.findRequiredView(source, R.id.rlSevereAlerts, "field 'rlSevereAlerts' and method 'onSwitchSevereAlertsClicked'");
        target.rlSevereAlerts = Utils.castView(view, R.id.rlSevereAlerts, "field 'rlSevereAlerts'", RelativeLayout.class);
        severeAlertsRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSwitchSevereAlertsClicked();
            }
        });
        // Taps on the overlay show the "disabled" message instead of reaching the settings under
        // it.
        view = Utils.findRequiredView(source, R.id.iv_overlaySettingSevereAlerts, "field 'ivOverlaySettingSevereAlerts' and method 'onDisableSevereAlertClicked'");
        target.ivOverlaySettingSevereAlerts = Utils.castView(view, R.id.iv_overlaySettingSevereAlerts, "field 'ivOverlaySettingSevereAlerts'", ImageView.class);
        overlaySevereAlertsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDisableSevereAlertClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_locationsSevereAlerts, "field 'frLocationsSevereAlerts' and method 'onLocationsSevereAlertsClicked'");
        target.frLocationsSevereAlerts = Utils.castView(view, R.id.fl_locationsSevereAlerts, "field 'frLocationsSevereAlerts'", FrameLayout.class);
        locationsSevereAlertsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocationsSevereAlertsClicked();
            }
        });
        // ivBackground is bound for image loading only and gets no listener.
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    }

    @Override
    public void unbind() {
        AlertsSettingFragment target = this.target;
        // Guards against a second unbind, since the fields below would already be cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.fragmentContainer = null;
        target.switchSevereAlerts = null;
        target.rlSevereAlerts = null;
        target.ivOverlaySettingSevereAlerts = null;
        target.frLocationsSevereAlerts = null;
        target.ivBackground = null;

        // Removing each listener drops the anonymous class's reference to the fragment along with
        // the stored view.
        this.switchSevereAlertsView.setOnClickListener(null);
        this.switchSevereAlertsView = null;
        this.severeAlertsRowView.setOnClickListener(null);
        this.severeAlertsRowView = null;
        this.overlaySevereAlertsView.setOnClickListener(null);
        this.overlaySevereAlertsView = null;
        this.locationsSevereAlertsView.setOnClickListener(null);
        this.locationsSevereAlertsView = null;
    }
}
