/*
 * Shows the status of each notification type, the chosen display location and lock-screen style,
 * and premium upgrade entry points. Views and click handlers are bound in onCreate, where a
 * SettingsPresenter is attached and asked to load data. The SettingsView methods setLocations,
 * setLocationDisplayed and refreshNotificationStatuses update the screen. Location and lock-screen
 * choices are made in MaterialDialogs and saved through the presenter and AppPreferences. Alert
 * and warning settings open as fragments stacked over the layout container, while the other
 * notification settings open their own activities.
 */
package com.studio.weather.ui.settings;

import app.widget.AppWidgetBase;

import app.weather.util.WeatherUtils;

import app.notification.OngoingNotificationHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.ui.BaseActivity2;

import app.billing.PremiumManager;

import app.permissions.PermissionHelper;

import app.preferences.AppPreferences;

import app.weather.util.DateUtils;

import mvp.SettingsPresenter;
import mvp.SettingsView;

import adapters.LocationAdapter;

import locations.LocationItem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.FragmentUtils;
import com.studio.weather.R;
import com.studio.weather.helper.weather_warning.WeatherWarningPrefs;
import com.studio.weather.services.WeatherWarningNotificationService;
import com.studio.weather.ui.premium.UpgradePremiumActivity;
import com.studio.weather.ui.settings.alerts.AlertsSettingFragment;
import com.studio.weather.ui.settings.dailynotification.SettingDailyNotificationActivity;
import com.studio.weather.ui.settings.ongoing.SettingOngoingNotificationActivity;
import com.studio.weather.ui.settings.tomorrow.SettingTomorrowNotificationActivity;
import com.studio.weather.ui.settings.warning.WeatherWarningFragment;

import java.util.ArrayList;

public class SettingsActivity extends BaseActivity2 implements SettingsView {


