package search;

import android.content.Context;

import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.FamousCity;
import com.studio.weather.data.models.PlacesOSM;
import com.studio.weather.data.models.ResultOpenStreetMap;
import com.studio.weather.ui.search.models.AddressComponent;
import com.studio.weather.ui.search.models.Components;
import com.studio.weather.ui.search.models.Location;
import com.studio.weather.ui.search.models.ResultSearch;

import java.util.ArrayList;
import java.util.List;

import app.address.AddressRepository;
import app.api.SearchCallback;
import app.location.AddressSearch;
import app.weather.util.CityDataLoader;
import app.weather.util.DateUtils;
import app.weather.util.WeatherUtils;
import common.ErrorLogger;
import database.AppDatabase2;

/**
 * Type-ahead address search for SearchLocationActivity: each query goes to AddressSearch (gateway
 * geocoding with its Nominatim fallback), and only the answer to the latest query reaches the view.
 * Also loads the famous-cities grid and saves the picked address.
 */
public class SearchPresenter implements SearchCallback {

    private SearchView view;
    private Context context;
    private String currentQuery = "";

    public void attach(SearchView view) {
        this.view = view;
        if (view instanceof Context) {
            context = (Context) view;
        }
    }

    public void detach() {
        view = null;
        context = null;
    }

    private AddressRepository repository() {
        return AppDatabase2.getInstance().getAddressRepository(context);
    }

    /** Shows the famous cities, seeding them from the bundled list the first time. */
    public void start() {
        if (view == null) return;
        List<FamousCity> cities = repository().getFamousCities();
        if (cities == null || cities.isEmpty()) {
            CityDataLoader.saveFamousCities(context, WeatherUtils.readCityFile(context, "Famous_Cities"));
            cities = repository().getFamousCities();
        }
        view.onFamousCitiesLoaded(cities != null ? cities : new ArrayList<>());
    }

    /** Type-ahead: an empty query clears the results; without a network nothing is asked. */
    public void search(String query) {
        currentQuery = query == null ? "" : query;
        if (view == null) return;
        if (currentQuery.isEmpty()) {
            view.onAddressesLoaded(new ArrayList<>());
            return;
        }
        if (!DateUtils.isNetworkAvailable(context)) return;
        view.showLoading();
        new AddressSearch(this).searchAddress(currentQuery);
    }

    /** The keyboard's search action: like search, but offers the Wi-Fi settings when offline. */
    public void submitSearch(String query) {
        if (view != null && !query.isEmpty() && !DateUtils.isNetworkAvailable(context)) {
            view.showWifiSettings();
            return;
        }
        search(query);
    }

    /** Saves the picked address unless one with the same name is saved already. */
    public void saveAddress(Address address) {
        AddressRepository repository = repository();
        if (repository.findAddressByFormattedAddress(address.getFormattedAddress()) != null) {
            ErrorLogger.logInfo("Address exists: " + address.getFormattedAddress());
            return;
        }
        repository.insertAddress(address);
    }

    @Override
    public void onSearchError(String query, String error) {
        if (view != null && query.equals(currentQuery)) {
            view.onAddressesLoaded(new ArrayList<>());
        }
    }

    @Override
    public void onSearchResult(String query, ResultSearch result) {
        if (view != null && query.equals(currentQuery)) {
            view.onAddressesLoaded(result.results != null ? result.results : new ArrayList<>());
        }
    }

    /** Nominatim places in the shape of geocoding results: name, coordinates, city/state/country. */
    @Override
    public void onOpenStreetMapResult(String query, ResultOpenStreetMap result) {
        if (view == null || !query.equals(currentQuery)) return;
        List<AddressComponent> addresses = new ArrayList<>();
        if (result.placesOSMArrayList != null) {
            for (PlacesOSM place : result.placesOSMArrayList) {
                try {
                    AddressComponent address = new AddressComponent();
                    address.formatted_address = place.display_name;
                    address.geometry = new AddressComponent.Geometry();
                    address.geometry.location = new Location();
                    address.geometry.location.lat = Double.parseDouble(place.lat);
                    address.geometry.location.lng = Double.parseDouble(place.lon);
                    address.address_components = new ArrayList<>();
                    if (place.address != null) {
                        addComponent(address, place.address.city);
                        addComponent(address, place.address.state);
                        addComponent(address, place.address.country);
                    }
                    addresses.add(address);
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
            }
        }
        view.onAddressesLoaded(addresses);
    }

    private static void addComponent(AddressComponent address, String name) {
        if (name == null || name.isEmpty()) return;
        Components component = new Components();
        component.long_name = name;
        component.short_name = name;
        address.address_components.add(component);
    }
}
