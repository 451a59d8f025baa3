package search;

import com.studio.weather.data.models.FamousCity;
import com.studio.weather.ui.search.models.AddressComponent;

import java.util.List;

/**
 * The search screen as SearchPresenter sees it.
 */
public interface SearchView {
    void showLoading();

    void showWifiSettings();

    /** The results of the latest query; an empty list means nothing was found. */
    void onAddressesLoaded(List<AddressComponent> addresses);

    void onFamousCitiesLoaded(List<FamousCity> cities);
}
