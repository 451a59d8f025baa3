/*
 * Shows a settings card where the user picks units for temperature, wind speed, pressure,
 * precipitation, visibility, clock format and date format, saving each choice to AppPreferences.
 * show loads paired label and value arrays, inflates and binds the rows, fills each row's text
 * from the stored settings, then opens a centered Dialog. Tapping a row opens a MaterialDialog
 * picker held in popup. Its callback records the tapped row in an index field, and its Apply
 * handler saves the value at that index and updates the row text. Pickers depend on show having
 * run first, and only one picker opens at a time.
 */
package app.settings.units;

import app.widget.WidgetUpdater;

import app.preferences.AppPreferences;

import app.weather.util.ScreenMetrics;
import app.weather.util.WeatherUtils;

import app.permissions.DateFormatPatterns;

import app.util.PrefsStore;
import app.weather.util.DateUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.studio.weather.R;
import com.studio.weather.data.models.Visibility;
import com.studio.weather.services.OngoingNotificationService;

import app.config.AnalyticsLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UnitSettingsDialog {

    /**
     * Labels and values are paired arrays: the label at index i is what the user sees for the
     * value at index i, and that value is what AppPreferences stores. Every array is null until
     * show fills it. Time formats have only values, which also serve as labels.
     */
    private String[] temperatureLabels;
    private String[] temperatureValues;
    private String[] windSpeedLabels;
    private String[] windSpeedValues;
    private String[] pressureLabels;
    private String[] pressureValues;
    private String[] precipitationLabels;
    private String[] precipitationValues;
    private String[] timeUnitValues;
    private String[] visibilityLabels;
    private String[] visibilityValues;
    /**
     * Current date format: a pattern from DateFormatPatterns, the marker SYSTEM_DATE_FORMAT, or
     * empty. Both empty and the marker mean the system format. It is set from preferences in show
     * and replaced by saveDateFormat.
     */
    private String dateFormat;
    private final Activity activity;
    /**
     * Selected row in each picker. The select callbacks change it on every tap and the apply
     * handlers read it. Each starts at 0, so the first entry is preselected when the stored value
     * matches nothing.
     */
    private int temperatureIndex = 0;
    private int windSpeedIndex = 0;
    private int pressureIndex = 0;
    private int precipitationIndex = 0;
    private int timeUnitIndex = 0;
    private int visibilityIndex = 0;
    /**
     * The settings card itself. isShowing and dismiss act only on this, not on popup.
     */
    private Dialog dialog;
    private View contentView;
    /**
     * Bound in show and null before it, which is why refreshDateFormatText checks for null.
     */
    TextView temperatureText, timeUnitText, windSpeedText,
            pressureText, visibilityText, precipitationText, dateFormatText;
    /**
     * The most recent picker. Each show*Dialog method does nothing while it is visible, so only
     * one picker is open at once.
     */
    private MaterialDialog popup;

    /**
     * Only keeps the activity. Arrays, views and stored settings are loaded when show runs.
     */
    public UnitSettingsDialog(Activity activity) {
        dateFormat = "";
        this.activity = activity;
    }

    /**
     * Saves the clock format, refreshes every widget and logs the change.
     */
    private void saveTimeUnit(String unit) {
        AppPreferences.setTimeFormat(activity, unit);
        WidgetUpdater.updateAllWidgets(activity);
        AnalyticsLogger.logEventWithExtra("dialog_unit_setting", "time_unit");
    }

    private void saveWindSpeedUnit(String unit) {
        AppPreferences.setWindSpeedUnitValue(activity, unit);
        AnalyticsLogger.logEventWithExtra("dialog_unit_setting", "wind_speed");
    }

    /**
     * Any stored value other than the string of Visibility.Km, including an unknown one, is shown
     * as miles.
     */
    private void updateVisibilityLabel() {
        String visibilityUnit = AppPreferences.getVisibilityUnit(activity);
        if (visibilityUnit.equals(Visibility.Km.toString())) {
            visibilityText.setText(activity.getString(R.string.lg_km));
        } else {
            visibilityText.setText(activity.getString(R.string.lg_miles));
        }
    }

    /**
     * Called on every tap because the picker sets alwaysCallSingleChoiceCallback. Returning true
     * lets the tapped row become checked, and the index is kept for applyVisibility.
     */
    private boolean selectVisibilityIndex(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        visibilityIndex = i;
        return true;
    }

    /**
     * Saves the value paired with the last tapped row, then reads the preference back to set the
     * row text instead of taking it from the label array.
     */
    private void applyVisibility(MaterialDialog materialDialog, DialogAction dialogAction) {
        String str = visibilityValues[visibilityIndex];
        AppPreferences.setVisibilityUnit(activity, str);
        updateVisibilityLabel();
    }

    /**
     * Row handlers wired in show. Each opens its picker, and the picker's own guard ignores the
     * tap while another picker is still visible.
     */
    private void onTemperatureRowClick(View view) {
        showTemperatureDialog();
    }

    private void onWindSpeedRowClick(View view) {
        showWindSpeedDialog();
    }

    private void onPressureRowClick(View view) {
        showPressureDialog();
    }

    private void onPrecipitationRowClick(View view) {
        showPrecipitationDialog();
    }

    private void onVisibilityRowClick(View view) {
        showVisibilityDialog();
    }

    private void onTimeUnitRowClick(View view) {
        showTimeUnitDialog();
    }

    private void onDateFormatRowClick(View view) {
        showDateFormatDialog();
    }

    /**
     * Closes only the card; a picker opened from it is left alone.
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Used only by the date picker, which does not set alwaysCallSingleChoiceCallback.
     * applyDateFormat reads the choice from getSelectedIndex, not from this callback.
     */
    private static boolean ignoreDateFormatSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        return false;
    }

    private void applyDateFormat(MaterialDialog materialDialog, DialogAction dialogAction) {
        // Example with five patterns: row 3 saves patterns[2]. Row 0, or any index outside 1..5
        // such as -1, saves SYSTEM_DATE_FORMAT.
        int currentSelected = materialDialog.getSelectedIndex();
        String formatStr = "SYSTEM_DATE_FORMAT";
        // Item 0 is the system format; the patterns follow from item 1 on.
        if (currentSelected > 0 && currentSelected <= DateFormatPatterns.patterns.length) {
            formatStr = DateFormatPatterns.patterns[currentSelected - 1];
        }
        saveDateFormat(formatStr);
    }

    private boolean selectPrecipitationIndex(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        precipitationIndex = i;
        return true;
    }

    /**
     * Shows the label and saves the value at the same index, so both arrays must be in the same
     * order.
     */
    private void applyPrecipitation(MaterialDialog materialDialog, DialogAction dialogAction) {
        precipitationText.setText(precipitationLabels[precipitationIndex]);
        savePrecipitationUnit(precipitationValues[precipitationIndex]);
    }

    private boolean selectPressureIndex(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        pressureIndex = i;
        return true;
    }

    /**
     * Same pattern as applyPrecipitation, for pressure.
     */
    private void applyPressure(MaterialDialog materialDialog, DialogAction dialogAction) {
        pressureText.setText(pressureLabels[pressureIndex]);
        savePressureUnit(pressureValues[pressureIndex]);
    }

    private boolean selectTemperatureIndex(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        temperatureIndex = i;
        return true;
    }

    /**
     * Sets the row text, then saves through saveTemperatureUnit, which also restarts the ongoing
     * notification when it is enabled.
     */
    private void applyTemperature(MaterialDialog materialDialog, DialogAction dialogAction) {
        temperatureText.setText(temperatureLabels[temperatureIndex]);
        saveTemperatureUnit(temperatureValues[temperatureIndex]);
        // Writes the same value to PrefsStore under its own key, then refreshes the widgets again
        // after that write.
        PrefsStore.putString(activity, ".TEMPERATURE_FORMAT", temperatureValues[temperatureIndex]);
        WidgetUpdater.updateAllWidgets(activity);
    }

    private boolean selectTimeUnitIndex(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        timeUnitIndex = i;
        return true;
    }

    /**
     * Time formats use their values as labels, so the row shows the stored string itself.
     */
    private void applyTimeUnit(MaterialDialog materialDialog, DialogAction dialogAction) {
        timeUnitText.setText(timeUnitValues[timeUnitIndex]);
        saveTimeUnit(timeUnitValues[timeUnitIndex]);
    }

    private boolean selectWindSpeedIndex(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        windSpeedIndex = i;
        return true;
    }

    /**
     * Same pattern as applyPressure, for wind speed.
     */
    private void applyWindSpeed(MaterialDialog materialDialog, DialogAction dialogAction) {
        windSpeedText.setText(windSpeedLabels[windSpeedIndex]);
        saveWindSpeedUnit(windSpeedValues[windSpeedIndex]);
    }

    /**
     * dateFormatText is null until show has bound the views.
     */
    private void refreshDateFormatText() {
        if (dateFormatText != null) {
            // A real pattern shows the current time formatted with it, so the row previews today's
            // date. An empty format or the system marker shows the system-format label instead.
            dateFormatText.setText(!TextUtils.isEmpty(dateFormat) && !"SYSTEM_DATE_FORMAT".equals(dateFormat) ? DateUtils.formatDate(System.currentTimeMillis(), dateFormat) : activity.getString(R.string.lg_system_date_format));
        }
    }

    /**
     * Must run after show has loaded the arrays and bound the text views. A stored unit that is
     * not found leaves its index unchanged.
     */
    private void syncSelectionsFromSettings() {
        // Each block below searches the value array in order for the stored unit and stops at the
        // first match. It then sets the row text from the label at the resulting index.
        int temperatureIdx = 0;
        while (true) {
            if (temperatureIdx >= this.temperatureValues.length) {
                break;
            }
            if (this.temperatureValues[temperatureIdx].equals(AppPreferences.getTemperatureUnit(activity))) {
                this.temperatureIndex = temperatureIdx;
                break;
            }
            temperatureIdx++;
        }
        // If the stored value was absent, this shows the label of whatever index was left from
        // before (0 on first use).
        this.temperatureText.setText(this.temperatureLabels[this.temperatureIndex]);
        int windIdx = 0;
        while (true) {
            if (windIdx >= this.windSpeedValues.length) {
                break;
            }
            if (this.windSpeedValues[windIdx].equals(AppPreferences.getWindSpeedUnit(activity))) {
                this.windSpeedIndex = windIdx;
                break;
            }
            windIdx++;
        }
        this.windSpeedText.setText(this.windSpeedLabels[this.windSpeedIndex]);
        int pressureIdx = 0;
        while (true) {
            if (pressureIdx >= this.pressureValues.length) {
                break;
            }
            if (this.pressureValues[pressureIdx].equals(AppPreferences.getPressureUnit(activity))) {
                this.pressureIndex = pressureIdx;
                break;
            }
            pressureIdx++;
        }
        this.pressureText.setText(this.pressureLabels[this.pressureIndex]);
        int precipIdx = 0;
        while (true) {
            if (precipIdx >= this.precipitationValues.length) {
                break;
            }
            if (this.precipitationValues[precipIdx].equals(AppPreferences.getPrecipitationUnit(activity))) {
                this.precipitationIndex = precipIdx;
                break;
            }
            precipIdx++;
        }
        this.precipitationText.setText(this.precipitationLabels[this.precipitationIndex]);
        int timeIdx = 0;
        while (true) {
            if (timeIdx >= this.timeUnitValues.length) {
                break;
            }
            if (this.timeUnitValues[timeIdx].equals(AppPreferences.getTimeFormat(activity))) {
                this.timeUnitIndex = timeIdx;
                break;
            }
            timeIdx++;
        }
        // The time row shows the value itself, because there is no separate label array.
        this.timeUnitText.setText(this.timeUnitValues[this.timeUnitIndex]);
        // Visibility and date rows are set from the preferences directly, not through an index.
        updateVisibilityLabel();
        refreshDateFormatText();
    }


    @SuppressLint({"SimpleDateFormat"})
    private void showDateFormatDialog() {
        // The local dialog is popup, so this guard stops a second picker from opening while one is
        // visible.
        Dialog dialog = this.popup;
        if (dialog == null || !dialog.isShowing()) {
            List list = new ArrayList();
            // Uses the device's date_format system setting when it is set. Otherwise it falls back
            // to the locale's medium date format, so row 0 previews today's date as the system
            // would show it.
            String dateFormat2 = Settings.System.getString(activity.getContentResolver(), "date_format");
            java.text.DateFormat systemDateFormat = TextUtils.isEmpty(dateFormat2) ? DateFormat.getMediumDateFormat(activity.getApplicationContext()) : new SimpleDateFormat(dateFormat2);
            list.add(systemDateFormat.format(System.currentTimeMillis()).trim() + " (" + activity.getString(R.string.lg_system_date_format) + ")");
            // Rows 1..n preview today's date in each pattern, with the pattern in brackets. This
            // matches the one-row offset that applyDateFormat undoes.
            for (int i = 0; i < DateFormatPatterns.patterns.length; i++) {
                list.add(DateUtils.formatDate(System.currentTimeMillis(), DateFormatPatterns.patterns[i]) + " (" + DateFormatPatterns.patterns[i] + ")");
            }

            // Preselects the row matching the stored pattern. An empty, system or unknown format
            // keeps row 0. If a pattern appears twice, the later row wins because the loop does
            // not break.
            int selectedIndex = 0;
            for (int i = 0; i < DateFormatPatterns.patterns.length; i++) {
                if (DateFormatPatterns.patterns[i].equals(dateFormat)) {
                    selectedIndex = i + 1;
                }
            }
            // Built without alwaysCallSingleChoiceCallback, so taps are not recorded in a field.
            // Apply reads the dialog's selected index directly.
            popup = new MaterialDialog.Builder(activity).title(R.string.lg_date_format).items(list).itemsCallbackSingleChoice(selectedIndex, (dlg, view, i, charSequence) -> { return ignoreDateFormatSelection(dlg, view, i, charSequence); }).positiveText(R.string.lg_apply).negativeText(R.string.lg_cancel).onPositive((dlg, action) -> applyDateFormat(dlg, action)).build();
            popup.show();
        }
    }

    private void saveDateFormat(String dateFormat2) {
        // Updated before refreshDateFormatText so the row previews the new choice.
        dateFormat = dateFormat2;
        AppPreferences.setDateFormat(activity, dateFormat2);
        WidgetUpdater.updateAllWidgets(activity);
        refreshDateFormatText();
        AnalyticsLogger.logEventWithExtra("dialog_unit_setting", "date_format");
    }

    /**
     * Only stores and logs the choice; widgets are not refreshed here.
     */
    private void savePrecipitationUnit(String unit) {
        AppPreferences.setPrecipitationUnit(activity, unit);
        AnalyticsLogger.logEventWithExtra("dialog_unit_setting", "precipitation");
    }

    /**
     * Only stores and logs the choice, like savePrecipitationUnit.
     */
    private void savePressureUnit(String unit) {
        AppPreferences.setPressureUnit(activity, unit);
        AnalyticsLogger.logEventWithExtra("dialog_unit_setting", "pressure");
    }

    private void saveTemperatureUnit(String unit) {
        AppPreferences.setTemperatureUnit(activity, unit);
        // The notification service is started again only when the ongoing notification is enabled,
        // and after the new unit has been stored.
        if (AppPreferences.isOngoingNotificationEnabled(activity)) {
            OngoingNotificationService.startOnMainThread(activity);
        }
        WidgetUpdater.updateAllWidgets(activity);
        AnalyticsLogger.logEventWithExtra("dialog_unit_setting", "temperature");
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * False before the first show, since dialog is still null.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Needs the arrays that show loads; called before show, the length check throws
     * NullPointerException. The stored unit is read again on each open, so taps from a cancelled
     * picker are replaced whenever the stored value is found.
     */
    public void showVisibilityDialog() {
        Dialog dialog = this.popup;
        if (dialog == null || !dialog.isShowing()) {
            String visibilityUnit = AppPreferences.getVisibilityUnit(activity);
            int i = 0;
            while (true) {
                if (i < this.visibilityValues.length) {
                    if (this.visibilityValues[i].equals(visibilityUnit)) {
                        this.visibilityIndex = i;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            // alwaysCallSingleChoiceCallback routes every tap through selectVisibilityIndex, so
            // visibilityIndex holds the tapped row when Apply runs. Cancel saves nothing.
            popup = new MaterialDialog.Builder(activity).items(visibilityLabels).itemsCallbackSingleChoice(visibilityIndex, (dlg, view, index, charSequence) -> {return selectVisibilityIndex(dlg, view, index, charSequence);}).alwaysCallSingleChoiceCallback().positiveText(activity.getString(R.string.lg_apply)).negativeText(activity.getString(R.string.lg_cancel)).onPositive((dlg, action) -> applyVisibility(dlg, action)).build();
            this.popup.show();
        }
    }


    @SuppressLint({"InflateParams"})
    public void show() {
        try {
            // Returns early while the card is visible, so views and listeners are not built twice.
            if (isShowing()) {
                return;
            }
            // Temperature labels are two fixed strings. The values from WeatherUtils must list the
            // same two units in the same order.
            this.temperatureLabels = new String[]{activity.getString(R.string.celsius), activity.getString(R.string.fahrenheit)};
            this.temperatureValues = WeatherUtils.getTemperatureUnits();
            this.windSpeedLabels = WeatherUtils.getWindUnitLabels(activity);
            this.windSpeedValues = WeatherUtils.getWindUnits();
            this.pressureLabels = WeatherUtils.getPressureUnits(activity);
            this.pressureValues = WeatherUtils.getPressureUnitsList();
            this.precipitationLabels = WeatherUtils.getPrecipUnits(activity);
            this.precipitationValues = WeatherUtils.getPrecipUnitsList();
            this.timeUnitValues = WeatherUtils.getClockFormats();
            // Read here so the date row and date picker start from the stored format.
            this.dateFormat = AppPreferences.getDateFormat(activity);
            this.visibilityLabels = activity.getResources().getStringArray(R.array.visibilityLabels);
            this.visibilityValues = activity.getResources().getStringArray(R.array.visibilityValues);
            // Inflated with no parent; the Dialog becomes its container at setContentView.
            this.contentView = LayoutInflater.from(this.activity).inflate(R.layout.layout_settings_dialog_view, (ViewGroup) null);
            ViewGroup viewGroup = (ViewGroup) this.contentView.findViewById(R.id.temperatureRow);
            ViewGroup viewGroup2 = (ViewGroup) this.contentView.findViewById(R.id.timeFormatRow);
            ViewGroup viewGroup3 = (ViewGroup) this.contentView.findViewById(R.id.windSpeedRow);
            ViewGroup viewGroup4 = (ViewGroup) this.contentView.findViewById(R.id.pressureRow);
            ViewGroup viewGroup5 = (ViewGroup) this.contentView.findViewById(R.id.precipitationRow);
            ViewGroup viewGroup6 = (ViewGroup) this.contentView.findViewById(R.id.visibilityRow);
            ViewGroup viewGroup7 = (ViewGroup) this.contentView.findViewById(R.id.dateFormatRow);
            AppCompatImageView closeBtn = (AppCompatImageView) this.contentView.findViewById(R.id.closeBtn);
            this.temperatureText = (TextView) this.contentView.findViewById(R.id.temperatureTxt);
            this.timeUnitText = (TextView) this.contentView.findViewById(R.id.timeFormatTxt);
            this.windSpeedText = (TextView) this.contentView.findViewById(R.id.windSpeedTxt);
            this.pressureText = (TextView) this.contentView.findViewById(R.id.pressureTxt);
            this.visibilityText = (TextView) this.contentView.findViewById(R.id.visibilityTxt);
            this.precipitationText = (TextView) this.contentView.findViewById(R.id.precipitationTxt);
            this.dateFormatText = (TextView) this.contentView.findViewById(R.id.dateFormatTxt);

            viewGroup.setOnClickListener((v) -> { onTemperatureRowClick(v); });
            viewGroup3.setOnClickListener((v) -> { onWindSpeedRowClick(v); });
            viewGroup4.setOnClickListener((v) -> { onPressureRowClick(v); });
            viewGroup5.setOnClickListener((v) -> { onPrecipitationRowClick(v); });
            viewGroup6.setOnClickListener((v) -> { onVisibilityRowClick(v); });
            viewGroup2.setOnClickListener((v) -> { onTimeUnitRowClick(v); });
            viewGroup7.setOnClickListener((v) -> { onDateFormatRowClick(v); });
            closeBtn.setOnClickListener((v) -> { onCloseClick(v); });

            // Must come after the arrays are loaded and the text views are bound, since it indexes
            // both.
            syncSelectionsFromSettings();

            this.dialog = new Dialog(this.activity);
            // 1 is Window.FEATURE_NO_TITLE. The transparent window background leaves the layout's
            // own background as the visible card.
            this.dialog.requestWindowFeature(1);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.dialog.setContentView(this.contentView);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(this.dialog.getWindow().getAttributes());
            // Leaves 16dp on each side. Example: a 1080 px wide screen at density 3 gives 1080 −
            // 96 = 984 px.
            layoutParams.width = ScreenMetrics.getScreenWidth(this.activity) - ConvertUtils.dp2px(32.0f);
            // -2 is WRAP_CONTENT and 17 is Gravity.CENTER, so the card fits its content and sits
            // in the middle of the screen.
            layoutParams.height = -2;
            layoutParams.gravity = 17;
            this.dialog.getWindow().setAttributes(layoutParams);
            this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as showVisibilityDialog: preselect the stored precipitation unit, record taps, and
     * save on Apply.
     */
    void showPrecipitationDialog() {
        Dialog dialog = this.popup;
        if (dialog == null || !dialog.isShowing()) {
            int i = 0;
            while (true) {
                if (i < this.precipitationValues.length) {
                    if (this.precipitationValues[i].equals(AppPreferences.getPrecipitationUnit(activity))) {
                        this.precipitationIndex = i;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            popup = new MaterialDialog.Builder(activity).items(precipitationLabels).itemsCallbackSingleChoice(precipitationIndex, (dlg, view, index, charSequence) -> {return selectPrecipitationIndex(dlg, view, index, charSequence);}).alwaysCallSingleChoiceCallback().positiveText(activity.getString(R.string.lg_apply)).negativeText(activity.getString(R.string.lg_cancel)).onPositive((dlg, action) -> applyPrecipitation(dlg, action)).build();
            popup.show();
        }
    }

    /**
     * Same flow as showVisibilityDialog, for pressure units.
     */
    void showPressureDialog() {
        Dialog dialog = this.popup;
        if (dialog == null || !dialog.isShowing()) {
            int i = 0;
            while (true) {
                if (i < this.pressureValues.length) {
                    if (this.pressureValues[i].equals(AppPreferences.getPressureUnit(activity))) {
                        this.pressureIndex = i;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            popup = new MaterialDialog.Builder(activity).items(pressureLabels).itemsCallbackSingleChoice(pressureIndex, (dlg, view, index, charSequence) -> {return selectPressureIndex(dlg, view, index, charSequence);}).alwaysCallSingleChoiceCallback().positiveText(activity.getString(R.string.lg_apply)).negativeText(activity.getString(R.string.lg_cancel)).onPositive((dlg, action) -> applyPressure(dlg, action)).build();
            popup.show();
        }
    }

    /**
     * Same flow as showVisibilityDialog, for temperature. Apply in this picker also refreshes the
     * widgets and may restart the notification.
     */
    void showTemperatureDialog() {
        Dialog dialog = this.popup;
        if (dialog == null || !dialog.isShowing()) {
            int i = 0;
            while (true) {
                if (i < this.temperatureValues.length) {
                    if (this.temperatureValues[i].equals(AppPreferences.getTemperatureUnit(activity))) {
                        this.temperatureIndex = i;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            popup = new MaterialDialog.Builder(activity).items(temperatureLabels).itemsCallbackSingleChoice(temperatureIndex, (dlg, view, index, charSequence) -> {return selectTemperatureIndex(dlg, view, index, charSequence);}).alwaysCallSingleChoiceCallback().positiveText(activity.getString(R.string.lg_apply)).negativeText(activity.getString(R.string.lg_cancel)).onPositive((dlg, action) -> applyTemperature(dlg, action)).build();
            popup.show();
        }
    }

    /**
     * Same flow as showVisibilityDialog, for clock format. The values double as the list items.
     */
    void showTimeUnitDialog() {
        Dialog dialog = this.popup;
        if (dialog == null || !dialog.isShowing()) {
            int i = 0;
            while (true) {
                if (i < this.timeUnitValues.length) {
                    if (this.timeUnitValues[i].equals(AppPreferences.getTimeFormat(activity))) {
                        this.timeUnitIndex = i;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            popup = new MaterialDialog.Builder(activity).items(timeUnitValues).itemsCallbackSingleChoice(timeUnitIndex, (dlg, view, index, charSequence) -> {return selectTimeUnitIndex(dlg, view, index, charSequence);}).alwaysCallSingleChoiceCallback().positiveText(activity.getString(R.string.lg_apply)).negativeText(activity.getString(R.string.lg_cancel)).onPositive((dlg, action) -> applyTimeUnit(dlg, action)).build();
            popup.show();
        }
    }

    /**
     * Same flow as showVisibilityDialog, for wind speed. Apply stores and logs the choice only.
     */
    void showWindSpeedDialog() {
        Dialog dialog = this.popup;
        if (dialog == null || !dialog.isShowing()) {
            int i = 0;
            while (true) {
                if (i < this.windSpeedValues.length) {
                    if (this.windSpeedValues[i].equals(AppPreferences.getWindSpeedUnit(activity))) {
                        this.windSpeedIndex = i;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            popup = new MaterialDialog.Builder(activity).items(windSpeedLabels).itemsCallbackSingleChoice(windSpeedIndex, (dlg, view, index, charSequence) -> {return selectWindSpeedIndex(dlg, view, index, charSequence);}).alwaysCallSingleChoiceCallback().positiveText(activity.getString(R.string.lg_apply)).negativeText(activity.getString(R.string.lg_cancel)).onPositive((dlg, action) -> applyWindSpeed(dlg, action)).build();
            popup.show();
        }
    }
}
