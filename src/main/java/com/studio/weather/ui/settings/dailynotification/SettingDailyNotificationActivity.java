/*
 * Edits the daily notification: an on/off switch plus a morning and an afternoon slot, each with a
 * time and a location list. onCreate binds the views, creates and attaches a DailyNotifyPresenter
 * and calls refreshView. Only then is the switch listener added. The overridden DailyNotifyView
 * methods update the labels, the overlays and the two in-memory DailyNotification slots. Turning
 * the switch on first requires notification permission: without it a permission dialog opens, and
 * the result comes back through onSettingsReturned or onRequestPermissionsResult. One time picker
 * serves both slots, and isMorning decides which slot it writes to.
 */
package com.studio.weather.ui.settings.dailynotification;

import app.weather.util.WeatherUtils;

import common.ErrorLogger;
import app.weather.util.DateUtils;

import app.ui.BaseActivity2;

import app.preferences.AppPreferences;

import app.permissions.PermissionHelper;

import app.weather.notify.DailyNotifyPresenter;
import app.weather.notify.DailyNotifyView;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.studio.weather.R;
import com.studio.weather.data.models.DailyNotification;

public class SettingDailyNotificationActivity extends BaseActivity2 implements DailyNotifyView {
    @BindView(R.id.tv_morning_time)
    TextView tvMorningTime;
    @BindView(R.id.tv_afternoon_time)
    TextView tvAfternoonTime;
    @BindView(R.id.switchDailyNotification)
    SwitchCompat switchDailyNotification;
    @BindView(R.id.view_morning_disable)
    TextView viewMorningDisable;
    @BindView(R.id.view_afternoon_disable)
    TextView viewAfternoonDisable;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.llAdsContainer)
    LinearLayout llAdsContainer;
    @BindView(R.id.iv_background)
    ImageView ivBackground;

    private Context context;
    private DailyNotifyPresenter presenter;

    private TimePickerDialog timePickerDialog;
    /**
     * Set by the time-row clicks before the picker opens; onTimeSet reads it to route the result
     * and showTimePicker reads it to choose the title.
     */
    private boolean isMorning = true;
    /**
     * Set by the location-row clicks and passed to the presenter to choose which slot's address
     * picker opens.
     */
    private boolean isMorningLocations = true;
    /**
     * Affects both the picker's clock style and how setStartTime and setEndTime format their
     * labels.
     */
    private boolean is24HourFormat = false;

    /**
     * Holds the last shown hours and minutes of each slot so the picker opens at the current
     * value.
     */
    private final DailyNotification morningNotification = new DailyNotification();
    private final DailyNotification afternoonNotification = new DailyNotification();

    /**
     * Enables or disables the daily notification and updates the switch.
     *
     * @param isChecked whether the daily notification is enabled
     */
    private void enableDailyNotification(boolean isChecked) {
        ErrorLogger.log("enableDailyNotification: " + isChecked);
        // Updates the switch and the overlays first, then tells the presenter; a location
        // permission request follows only when enabling.
        setNotificationEnabled(isChecked);

        this.presenter.toggleDailyNotify(isChecked);

        if (isChecked) {
            tryRequestLocationPermission();
        }

        switchDailyNotification.setChecked(isChecked);
    }

    private void onSwichChanged(CompoundButton buttonView, boolean isChecked) {
        // Acts only when the switch differs from the stored preference, so a setChecked that
        // matches the saved value does nothing here.
        if (isChecked != AppPreferences.isDailyNotificationEnabled(context)) {
            // Notification permission was required
            if (isChecked && !PermissionHelper.getInstance().isNotificationEnabled(getContext())) {
                // When the dialog calls it, SwitchResetListener unchecks the switch, undoing the
                // tap that started the request.
                SwitchResetListener retryListener = new SwitchResetListener(this);
                showNotificationPermissionDialog(retryListener, null);
            } else enableDailyNotification(isChecked);
        }
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    /**
     * hourOfDay is the hour (0–23). For example, 13:30 picked for morning is rejected
     * with a message and nothing is saved.
     */
    private void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // The afternoon branch is the mirror rule: hours below 12 are rejected, so 09:15 picked
        // for afternoon saves nothing.
        if (isMorning) {
            if (hourOfDay >= 12) {
                String text = context.getString(R.string.msg_time_invalid_morning);
                // In 12-hour mode the range in the message gets AM markers so it matches what the
                // picker shows.
                if (!is24HourFormat) {
                    text = text.replaceAll("00\\:00", "00:00 AM");
                    text = text.replaceAll("11\\:59", "11:59 AM");
                }
                showAlertMessage(text);
                return;
            }
            // The label and the in-memory slot are updated before the presenter is told, so the
            // next picker opens at the new time.
            setStartTime(hourOfDay, minute);
            this.presenter.setMorningTime(hourOfDay, minute);
        } else {
            if (hourOfDay < 12) {
                String text = context.getString(R.string.msg_time_invalid_afternoon);
                if (!is24HourFormat) {
                    text = text.replaceAll("12\\:00", "00:00 PM");
                    text = text.replaceAll("23\\:59", "11:59 PM");
                }
                showAlertMessage(text);
                return;
            }
            setEndTime(hourOfDay, minute);
            this.presenter.setAfternoonTime(hourOfDay, minute);
        }
    }

    private void showTimePicker(DailyNotification notification) {
        // Stops a second tap from opening another picker while one is showing.
        if (this.timePickerDialog != null && this.timePickerDialog.isShowing()) {
            return;
        }

        // Opens at the slot's current time, using the same clock style as the labels.
        timePickerDialog = new TimePickerDialog(this.context, this::onTimeSet,
                notification.hours, notification.minutes, is24HourFormat);

        // Set title
        int titleRes = R.string.title_morning_notification;
        if (!isMorning) {
            titleRes = R.string.title_afternoon_notification;
        }
        timePickerDialog.setTitle(context.getString(titleRes));
        timePickerDialog.show();
    }

    private void showDialogSelectLocations() {
        if (this.presenter != null) {
            this.presenter.showAddressPicker(this.isMorningLocations);
        }
    }

    @Override
    public void setEndTime(int hours, int minutes) {
        this.afternoonNotification.hours = hours;
        this.afternoonNotification.minutes = minutes;
        StringBuilder stringBuilder = new StringBuilder();
        // In 12-hour mode twelve is subtracted from the hour; 15:05 shows as "03:05 PM", and 12:30
        // shows as "00:30 PM".
        stringBuilder.append(WeatherUtils.padTwoDigits(is24HourFormat ? hours : hours - 12));
        stringBuilder.append(":");
        stringBuilder.append(WeatherUtils.padTwoDigits(minutes));
        if (!is24HourFormat) {
            stringBuilder.append(" PM");
        }
        this.tvAfternoonTime.setText(stringBuilder.toString().trim());
    }

    @Override
    public void onSettingsReturned() {
        super.onSettingsReturned();
        // Check permission
        if (PermissionHelper.getInstance().isNotificationEnabled(this)) {
            this.enableDailyNotification(true);
        } else {
            this.switchDailyNotification.setChecked(false);
        }
    }

    @Override
    public void setStartTime(int hours, int minutes) {
        this.morningNotification.hours = hours;
        this.morningNotification.minutes = minutes;
        StringBuilder stringBuilder = new StringBuilder();
        // Morning hours are below 12 and shown unchanged, so 09:05 shows as "09:05 AM".
        stringBuilder.append(WeatherUtils.padTwoDigits(hours));
        stringBuilder.append(":");
        stringBuilder.append(WeatherUtils.padTwoDigits(minutes));
        if (!is24HourFormat) {
            stringBuilder.append(" AM");
        }
        this.tvMorningTime.setText(stringBuilder.toString().trim());
    }

    @Override
    public void setWeatherChangeEnabled(boolean value) {
        // The value is stored as the 24-hour flag; labels formatted before this call keep the old
        // style until they are set again.
        this.is24HourFormat = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_notification);
        ButterKnife.bind(this);

        this.context = this;

        this.presenter = new DailyNotifyPresenter(this);
        // Attached before refreshView; the switch listener is added only afterwards, so setChecked
        // calls made while the view is first filled in never reach onSwichChanged.
        this.presenter.attach(this);
        this.presenter.refreshView();

        if (AppPreferences.isDarkBackgroundEnabled(context)) {
            WeatherUtils.loadImage(context, R.drawable.bg_desc, ivBackground);
            toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.black20_trans));
        }

        this.switchDailyNotification.setOnCheckedChangeListener(this::onSwichChanged);
        this.toolbar.setNavigationOnClickListener(this::onNavigationClicked);
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter and closes a still-open picker before the activity goes away.
        presenter.detach();
        if (timePickerDialog != null && timePickerDialog.isShowing()) {
            timePickerDialog.dismiss();
        }
        super.onDestroy();
    }

    @OnClick({R.id.view_morning_disable, R.id.view_afternoon_disable})
    void onDisableView() {
        DateUtils.showMessage(this.context, R.string.msg_disable_daily);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only request code 1109, and only on API 33 (TIRAMISU) or later, where posting
        // notifications is a runtime permission.
        if (requestCode == 1109 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionHelper.hasNotificationPermission(context)) {
                // After a denial, the system reports no rationale to show once the user has chosen
                // not to be asked again, and that is stored so later attempts can skip the prompt.
                AppPreferences.setPostNotificationDoNotAskAgain(context, !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS));
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    LogUtils.d("POST_NOTIFICATIONS Denied - neverAskAgainSelected");
                }
                // A denial leaves the switch off; a grant goes through enableDailyNotification
                // like a normal enable.
                switchDailyNotification.setChecked(false);
            } else {
                this.enableDailyNotification(true);
                this.switchDailyNotification.setChecked(true);
            }
        }
    }

    @OnClick(R.id.fl_afternoon_locations)
    void onSettingAfternoonLocations() {
        // The flag must be set before the picker opens because showDialogSelectLocations reads it.
        isMorningLocations = false;
        showDialogSelectLocations();
    }

    @OnClick(R.id.fl_afternoon_time)
    void onSettingAfternoonTime() {
        isMorning = false;
        showTimePicker(this.afternoonNotification);
    }

    @OnClick(R.id.fl_morning_locations)
    void onSettingMorningLocations() {
        isMorningLocations = true;
        showDialogSelectLocations();
    }

    @OnClick(R.id.fl_morning_time)
    void onSettingMorningTime() {
        isMorning = true;
        showTimePicker(this.morningNotification);
    }

    @Override
    public void setNotificationEnabled(boolean value) {
        // The overlays cover both slots while the feature is off; a tap on them reaches
        // onDisableView and shows a message.
        if (value) {
            this.switchDailyNotification.setChecked(true);
            this.viewMorningDisable.setVisibility(View.GONE);
            this.viewAfternoonDisable.setVisibility(View.GONE);
        } else {
            this.switchDailyNotification.setChecked(false);
            this.viewMorningDisable.setVisibility(View.VISIBLE);
            this.viewAfternoonDisable.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ViewGroup getContainerView() {
        return llAdsContainer;
    }

    @OnClick(R.id.rlDailyNotification)
    void toggleDailyNotification() {
        // Changing the checked state fires onSwichChanged, so a row tap follows the same
        // permission checks as a tap on the switch.
        this.switchDailyNotification.setChecked(!this.switchDailyNotification.isChecked());
    }
}
