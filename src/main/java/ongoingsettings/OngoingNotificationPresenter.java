package ongoingsettings;

import android.content.Context;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.NotificationStyle;

import java.util.ArrayList;
import java.util.List;

import app.notification.OngoingNotificationHelper;
import app.preferences.AppPreferences;
import app.ui.BasePresenter;
import database.AppDatabase2;
import locations.LocationItem;

/**
 * Reads and writes the ongoing-notification settings under the names OngoingNotificationService
 * and OngoingNotificationHelper read (enabled, location, style, status-bar appearance), and
 * brings the notification up to date after each change.
 */
public class OngoingNotificationPresenter extends BasePresenter<OngoingNotificationView> {
    private final Context context;

    public OngoingNotificationPresenter(Context context) {
        this.context = context;
    }

    /** Shows the stored settings; the location is the stored one, else the first (as the service picks). */
    public void load() {
        OngoingNotificationView view = getView();
        if (view == null) return;
        view.showNotificationEnabled(AppPreferences.isOngoingNotificationEnabled(context));
        view.showLayoutStyle(AppPreferences.getOngoingNotificationStyle(context));
        view.showStatusBarInfo(AppPreferences.getOngoingNotificationAppearance(context));

        List<Address> addresses = AppDatabase2.getInstance().getAddressRepository(context).getNonAdsActiveAddresses();
        List<LocationItem> items = new ArrayList<>();
        LocationItem current = null;
        long locationId = AppPreferences.getOngoingNotificationLocation(context);
        for (Address address : addresses) {
            String name = address.isCurrentAddress() ? context.getString(R.string.your_loc) : address.getFormattedAddress();
            LocationItem item = new LocationItem(name, String.valueOf(address.getId()));
            items.add(item);
            if (address.getId() != null && address.getId() == locationId) current = item;
        }
        if (current == null && !items.isEmpty()) current = items.get(0);
        view.onLocationsLoaded(current, items);
    }

    public void setNotificationEnabled(boolean enabled) {
        AppPreferences.setOngoingNotificationEnable(context, enabled);
        OngoingNotificationHelper.update(context);
        if (getView() != null) getView().showNotificationEnabled(enabled);
    }

    public void setLocationId(long locationId) {
        AppPreferences.setOngoingNotificationLocation(context, locationId);
        OngoingNotificationHelper.update(context);
    }

    public void setStatusBarInfo(String info) {
        AppPreferences.setOngoingNotificationAppearance(context, info);
        OngoingNotificationHelper.update(context);
    }

    public void setLayoutStyle(NotificationStyle style) {
        AppPreferences.setOngoingNotificationStyle(context, style);
        OngoingNotificationHelper.update(context);
    }
}
