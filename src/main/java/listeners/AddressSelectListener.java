package listeners;

import com.studio.weather.data.models.Address;

/**
 * Told which address the user picked in a search result or the famous-cities grid.
 */
public interface AddressSelectListener {
    void onAddressSelected(Address address);
}
