package locations;

import android.content.Context;

import com.studio.weather.data.models.Address;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import app.address.AddressRepository;
import app.events.DataChangedEvent;
import app.events.EventType;
import app.preferences.AppPreferences;
import database.AppDatabase2;

/**
 * Loads the saved addresses and the current-location switch for MyLocationActivity, deletes
 * addresses and turns the current location on or off. The list reloads whenever the address list
 * changes (e.g. after the search screen added one).
 */
public class LocationPresenter {

    private final Context context;
    private LocationView view;

    public LocationPresenter(Context context) {
        this.context = context;
    }

    public void attachView(LocationView view) {
        this.view = view;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void detachView() {
        EventBus.getDefault().unregister(this);
        view = null;
    }

    private AddressRepository repository() {
        return AppDatabase2.getInstance().getAddressRepository(context);
    }

    public void loadAddresses() {
        if (view == null) return;
        view.setCurrentLocationSelected(AppPreferences.isCurrentLocationEnabled(context));
        ArrayList<Address> addresses = new ArrayList<>(repository().getSavedAddresses());
        view.onAddressesLoaded(addresses);
        view.setEditVisible(!addresses.isEmpty());
    }

    /** On: the current-location row is made active again (or created); off: it is deactivated. */
    public void setCurrentLocationEnabled(boolean enabled) {
        AppPreferences.setCurrentLocationEnabled(context, enabled);
        if (enabled) {
            repository().ensureCurrentAddress();
        } else {
            repository().deactivateCurrentAddress();
        }
        if (view != null) view.setCurrentLocationSelected(enabled);
    }

    /** Deletes the address with its weather and drops it from the notification location lists. */
    public void deleteLocation(Address address) {
        repository().deleteAddress(address);
        AppPreferences.removeLocationFromNotifications(context, String.valueOf(address.getId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChanged(DataChangedEvent event) {
        if (event.type == EventType.ADDRESS_LIST_CHANGED) {
            loadAddresses();
        }
    }
}
