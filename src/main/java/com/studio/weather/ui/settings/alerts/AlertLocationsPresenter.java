/*
 * Lets the user choose which saved addresses get severe-alert or rain/snow alerts, and turns
 * severe alerts on or off. The constructor loads the non-ads active addresses once and builds a
 * matching label list, so the dialog row at index i always stands for addresses.get(i).
 * showLocationPicker turns the stored ids for the chosen alert type into preselected rows.
 * Pressing OK calls saveSelection, which maps the ticked rows back to ids, stores them as a
 * comma-separated string and queues the matching fetch work. The dialog field lets the picker
 * refuse to open a second copy and lets detach close it.
 */
package com.studio.weather.ui.settings.alerts;

import database.AppDatabase2;

import app.alerts.AlertNotifier;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.config.AnalyticsLogger;

import app.preferences.AppPreferences;

import app.ui.BasePresenter;
import app.ui.ActivityView;

import android.content.Context;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.jobs.works.GetDataRainSnowWork;
import com.studio.weather.jobs.works.GetDataSevereAlertsWork;

import java.util.ArrayList;
import java.util.List;

class AlertLocationsPresenter extends BasePresenter<ActivityView> {
    private final Context context;
    private final List<Address> addresses;
    private MaterialDialog dialog;
    /**
     * Kept index-aligned with addresses; filled only in the constructor, so it stays empty when no
     * addresses were loaded.
     */
    private final List<String> locationLabels = new ArrayList<>();

    AlertLocationsPresenter(Context context) {
        this.context = context;
        // The repository may return null or an empty list, and the early return then leaves
        // locationLabels empty.
        this.addresses = AppDatabase2.getInstance().getAddressRepository().getNonAdsActiveAddresses();
        locationLabels.clear();
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        for (Address address : addresses) {
            // The device-location entry shows a localized "current location" text instead of its
            // formatted address.
            locationLabels.add(address.isCurrentAddress() ? context.getString(R.string.msg_current_location) : address.getFormattedAddress());
        }
    }

    /**
     * Returning true accepts every tick and untick, so the dialog never blocks a selection change.
     */
    private static boolean allowSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
        return true;
    }

    private void saveSelection(boolean severe, MaterialDialog dialog, DialogAction which) {
        Integer[] selectedIndexes = dialog.getSelectedIndices();
        StringBuilder selections = new StringBuilder();
        // Joins the ids of the ticked rows with commas; for example, ticked rows 0 and 2 with ids
        // 5 and 9 give "5,9", and no ticked rows store an empty string.
        if (selectedIndexes != null && selectedIndexes.length > 0) {
            for (Integer index : selectedIndexes) {
                if (!selections.toString().isEmpty()) {
                    selections.append(",");
                }
                // The dialog index goes straight into addresses, which works because
                // locationLabels was built from this same list in the same order.
                selections.append(addresses.get(index).getId());
            }
        }

        // The flag chooses both the preference that is written and the work that is queued, so
        // each alert type refetches only after its own list changes.
        if (severe) {
            AppPreferences.setSevereAlertsLocations(context, selections.toString().trim());
            GetDataSevereAlertsWork.enqueue(context);
        } else {
            AppPreferences.setRainSnowAlarmLocations(context, selections.toString().trim());
            GetDataRainSnowWork.enqueue(context);
        }
    }

    public void prepare() {
    }

    public void setSevereAlertsEnabled(boolean value) {
        // The comparison must run before the write below, otherwise the stored value would already
        // equal value and no change event would ever be logged; for example, enabling while
        // already enabled logs nothing.
        if (AppPreferences.isSevereAlertsEnabled(context) != value) {
            String action = "enable_" + value;
            AnalyticsLogger.logEventWithExtra("setting_alert_severe_changed", action);
        }

        AppPreferences.setSevereAlertsEnable(context, value);
        // Enabling queues a fetch at once and turns the notifier on; disabling only turns the
        // notifier off.
        if (value) {
            GetDataSevereAlertsWork.enqueue(context);
            AlertNotifier.enableAlerts(context);
        } else {
            AlertNotifier.disableAlerts(context);
        }
    }

    @Override
    public void detach() {
        // Closes a picker that is still open so it does not outlive the view that opened it.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = null;
        super.detach();
    }

    public void showLocationPicker(boolean severe) {
        // Stops a second tap from stacking another picker over the one already showing.
        if (this.dialog != null && this.dialog.isShowing()) {
            return;
        }

        // Starts with the rain/snow ids and swaps in the severe ids when asked, so only one
        // preference decides the preselection.
        List<Long> selectedIds = AppPreferences.getRainSnowAlarmLocations(this.context);
        if (severe) {
            selectedIds = AppPreferences.getSevereAlertsLocations(this.context);
        }

        Integer[] indices;
        if (selectedIds.isEmpty()) {
            // When nothing has been stored yet, the first address is preselected if there is one;
            // with no addresses no row is preselected.
            indices = addresses == null || addresses.isEmpty() ? new Integer[0] : new Integer[]{0};
        } else {
            List<Integer> selectedIndices = new ArrayList<>();
            // Marks each row whose address id was stored; for example, stored ids [9] and address
            // ids [5, 9, 12] give indices [1]. Stored ids with no matching address are dropped.
            for (int i = 0; i < addresses.size(); i++) {
                if (selectedIds.contains(addresses.get(i).getId())) {
                    selectedIndices.add(i);
                }
            }
            indices = new Integer[selectedIndices.size()];
            selectedIndices.toArray(indices);
        }

        // Init dialog
        dialog = new MaterialDialog.Builder(context)
                .title(R.string.title_dialog_locations)
                .items(locationLabels)
                .itemsCallbackMultiChoice(indices, AlertLocationsPresenter::allowSelection)
                .alwaysCallMultiChoiceCallback()
                .negativeText(R.string.msg_cancel)
                .positiveText(R.string.msg_ok)
                .onPositive((dialog, which) -> saveSelection(severe, dialog, which))
                .build();
        // alwaysCallMultiChoiceCallback runs allowSelection on every tick; only the positive
        // button saves, so Cancel leaves both preferences untouched.
        dialog.show();
    }
}
