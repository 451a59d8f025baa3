package mvp;

import android.content.Context;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.events.NotificationEvent;
import app.events.NotificationType;
import app.preferences.AppPreferences;
import database.AppDatabase2;
import locations.LocationItem;

/**
 * Loads the locations of the settings hub's notification location dialog and stores the one
 * chosen, under the ongoing-notification location that OngoingNotificationService reads. Between
 * attachView and detachView, a changed notification, alert or warning setting refreshes the
 * hub's status rows.
 */
public class SettingsPresenter {

    private final Context context;
    private SettingsView view;

    public SettingsPresenter(Context context) {
        this.context = context;
    }

    public void attachView(SettingsView view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    public void detachView() {
        view = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NotificationEvent event) {
        NotificationType type = event.type;
        if ((type == NotificationType.DAILY_NOTIFICATION_ENABLE
                || type == NotificationType.TOMORROW_NOTIFICATION_ENABLE
                || type == NotificationType.ONGOING_NOTIFICATION_ENABLE
                || type == NotificationType.ALERTS_ENABLE
                || type == NotificationType.WEATHER_WARNING_ENABLE)
                && view != null) {
            view.refreshNotificationStatuses();
        }
    }

    /**
     * Lists the active locations (the current location under its label) and shows the chosen
     * one; as in the service, an unset or no longer listed choice shows the first location.
     */
    public void loadData() {
        if (view == null) return;
        List<Address> addresses = AppDatabase2.getInstance().getAddressRepository(context).getNonAdsActiveAddresses();
        ArrayList<LocationItem> items = new ArrayList<>();
        long selectedId = AppPreferences.getOngoingNotificationLocation(context);
        LocationItem selected = null;
        for (Address address : addresses) {
            LocationItem item = new LocationItem(address.getIsCurrentAddress() ? context.getString(R.string.text_current_location) : address.getFormattedAddress(),
                    String.valueOf(address.getId()));
            items.add(item);
            if (address.getId() != null && address.getId() == selectedId) selected = item;
        }
        view.setLocations(items);
        if (selected == null && !items.isEmpty()) selected = items.get(0);
        if (selected != null) view.setLocationDisplayed(selected.name, Long.parseLong(selected.addressId));
    }

    public void saveSelectedLocation(long locationId) {
        AppPreferences.setOngoingNotificationLocation(context, locationId);
    }
}
