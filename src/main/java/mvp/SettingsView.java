package mvp;

import java.util.ArrayList;

import locations.LocationItem;

/**
 * The settings hub as SettingsPresenter drives it (SettingsActivity): the locations the
 * notification location dialog lists, the chosen one, and the notification status rows.
 */
public interface SettingsView {

    /** The active locations, in page order. */
    void setLocations(ArrayList<LocationItem> locations);

    /** The location the ongoing notification shows; an empty name stands for the current location. */
    void setLocationDisplayed(String address, long locationId);

    void refreshNotificationStatuses();
}
