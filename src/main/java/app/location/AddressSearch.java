/*
 * Geocodes a free-text address and reports the outcome to a SearchCallback. searchAddress sends
 * the main geocoding request, and its reply goes to handleSearchResponse. That handler either
 * delivers a ResultSearch, reports an error, or falls back to searchOsm, whose Nominatim reply is
 * parsed in handleOsmResponse. Every report carries the original address string. All callback
 * calls are skipped when the listener is null.
 */
package app.location;

import app.api.ApiRequester;
import app.api.ApiUrlBuilder;
import app.api.SearchCallback;
import app.api.ServerHost;
import app.weather.util.JsonUtils;

import app.weather.util.DateUtils;
import common.ErrorLogger;

import android.net.Uri;
import android.text.TextUtils;

import com.studio.weather.data.models.PlacesOSM;
import com.studio.weather.data.models.ResultOpenStreetMap;
import com.studio.weather.ui.search.models.ResultSearch;

import java.util.ArrayList;
import java.util.List;

public class AddressSearch {
    /**
     * May be null; every report checks it first, so with no listener the results are dropped.
     */
    private final SearchCallback listener;

    public AddressSearch(SearchCallback listener) {
        this.listener = listener;
    }

    /**
     * Looks only at the first result, which counts as unusable when its component list is empty or
     * its first component has neither a long nor a short name. Callers must already have checked
     * that results is non-empty, or get(0) throws.
     */
    private boolean isInvalidResult(ResultSearch result) {
        return DateUtils.isEmpty(result.results.get(0).address_components)
                || (TextUtils.isEmpty(result.results.get(0).address_components.get(0).long_name)
                && TextUtils.isEmpty(result.results.get(0).address_components.get(0).short_name));
    }

    private void handleSearchResponse(String addressFull, Object response) {
        if (response instanceof Exception) {
            // Failures reach the listener with an empty message, so the caller only learns which
            // address failed.
            if (listener != null) listener.onSearchError(addressFull, "");
        } else {
            String resultString = String.valueOf(response);
            ErrorLogger.logDebug("resultString:\n" + resultString);

            // Fall back to OpenStreetMap when the query limit is exceeded
            if (resultString.contains("OVER_QUERY_LIMIT")) {
                searchOsm(addressFull);
                return;
            }

            // Parsing happens only after the quota check, so a quota reply is routed to
            // OpenStreetMap instead of being parsed as a result.
            ResultSearch result = JsonUtils.fromJson(resultString, ResultSearch.class);
            if (result == null || DateUtils.isEmpty(result.results)) {
                if (listener != null) listener.onSearchError(addressFull, "");
            } else if (isInvalidResult(result)) {
                searchOsm(addressFull);
            } else {
                if (listener != null) listener.onSearchResult(addressFull, result);
            }
        }
    }

    private void handleOsmResponse(String address, Object response) {
        if (response instanceof Exception) {
            if (listener != null) listener.onSearchError(address, "");
        } else {
            // Any parse failure is logged and reported as an ordinary search error; a null list,
            // for example, makes the ArrayList copy throw.
            try {
                String strJson = String.valueOf(response);
                ErrorLogger.logDebug("resultString:\n" + strJson);
                List<PlacesOSM> placesOSMList = JsonUtils.fromJsonList(strJson, PlacesOSM.class);
                ResultOpenStreetMap osm = new ResultOpenStreetMap();
                osm.placesOSMArrayList = new ArrayList<>(placesOSMList);
                if (listener != null) listener.onOpenStreetMapResult(address, osm);
            } catch (Exception e) {
                ErrorLogger.logException(e);
                if (listener != null) listener.onSearchError(address, "");
            }
        }
    }

    private void searchOsm(String address) {
        ApiRequester request = new ApiRequester();
        // The address is percent-encoded (spaces become %20) before it is appended. limit=10 caps the list at ten places.
        String url = ServerHost.url("https://nominatim.openstreetmap.org/search?format=json&limit=10&q=" + Uri.encode(address));
        // Fetches the raw body, unlike searchAddress. The reply always goes to handleOsmResponse,
        // so an OpenStreetMap failure never leads back to the main search.
        request.fetchRawString(url, "SEARCH_ADDRESS", false, response -> handleOsmResponse(address, response));
    }

    /**
     * Returns at once; results arrive later through the listener.
     */
    public void searchAddress(String address) {
        ApiRequester request = new ApiRequester();
        String url = ApiUrlBuilder.buildGeocodeByAddressUrl(address);
        request.fetchDecodedString(url, "SEARCH_ADDRESS", true, response -> handleSearchResponse(address, response));
    }
}
