package locations;

import com.studio.weather.data.models.Address;

import java.util.ArrayList;

/**
 * The my-locations screen as LocationPresenter sees it.
 */
public interface LocationView {
    /** Closes the screen and shows the page of this address in the main screen. */
    void navigateToAddress(String addressName);

    void setCurrentLocationSelected(boolean selected);

    /** The saved addresses, oldest first (the current location is not among them). */
    void onAddressesLoaded(ArrayList<Address> addresses);

    /** Edit mode is offered only while there is something to edit. */
    void setEditVisible(boolean visible);
}
