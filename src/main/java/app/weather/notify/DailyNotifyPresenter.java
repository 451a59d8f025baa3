/*
 * Presenter for the daily notification settings. It reads and writes the morning and afternoon
 * times, the enable flag and a location list for each period in AppPreferences. After each change
 * it reschedules the alarms through NotificationScheduler. Addresses are loaded once in the
 * constructor, and addressLabels is built in the same order, so an index picked in the dialog maps
 * straight to an address. Chosen locations are stored as address ids in string form. detach
 * dismisses an open picker before the inherited detach runs.
 */
package app.weather.notify;

import app.config.AnalyticsLogger;
import database.AppDatabase2;
import app.notification.NotificationScheduler;
import app.preferences.AppPreferences;
import app.ui.BasePresenter;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.DailyNotification;

import java.util.ArrayList;
import java.util.List;

public class DailyNotifyPresenter extends BasePresenter<DailyNotifyView> {

    private final Context context;
    /**
     * A copy taken at construction, so addresses added later appear only in a new presenter.
     */
    private final List<Address> addresses;
    /**
     * Parallel to addresses: label i describes addresses.get(i), and the current location shows
     * the your_loc string instead of its formatted address.
     */
    private final List<String> addressLabels = new ArrayList<>();
    private MaterialDialog addressDialog;

    public DailyNotifyPresenter(Context context) {
        this.context = context;
        this.addresses = new ArrayList<>(AppDatabase2.getInstance().getAddressRepository().getNonAdsActiveAddresses());
        addressLabels.clear();
        if (!this.addresses.isEmpty()) {
            for (Address address : addresses) {
                addressLabels.add(address.isCurrentAddress()
                    ? context.getString(R.string.your_loc) : address.getFormattedAddress());
            }
        }
    }

    /**
     * Accepts every change to the selection, including clearing it.
     */
    private static boolean allowSelection(@SuppressWarnings("unused") MaterialDialog dialog,
        @SuppressWarnings("unused") Integer[] which, @SuppressWarnings("unused") CharSequence[] text) {
        return true;
    }

    private void onAddressesConfirmed(final boolean isMorning,
        MaterialDialog dialog, @SuppressWarnings("unused") DialogAction action) {
        // The selected indices point into addressLabels and therefore into addresses. For example,
        // picking rows 0 and 2 whose ids are 7 and 9 saves ["7", "9"].
        Integer[] which = dialog.getSelectedIndices();
        List<String> ids = new ArrayList<>();
        // An empty selection saves an empty list, which the picker later treats like nothing saved
        // and preselects the first address.
        if (which != null && which.length > 0) {
            for (Integer i : which) {
                Address address = addresses.get(i);
                ids.add(String.valueOf(address.getId()));
            }
        }
        if (isMorning) {
            AppPreferences.saveMorningNotificationLocations(context, ids);
        } else {
            AppPreferences.saveAfternoonNotificationLocations(context, ids);
        }
    }

    @Override
    public void detach() {
        // Dismissing here keeps the picker from outliving the detached view.
        if (this.addressDialog != null && this.addressDialog.isShowing()) {
            this.addressDialog.dismiss();
        }
        this.addressDialog = null;
        super.detach();
    }

    public void setAfternoonTime(final int hours, final int minutes) {
        // Stored as the afternoon time, shown by setEndTime in refreshView.
        AppPreferences.setAfternoonNotificationTime(context, hours, minutes);
        // Alarms are recomputed right away so the new time is used.
        NotificationScheduler.updateDailyAlarms(context);
    }

    public void setMorningTime(final int hours, final int minutes) {
        // Stored as the morning time, shown by setStartTime in refreshView.
        AppPreferences.setMorningNotificationTime(context, hours, minutes);
        // Like the afternoon setter, it reschedules straight after saving.
        NotificationScheduler.updateDailyAlarms(context);
    }

    public void toggleDailyNotify(final boolean isEnable) {
        final boolean isNotify = AppPreferences.isDailyNotificationEnabled(context);
        // Analytics fire only on a real change: going from false to true logs enable_true, and
        // repeating the same value logs nothing.
        if (isNotify != isEnable) {
            AnalyticsLogger.logEventWithExtra("setting_daily_notify_changed", "enable_" + isEnable);
        }
        AppPreferences.setDailyNotificationEnable(context, isEnable);
        // The flag is saved before either scheduler call runs: disabling uses
        // scheduleDailyNotifications and enabling uses updateDailyAlarms.
        if (!isEnable) {
            NotificationScheduler.scheduleDailyNotifications(context);
        } else {
            NotificationScheduler.updateDailyAlarms(context);
        }
    }

    public void refreshView() {
        final DailyNotification morning = AppPreferences.getMorningNotification(context);
        final DailyNotification night = AppPreferences.getAfternoonNotification(context);
        // The weather-change option is enabled only when the 12-hour format preference is off.
        getView().setWeatherChangeEnabled(!AppPreferences.is12HourFormat(context));
        getView().setNotificationEnabled(AppPreferences.isDailyNotificationEnabled(context));
        getView().setStartTime(morning.hours, morning.minutes);
        getView().setEndTime(night.hours, night.minutes);
    }

    public void showAddressPicker(final boolean isMorning) {
        // Returns early so repeated taps do not stack dialogs.
        if (this.addressDialog != null && this.addressDialog.isShowing()) return;
        List<String> selectedAddresses = AppPreferences.getAfternoonNotificationLocations(context);
        if (isMorning) {
            selectedAddresses = AppPreferences.getMorningNotificationLocations(context);
        }
        Integer[] indices;
        if (selectedAddresses.isEmpty()) {
            // With nothing saved, the first address is preselected, or nothing if there are no
            // addresses.
            indices = addresses.isEmpty() ? new Integer[0] : new Integer[]{0};
        } else {
            List<Integer> tmp = new ArrayList<>();
            // Saved ids that match no address are dropped. For example, saved ["3", "8"] with
            // address ids 8, 3, 5 gives indices [0, 1].
            for (int i = 0; i < addresses.size(); i++) {
                Address address = addresses.get(i);
                if (selectedAddresses.contains(String.valueOf(address.getId()))) {
                    tmp.add(i);
                }
            }
            indices = new Integer[tmp.size()];
            tmp.toArray(indices);
        }
        StringBuilder stringBuilder = new StringBuilder(context.getString(R.string.address))
            .append(" - ").append(context.getString(isMorning ? R.string.morning : R.string.afternoon));
        // allowSelection runs on every toggle, but saving happens only on the positive button, so
        // Cancel leaves the preferences unchanged.
        this.addressDialog = new MaterialDialog.Builder(context)
            .title(stringBuilder)
            .items(addressLabels)
            .itemsCallbackMultiChoice(indices, DailyNotifyPresenter::allowSelection)
            .alwaysCallMultiChoiceCallback()
            .positiveText(R.string.ok_label)
            .negativeText(R.string.cancel)
            .onPositive((dialog, dialogAction) -> this.onAddressesConfirmed(isMorning, dialog, dialogAction))
            .build();
        this.addressDialog.show();
    }
}
