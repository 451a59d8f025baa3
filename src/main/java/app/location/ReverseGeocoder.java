package app.location;

import app.api.ApiRequester;
import app.api.ApiUrlBuilder;
import app.api.WeatherListener;

import android.content.Context;

import c6.q_2;
import c6.r_2;

import com.studio.weather.data.models.GeoPlace;

import database.AppDatabase2;
import app.address.AddressRepository;

/**
 * Resolves coordinates to a GeoPlace, stores it, and reports to the callback. Every failure
 * reports an empty error message.
 */
public class ReverseGeocoder {
    private f6.a_2 disposables;
    private final AddressRepository placeDao;
    private final WeatherListener.PlaceCallback listener;

    public ReverseGeocoder(WeatherListener.PlaceCallback callback) {
        this.placeDao = AppDatabase2.getInstance().getAddressRepository();
        this.listener = callback;
    }

    /**
     * A failed request arrives as an Exception value rather than being thrown. Anything else is
     * turned into text, and empty text also counts as failure.
     */
    private void handleResponse(Context context, double latitude, double longitude,
                                Object result) {
        if (result instanceof Exception) {
            if (listener != null) listener.onPlaceError("");
            return;
        }
        String data = String.valueOf(result);
        if (!data.isEmpty()) {
            parseResponse(context, data, latitude, longitude);
        } else if (listener != null) {
            listener.onPlaceError("");
        }
    }

    /**
     * Saves only a non-null place, but passes the result on even when parsing gave null.
     */
    private void resolvePlace(Context context, String gsonDataResult, double latitude,
                              double longitude, r_2<GeoPlace> emitter) {
        GeoPlace geoPlace = AddressParser.buildGeoPlace(context, gsonDataResult, latitude, longitude);
        if (placeDao != null && geoPlace != null) {
            placeDao.saveGeoPlace(geoPlace);
        }
        emitter.onSuccess(geoPlace);
    }

    private void notifySuccess(GeoPlace geoPlace) {
        if (listener != null) listener.onPlaceFound(geoPlace);
    }

    private void notifyError(Throwable error) {
        if (listener != null) listener.onPlaceError("");
    }

    private void parseResponse(Context context, String gsonDataResult, double latitude,
                               double longitude) {
        f6.b_2 disposable = q_2.<GeoPlace>c(emitter -> resolvePlace(context, gsonDataResult,
                        latitude, longitude, emitter))
                .k(z6.a_2.b())
                .g(e6.a_2.a())
                .i(
                        this::notifySuccess,
                        this::notifyError
                );
        // If setDisposables was never called, the returned handle is dropped and cannot be
        // cancelled with the others.
        if (disposables != null) {
            disposables.b(disposable);
        }
    }

    public void requestAddress(Context context, double latitude, double longitude) {
        String url = ApiUrlBuilder.buildReverseGeocodeUrl(latitude, longitude);
        new ApiRequester().fetchDecodedString(url, "GET_ADDRESS_FROM_LAT_LNG",
                true, response -> handleResponse(context, latitude, longitude, response));
    }

    public ReverseGeocoder setDisposables(f6.a_2 disposables) {
        this.disposables = disposables;
        return this;
    }
}
