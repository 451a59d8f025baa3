/*
 * Shows the severe alerts switch, a location row and an overlay that covers the settings while
 * alerts are off. onCreate stores the context, onCreateView binds the views and creates a
 * presenter with that context, and onViewCreated copies the stored preference into the switch and
 * overlay. Clicks go to the presenter, which writes the preference and starts or stops alerts. The
 * overlay is then refreshed from the preference.
 */
package com.studio.weather.ui.settings.alerts;

import app.preferences.AppPreferences;

import app.weather.util.DateUtils;

import app.ui.ActivityView;
import app.ui.BaseFragment;

import app.weather.util.WeatherUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.studio.weather.R;

/**
 * Settings screen for severe weather alerts. Each created view gets its own presenter (see
 * onCreateView), and onDestroyView unbinds the views and detaches that presenter.
 */
public class AlertsSettingFragment extends BaseFragment implements ActivityView {

    @BindView(R.id.fragmentContainer)
    RelativeLayout fragmentContainer;

    private Context context;

    @BindView(R.id.switchSevereAlerts)
    SwitchCompat switchSevereAlerts;

    @BindView(R.id.rlSevereAlerts)
    RelativeLayout rlSevereAlerts;

    @BindView(R.id.iv_overlaySettingSevereAlerts)
    ImageView ivOverlaySettingSevereAlerts;

    @BindView(R.id.fl_locationsSevereAlerts)
    FrameLayout frLocationsSevereAlerts;

    @BindView(R.id.iv_background)
    ImageView ivBackground;

    private AlertLocationsPresenter presenter;
    private Unbinder unbinder;

    /**
     * Attaches an empty arguments bundle; the fragment reads no arguments.
     */
    public static AlertsSettingFragment newInstance() {
        Bundle args = new Bundle();
        AlertsSettingFragment fragment = new AlertsSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields before the presenter is detached; the detach then
        // closes any open location picker.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (this.presenter != null) {
            this.presenter.detach();
        }
    }


    /**
     * Shows the overlay over the severe alerts settings while they are disabled.
     */
    public void updateOverlayVisibility() {
        // Reads the stored preference, not the switch, so it must run after the preference has
        // been written.
        if (AppPreferences.isSevereAlertsEnabled(context)) {
            ivOverlaySettingSevereAlerts.setVisibility(View.GONE);
        } else {
            ivOverlaySettingSevereAlerts.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter exists here because onCreateView, which creates it, runs before
        // onViewCreated.
        presenter.prepare();
        switchSevereAlerts.setChecked(AppPreferences.isSevereAlertsEnabled(context));

        if (AppPreferences.isDarkBackgroundEnabled(context)) {
            WeatherUtils.loadImage(context, R.drawable.bg_setting, ivBackground);
        }

        updateOverlayVisibility();
    }

    @OnClick(R.id.iv_overlaySettingSevereAlerts)
    public void onDisableSevereAlertClicked() {
        DateUtils.showMessage(context, R.string.msg_disable_severe_alert);
    }

    @OnClick(R.id.fl_locationsSevereAlerts)
    public void onLocationsSevereAlertsClicked() {
        presenter.showLocationPicker(true);
    }

    @OnClick({R.id.switchSevereAlerts, R.id.rlSevereAlerts})
    public void onSwitchSevereAlertsClicked() {
        // Flips the stored value rather than the switch's own state, because a tap on the switch
        // has already toggled it while a tap on the row has not; both paths therefore end at the
        // opposite of the saved value.
        switchSevereAlerts.setChecked(!AppPreferences.isSevereAlertsEnabled(context));
        presenter.setSevereAlertsEnabled(switchSevereAlerts.isChecked());
        // Runs after setSevereAlertsEnabled so the overlay reflects the value just written.
        updateOverlayVisibility();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This field stays null until onCreate runs. The presenter constructor and every handler read
        // it.
        this.context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alerts_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A new presenter is made for each view, and its constructor queries the addresses, so the
        // picker lists the addresses as they were when the view was created.
        this.presenter = new AlertLocationsPresenter(this.context);
        this.presenter.attach(this);
        return view;
    }
}
