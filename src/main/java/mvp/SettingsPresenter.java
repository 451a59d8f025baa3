package mvp;

import android.content.Context;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;

import java.util.ArrayList;
import java.util.List;

import app.preferences.AppPreferences;
import database.AppDatabase2;
import locations.LocationItem;

/**
 * Loads the locations of the settings hub's notification location dialog and stores the one
 * chosen, under the ongoing-notification location that OngoingNotificationService reads.
 */
public class SettingsPresenter {

    private final Context context;
    private SettingsView view;

    public SettingsPresenter(Context context) {
        this.context = context;
    }

    public void attachView(SettingsView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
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
