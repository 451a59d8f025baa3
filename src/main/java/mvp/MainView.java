package mvp;

import com.studio.weather.data.models.Address;

import java.util.ArrayList;

import app.ui.ActivityView;

/**
 * The main screen as MainPresenter drives it (MainActivity): the address list, the current
 * address, the location and network prompts, and the page and notification refreshes.
 */
public interface MainView extends ActivityView {

    /** The active addresses, in page order; the view shows one page per address. */
    void onAddressesLoaded(ArrayList<Address> addresses);

    /** The detected current address replaced the stored one. */
    void onCurrentAddressUpdated(Address currentAddress);

    /** Rebuilds the pages (a new current address id is ready). */
    void refreshCurrentView();

    /** Re-applies the header offset of the current page. */
    void refreshPageOffset();

    void updateStatusBar();

    void updateOngoingNotification();

    /** True while the device can look up a location (network or location provider on). */
    boolean isLocationEnabled();

    /** Starts the current-location request: permission, then GPS, then detection. */
    void onLocationClick();

    /** Tells the user the network is needed. */
    void showNetworkDialog();

    void showAlertMessage(String message);
}
