/*
 * Settings screen for the ongoing weather notification, acting as the view for
 * OngoingNotificationPresenter. onCreate binds views and listeners, then attaches the presenter
 * and asks it to load, and the presenter fills the screen through the show and onLocationsLoaded
 * callbacks. Each user choice updates the screen right away and is then passed on to the
 * presenter. One shared dialog field ensures only one picker is open at a time. Notification
 * permission is checked when the switch is turned on, on return from settings, and when a
 * permission request returns.
 */
package com.studio.weather.ui.settings.ongoing;

import ongoingsettings.OngoingNotificationPresenter;
import ongoingsettings.OngoingNotificationView;

import common.AppUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.permissions.PermissionHelper;
import app.preferences.AppPreferences;
import app.ui.BaseActivity2;
import app.weather.util.WeatherUtils;

import locations.LocationItem;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.studio.weather.R;
import com.studio.weather.data.models.NotificationStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SettingOngoingNotificationActivity extends BaseActivity2 implements OngoingNotificationView {

    private Toolbar toolbar;
    private ImageView headerImage;
    private SwitchCompat notificationSwitch;
    private TextView styleText;
    private TextView locationText;
    private TextView statusBarInfoText;
    private ViewGroup contentContainer;
    private View permissionHint;
    private OngoingNotificationPresenter presenter;

    /**
     * Default until the presenter calls showStatusBarInfo; the info dialog uses it to preselect a
     * row.
     */
    private String statusBarInfo = "temperature";
    /**
     * Default until the presenter calls showLayoutStyle; the style dialog uses it to preselect a
     * row.
     */
    private NotificationStyle layoutStyle = NotificationStyle.NORMAL;

    /**
     * Filled by onLocationsLoaded; the location dialog's row index maps straight to this list's
     * index.
     */
    private final List<LocationItem> locations = new ArrayList<>();
    private LocationItem selectedLocation;
    /**
     * Holds whichever picker was opened last, so each show method can refuse to open a second one
     * and onDestroy can dismiss it.
     */
    private MaterialDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The listeners must be set before presenter.load, since load may call back into the show
        // methods. If showNotificationEnabled sets the switch to the stored value, the listener's
        // guard sees no change and does nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_ongoing_notification);

        bindViews();
        setupListeners();

        presenter = new OngoingNotificationPresenter(this);
        presenter.attach(this);
        presenter.load();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        headerImage = findViewById(R.id.top_image);
        notificationSwitch = findViewById(R.id.pinned_weather_switch);
        styleText = findViewById(R.id.pinned_weather_layout_style_value);
        locationText = findViewById(R.id.pinned_weather_location_value);
        statusBarInfoText = findViewById(R.id.pinned_weather_status_bar_value);
        contentContainer = findViewById(R.id.content);
        permissionHint = findViewById(R.id.notification_permission_hint);

        // init styles
        if (AppPreferences.isDarkBackgroundEnabled(getContext())) {
            WeatherUtils.loadImage(getContext(), R.drawable.ic_setting_ongoing_notification_banner_dark, headerImage);
            if (toolbar != null) {
                toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.setting_contents_color_dark));
            }
        }
    }

    private void setupListeners() {
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> finish());
        }

        if (notificationSwitch != null) {
            notificationSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
                // setChecked from code fires this listener too, so only a real difference from the
                // stored preference gets acted on.
                if (checked != AppPreferences.isOngoingNotificationEnabled(SettingOngoingNotificationActivity.this)) { // chỉ cần khi Switch thực sự thay đổi
                    if (checked) {
                        // Cần check permission
                        if (!PermissionHelper.getInstance().isNotificationEnabled(SettingOngoingNotificationActivity.this)) {
                            // When permission is missing, the switch stays on while the dialog
                            // shows. The callback turns it off, and the return means the presenter
                            // is never told to enable. Example: the stored value is false and the
                            // user checks the switch, so the dialog shows. uncheckSwitch sets it
                            // false, the listener runs again, false equals false, and nothing more
                            // happens.
                            showNotificationPermissionDialog((MaterialDialog materialDialog, DialogAction which) ->
                                    uncheckSwitch(SettingOngoingNotificationActivity.this, materialDialog, which), null);
                            return;
                        }
                    }
                    if (presenter != null) {
                        presenter.setNotificationEnabled(checked);
                    }
                }
            });
        }

        // Style của view Ongoing notification
        View pinnedWeatherStyleOptions = findViewById(R.id.pinned_weather_layout_style);
        if (pinnedWeatherStyleOptions != null) {
            pinnedWeatherStyleOptions.setOnClickListener(v -> showStyleDialog());
        }

        // Location của app
        View pinnedWeatherLocationOptions = findViewById(R.id.pinned_weather_location);
        if (pinnedWeatherLocationOptions != null) {
            pinnedWeatherLocationOptions.setOnClickListener(v -> showLocationDialog());
        }

        // Thông tin hiển thị trên status bar của ongoing notification
        View pinnedWeatherStatusBarInfoOptions = findViewById(R.id.pinned_weather_status_bar);
        if (pinnedWeatherStatusBarInfoOptions != null) {
            pinnedWeatherStatusBarInfoOptions.setOnClickListener(v -> showInfoDialog());
        }

        // Quyền thông báo
        View notificationPermissionHint = findViewById(R.id.notification_permission_hint);
        if (notificationPermissionHint != null) {
            notificationPermissionHint.setOnClickListener(v -> {
                // The hint does not request permission; tapping it only shows a toast.
                AppUtils.showToast(SettingOngoingNotificationActivity.this, R.string.msg_not_support_yet);
            });
        }
    }

    private void showLocationDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // names is built in the same order as locations, so the chosen row index picks the
        // matching LocationItem.
        List<String> names = new ArrayList<>(locations.size());
        for (LocationItem locationItem : locations) {
            names.add(locationItem.name);
        }
        // indexOf uses equals, so the current location must be one of the loaded items to be
        // preselected; with no selection the first row is preselected.
        int checked = selectedLocation != null ? locations.indexOf(selectedLocation) : 0;
        dialog = new MaterialDialog.Builder(this)
                .title(R.string.pref_pinned_weather_location_title)
                .items(names)
                .itemsCallbackSingleChoice(checked, (materialDialog, view, i, charSequence) -> false)
                .negativeText(R.string.action_cancel)
                .positiveText(R.string.action_ok)
                .onPositive((materialDialog, action) -> {
                    // The index is read on OK, so moving the radio selection and then pressing
                    // cancel changes nothing.
                    int idx = materialDialog.getSelectedIndex();
                    LocationItem location = locations.get(idx);
                    showLocation(location);
                    if (presenter != null) {
                        String addressId = location.addressId;
                        // addressId must hold a decimal long; otherwise Long.parseLong throws
                        // NumberFormatException. The screen text has already changed by then.
                        presenter.setLocationId(Long.parseLong(addressId));
                    }
                })
                .show();
    }

    private void showInfoDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // values and names are parallel lists, so index i in the dialog maps to values.get(i).
        // Example: the second row picks "conditions".
        final List<String> values = new ArrayList<>();
        values.add("temperature");
        values.add("conditions");

        final List<String> names = new ArrayList<>();
        names.add(getString(R.string.pref_pinned_weather_status_bar_title1));
        names.add(getString(R.string.pref_pinned_weather_status_bar_title2));

        // "temperature" preselects row 0 and "conditions" row 1.
        int initialValue = values.indexOf(statusBarInfo);
        dialog = new MaterialDialog.Builder(this)
                .title(R.string.pref_pinned_weather_location_title)
                .items(names)
                .itemsCallbackSingleChoice(initialValue, (materialDialog, view, i, charSequence) -> false)
                .negativeText(R.string.action_cancel)
                .positiveText(R.string.action_ok)
                .onPositive((materialDialog, action) -> {
                    int idx = materialDialog.getSelectedIndex();
                    String info = values.get(idx);
                    showStatusBarInfo(info);
                    if (presenter != null) {
                        presenter.setStatusBarInfo(info);
                    }
                })
                .show();
    }

    private void showStyleDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // Same parallel-list pattern: rows 0, 1 and 2 map to NORMAL, DAILY and HOURLY.
        final List<NotificationStyle> values = new ArrayList<>();
        values.add(NotificationStyle.NORMAL);
        values.add(NotificationStyle.DAILY);
        values.add(NotificationStyle.HOURLY);

        final List<String> names = new ArrayList<>();
        names.add(getString(R.string.pref_ongoing_weather_notification_layout_compact));
        names.add(getString(R.string.pref_ongoing_weather_notification_layout_expanded_daily));
        names.add(getString(R.string.pref_ongoing_weather_notification_layout_expanded_hourly));

        // Example: when the presenter last reported DAILY, row 1 is preselected.
        int initialValue = values.indexOf(layoutStyle);
        dialog = new MaterialDialog.Builder(this)
                .title(R.string.pref_ongoing_weather_notification_layout)
                .items(names)
                .itemsCallbackSingleChoice(initialValue, (materialDialog, view, i, charSequence) -> false)
                .negativeText(R.string.action_cancel)
                .positiveText(R.string.action_ok)
                .onPositive((materialDialog, action) -> {
                    int idx = materialDialog.getSelectedIndex();
                    NotificationStyle style = values.get(idx);
                    showLayoutStyle(style);
                    if (presenter != null) {
                        presenter.setLayoutStyle(style);
                    }
                })
                .show();
    }
    /**
     * Stores the selection used to preselect the location dialog. A null location clears it and
     * shows "..." as a placeholder.
     */
    private void showLocation(@Nullable LocationItem location) {
        selectedLocation = location;
        if (location != null) {
            if (locationText != null) {
                locationText.setText(location.name);
            }
        }

        if (location == null) {
            if (locationText != null) {
                locationText.setText("...");
            }
        }
    }

    @Override
    public void onSettingsReturned() {
        super.onSettingsReturned();
        // The presenter is brought in line with the system permission state after the user comes
        // back from settings, whichever way they chose.
        if (PermissionHelper.getInstance().isNotificationEnabled(SettingOngoingNotificationActivity.this)) {
            if (presenter != null) {
                presenter.setNotificationEnabled(true);
            }
        } else {
            if (presenter != null) {
                presenter.setNotificationEnabled(false);
            }
        }
    }

    @Override
    public void onLocationsLoaded(LocationItem currentLocation, @NonNull List<? extends LocationItem> locationList) {
        // Clearing and refilling keeps the same list instance, which the location dialog reads by
        // index.
        locations.clear();
        locations.addAll(locationList);
        showLocation(currentLocation);
    }

    @Override
    public void showLayoutStyle(@NonNull NotificationStyle layoutStyle) {
        // Stored before the view check, so the next style dialog preselects this value even if
        // styleText is missing.
        this.layoutStyle = layoutStyle;
        if (styleText != null) {
            final String text;
            switch (layoutStyle) {
                case NORMAL:
                // default shares the NORMAL branch, so any other enum value shows the compact
                // label.
                default:
                    text = getString(R.string.pref_ongoing_weather_notification_layout_compact);
                    break;
                case DAILY:
                    text = getString(R.string.pref_ongoing_weather_notification_layout_expanded_daily);
                    break;
                case HOURLY:
                    text = getString(R.string.pref_ongoing_weather_notification_layout_expanded_hourly);
                    break;
            }
            styleText.setText(text);
        }
    }

    @Override
    public void showNotificationEnabled(boolean enabled) {
        if (notificationSwitch != null) {
            // setChecked fires the switch listener. It acts only when enabled differs from the
            // stored preference.
            notificationSwitch.setChecked(enabled);
        }

        // The permission hint shows only while the notification is off.
        if (enabled) {
            if (permissionHint != null) {
                permissionHint.setVisibility(View.GONE);
            }
        } else {
            if (permissionHint != null) {
                permissionHint.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showStatusBarInfo(@NonNull String infoAppearOnStatusBar) {
        // The raw string is kept as given, even when it is neither known value.
        statusBarInfo = infoAppearOnStatusBar;
        if (statusBarInfoText != null) {
            final String text;
            if (Objects.equals(infoAppearOnStatusBar, "temperature")) {
                text = getString(R.string.pref_pinned_weather_status_bar_title1);
            } else if (Objects.equals(infoAppearOnStatusBar, "conditions")) {
                text = getString(R.string.pref_pinned_weather_status_bar_title2);
            } else {
                // Any value other than "temperature" or "conditions" is shown with the temperature
                // label.
                text = getString(R.string.pref_pinned_weather_status_bar_title1);
            }
            statusBarInfoText.setText(text);
        }
    }

    /**
     * Static with an explicit activity so the dialog callback reaches the switch through the
     * passed instance. Setting it false fires the switch listener again, which then finds no
     * change from the stored value.
     */
    private static void uncheckSwitch(SettingOngoingNotificationActivity activity, MaterialDialog dialog, DialogAction which) {
        if (activity.notificationSwitch != null) {
            activity.notificationSwitch.setChecked(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Handles only request code 1109, and only on API 33 and above, where POST_NOTIFICATIONS
        // is a runtime permission.
        if (requestCode == 1109 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionHelper.hasNotificationPermission(this)) {
                // nếu sau khi request, vẫn không có quyền => check xem user có chọn đừng hỏi nữa không?
                boolean neverAskAgainSelected =
                        !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
                AppPreferences.setPostNotificationDoNotAskAgain(SettingOngoingNotificationActivity.this, neverAskAgainSelected);

                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    LogUtils.d("POST_NOTIFICATIONS Denied - neverAskAgainSelected");
                }
                if (notificationSwitch != null) {
                    // A denial forces the switch off so it matches the missing permission.
                    notificationSwitch.setChecked(false);
                }
            } else {
                if (notificationSwitch != null) {
                    // After a grant the switch is turned on and the presenter is told to enable,
                    // without waiting for the user to tap the switch again.
                    notificationSwitch.setChecked(true);
                }

                if (presenter != null) {
                    presenter.setNotificationEnabled(true);
                }
            }
        }
    }


    @Override
    protected ViewGroup getContainerView() {
        // Gives the base activity the content container, which is null until bindViews has run.
        return contentContainer;
    }
}