    /**
     * Kept as one final instance so that the adapter built in showDialogSelectLocations and the
     * refill in setLocations work on the same list object.
     */
    private final ArrayList<LocationItem> locations = new ArrayList<>();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivBackground)
    ImageView ivBackground;
    @BindView(R.id.tvLocationDisplayed)
    TextView tvLocationDisplayed;
    @BindView(R.id.btnLocationDisplay)
    ViewGroup btnLocationDisplay;
    @BindView(R.id.tvOngoingNotificationStatus)
    TextView tvOngoingNotificationStatus;
    @BindView(R.id.tvDailyNotificationStatus)
    TextView tvDailyNotificationStatus;
    @BindView(R.id.tvTomorrowNotificationStatus)
    TextView tvTomorrowNotificationStatus;
    @BindView(R.id.tvUnlockStyle)
    TextView tvUnlockStyle;
    @BindView(R.id.llUpdateVip)
    LinearLayout llUpdateVip;
    @BindView(R.id.ivPremium)
    ImageView ivPremium;
    @BindView(R.id.frBottomBanner)
    ViewGroup frBottomBanner;
    @BindView(R.id.tvSevereAlertsStatus)
    TextView tvSevereAlertsStatus;
    @BindView(R.id.tvWeatherWarningStatus)
    TextView tvWeatherWarningStatus;
    private Context context;
    private SettingsPresenter presenter;
    /**
     * lockScreenNames and lockScreenValues are parallel arrays: an index found in the values is
     * used to read the label from the names, so both must share order and length.
     */
    private String[] lockScreenNames;
    private String[] lockScreenValues;
    /**
     * Index of the chosen lock-screen style; it stays 0 when the stored type matches no value, and
     * the dialog's single-choice callback overwrites it on every tap.
     */
    private int selectedLockScreenIndex = 0;
    private MaterialDialog locationDialog;
    private MaterialDialog lockScreenDialog;
    private LocationAdapter locationAdapter;

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onUpgradeClicked(View view) {
        openUpgradePremium();
    }

    private void onUpgradeIconClicked(View view) {
        openUpgradePremium();
    }

    /**
     * Called on each tap because the dialog is built with alwaysCallSingleChoiceCallback;
     * returning true lets the radio selection move to the tapped item.
     */
    private boolean onStyleItemSelected(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        selectedLockScreenIndex = position;
        return true;
    }

    /**
     * Runs only on the positive button, so Cancel leaves the stored type untouched even though
     * selectedLockScreenIndex already holds the tapped index.
     */
    private void applySelectedLockScreenStyle(MaterialDialog dialog, DialogAction action) {
        tvUnlockStyle.setText(lockScreenNames[selectedLockScreenIndex]);
        AppPreferences.setUnlockType(getContext(), lockScreenValues[selectedLockScreenIndex]);
    }

    /**
     * The label is updated and the location handed to the presenter before the ongoing
     * notification is restarted, so the restart comes after the choice is saved; the dialog is
     * closed last if it is still showing.
     */
    private void onLocationChosen(String address, long locationId) {
        setLocationDisplayed(address, locationId);
        presenter.saveSelectedLocation(locationId);

        if (AppPreferences.isOngoingNotificationEnabled(context)) {
            OngoingNotificationHelper.startIfEnabled(context.getApplicationContext());
        }
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
    }

    private void openUpgradePremium() {
        Intent intent = new Intent(this, UpgradePremiumActivity.class);
        startActivity(intent);
    }

    /**
     * Linear search for the stored unlock type: with three values and a stored type equal to the
     * second, the index becomes 1 and lockScreenNames[1] is shown; without a match the previous
     * index is kept.
     */
    private void loadLockScreenSelection() {
        String type = AppPreferences.getUnlockType(getContext());
        for (int i = 0; i < lockScreenValues.length; i++) {
            if (lockScreenValues[i].equals(type)) {
                selectedLockScreenIndex = i;
                break;
            }
        }
        tvUnlockStyle.setText(lockScreenNames[selectedLockScreenIndex]);
    }

    /**
     * Premium users see only the premium icon and others see only the upgrade row; both open
     * UpgradePremiumActivity.
     */
    private void updatePremiumViews() {
        if (PremiumManager.get(context).isPremium()) {
            llUpdateVip.setVisibility(View.GONE);
            ivPremium.setVisibility(View.VISIBLE);
        } else {
            llUpdateVip.setVisibility(View.VISIBLE);
            ivPremium.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLocations(ArrayList<LocationItem> locations) {
        // The list is cleared and refilled rather than reassigned because the field is final and
        // is the list handed to the adapter; the adapter exists only after the location dialog has
        // been opened once, hence the null check.
        this.locations.clear();
        this.locations.addAll(locations);
        if (locationAdapter != null) {
            locationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSettingsReturned() {
        super.onSettingsReturned();
        // If notifications are still not allowed, the switch in a visible WeatherWarningFragment
        // is turned off and a toast asks for permission; otherwise the widget controller and the
        // warning service are started.
        if (!PermissionHelper.getInstance().isNotificationEnabled(this)) {
            Fragment fragment = FragmentUtils.getTop(getSupportFragmentManager());
            if(fragment instanceof WeatherWarningFragment) {
                ((WeatherWarningFragment) fragment).uncheckWarningSwitch();
            }
            DateUtils.showToast(this, R.string.toast_allow_push_notification, Toast.LENGTH_LONG);
        }
        else {
            AppWidgetBase.updateControllerService(this);
            WeatherWarningNotificationService.startWarningService(this);
        }
    }

    @Override
    public void setLocationDisplayed(String address, long locationId) {

        String firstName;
        // A null or empty address is shown as the localized current-location text.
        if (TextUtils.isEmpty(address)) {
            firstName = getString(R.string.text_current_location);
        } else {
            firstName = address;
        }
        tvLocationDisplayed.setText(firstName);
    }

    @Override
    public void refreshNotificationStatuses() {
        // Each row reads its own flag on every call, so calling this again after a sub-screen
        // changes a setting refreshes all five statuses.
        tvDailyNotificationStatus.setText(AppPreferences.isDailyNotificationEnabled(context) ? context.getString(R.string.enabled) : context.getString(R.string.disabled));
        tvTomorrowNotificationStatus.setText(AppPreferences.isTomorrowNotificationEnabled(context) ? context.getString(R.string.enabled) : context.getString(R.string.disabled));
        tvOngoingNotificationStatus.setText(AppPreferences.isOngoingNotificationEnabled(context) ? context.getString(R.string.enabled) : context.getString(R.string.disabled));
        tvSevereAlertsStatus.setText(AppPreferences.isSevereAlertsEnabled(context) ? context.getString(R.string.enabled) : context.getString(R.string.disabled));
        tvWeatherWarningStatus.setText(WeatherWarningPrefs.isEnabled(context) ? context.getString(R.string.enabled) : context.getString(R.string.disabled));
    }

    @Override
    public void onBackPressed() {
        // super pops a stacked settings fragment, or finishes the activity when none is stacked.
        // The count is checked afterwards, so one alerts fragment gives count 1, back pops it to
        // 0, and the title is reset to Settings.
        super.onBackPressed();

        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            toolbar.setTitle(getString(R.string.title_settings));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before any field is used, context and the lock-screen
        // arrays must be set before loadLockScreenSelection, and the presenter is attached before
        // loadData so its results have a view to reach.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        context = this;

        toolbar.setTitle(getString(R.string.title_settings));
        lockScreenNames = WeatherUtils.getPairLabelsB(context);
        lockScreenValues = WeatherUtils.getAnimationNames();

        presenter = new SettingsPresenter(getContext());
        presenter.attachView(this);
        presenter.loadData();

        refreshNotificationStatuses();
        loadLockScreenSelection();
        updatePremiumViews();

        // The dark background image and toolbar colour are applied only when that preference is
        // on; otherwise the layout's defaults remain.
        if (AppPreferences.isDarkBackgroundEnabled(context)) {
            WeatherUtils.loadImage(context, R.drawable.bgc, ivBackground);
            toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.colorExample));
        }

        toolbar.setNavigationOnClickListener(view -> onBackClicked(view));
        llUpdateVip.setOnClickListener(view -> onUpgradeClicked(view));
        ivPremium.setOnClickListener(view -> onUpgradeIconClicked(view));
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached first so it stops addressing this view, and open dialogs are
        // dismissed so they do not outlive the activity's window.
        presenter.detachView();
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        if (lockScreenDialog != null && lockScreenDialog.isShowing()) {
            lockScreenDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only requestCode 1109 is handled here, and any other code reaches only the superclass;
        // grantResults is not read, because onSettingsReturned checks the current notification
        // permission itself.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // result of the notification permission request
        if (requestCode == 1109)
            onSettingsReturned();
    }

    @OnClick(R.id.btnDailyNotification)
    void onSettingDailyNotification() {
        Intent intent = new Intent(context, SettingDailyNotificationActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btnTomorrowsNotification)
    void onSettingTomorrowNotification() {
        Intent intent = new Intent(context, SettingTomorrowNotificationActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btnSevereAlerts)
    void onSevereAlertsSetting() {
        // The title is set before the fragment is added to layoutContainer with addToBackStack
        // true and slide animations; onBackPressed restores the Settings title when the back stack
        // empties.
        toolbar.setTitle(R.string.weather_alerts);
        FragmentUtils.add(getSupportFragmentManager(),
                AlertsSettingFragment.newInstance(),
                R.id.layoutContainer,
                true,
                R.anim.anim_slide_in,
                R.anim.anim_slide_out);
    }

    @OnClick(R.id.btnWeatherWarning)
    void onWeatherWarningSetting() {
        // Follows the same pattern as the alerts screen, using WeatherWarningFragment, which
        // onSettingsReturned may reach to uncheck its switch.
        toolbar.setTitle(R.string.text_weather_warning);
        FragmentUtils.add(getSupportFragmentManager(),
                WeatherWarningFragment.newInstance(),
                R.id.layoutContainer,
                true,
                R.anim.anim_slide_in,
                R.anim.anim_slide_out);
    }

    @Override
    public void onRefresh(boolean isPremium) {
        // Re-evaluates which premium views to show whenever the base class reports a premium
        // refresh.
        super.onRefresh(isPremium);
        updatePremiumViews();
    }

    @Override
    protected ViewGroup getContainerView() {
        // Supplies the bottom banner container that the base class asks for.
        return frBottomBanner;
    }

    @OnClick(R.id.btnStyles)
    void showDialogChangeLockScreenType() {
        // Guards against stacking a second dialog; the index is then re-read from preferences, so
        // a tap left over from an earlier cancelled dialog does not become the preselected item.
        if (lockScreenDialog != null && lockScreenDialog.isShowing()) return;

        String type = AppPreferences.getUnlockType(getContext());
        for (int i = 0; i < lockScreenValues.length; i++) {
            if (lockScreenValues[i].equals(type)) {
                selectedLockScreenIndex = i;
                break;
            }
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        lockScreenDialog = builder.items(lockScreenNames)
                .itemsCallbackSingleChoice(selectedLockScreenIndex, (dialog, itemView, position, text) -> onStyleItemSelected(dialog, itemView, position, text))
                .alwaysCallSingleChoiceCallback()
                .negativeText(context.getString(R.string.text_cancel))
                .positiveText(context.getString(R.string.text_ok))
                .onPositive((dialog, action) -> applySelectedLockScreenStyle(dialog, action))
                .build();
        lockScreenDialog.show();
    }

    /**
     * show list of locations
     */
    @OnClick(R.id.btnLocationDisplay)
    void showDialogSelectLocations() {
        // A fresh adapter is built on each open over the shared locations list, and setLocations
        // notifies the latest one.
        if (locationDialog != null && locationDialog.isShowing()) return;

        locationAdapter = new LocationAdapter(context, locations, (address, locationId) -> onLocationChosen(address, locationId));

        // init content dialog
        View customView = LayoutInflater.from(context).inflate(R.layout.content_dialog_location, null);
        RecyclerView recyclerView = customView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(locationAdapter);

        // The title is the localized online-locations text with surrounding whitespace trimmed.
        StringBuilder builder1 = new StringBuilder(context.getString(R.string.text_online_locations));

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        locationDialog = builder.title(builder1.toString().trim())
                .customView(customView, false)
                .build();
        locationDialog.show();
    }

    @OnClick(R.id.btnOngoingNotification)
    public void showSettingOngoingNotification() {
        Intent intent = new Intent(this, SettingOngoingNotificationActivity.class);
        startActivity(intent);
    }
}
