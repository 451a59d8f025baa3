package app.api;

import com.studio.weather.data.models.GeoPlace;

/** Interface for receiving weather and place update callbacks */
public interface WeatherListener {

    void onWeatherUpdate(String json, long timestampMs);

    /**
     * Place lookups have their own success and error pair, separate from weather updates.
     */
    void onWeatherError(String errorMessage);

    interface PlaceCallback {

        void onPlaceFound(GeoPlace place);

        void onPlaceError(String errorMessage);
    }
}
