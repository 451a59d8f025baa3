package app.api;

import com.studio.weather.data.models.ResultOpenStreetMap;
import com.studio.weather.ui.search.models.ResultSearch;

/**
 * Callback interface for receiving search operation results and errors.
 */
public interface SearchCallback {

    /**
     * Each callback carries a string id alongside its result or error.
     */
    void onSearchError(String stationId, String error);

    void onSearchResult(String stationId, ResultSearch result);

    void onOpenStreetMapResult(String openStreetMapId, ResultOpenStreetMap result);
}
