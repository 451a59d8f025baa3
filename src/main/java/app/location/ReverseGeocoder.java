/*
 * Turns coordinates into a named place and stores it. requestAddress sends the reverse-geocode
 * request, and handleResponse hands a non-empty reply to parseResponse. parseResponse builds and
 * saves a GeoPlace on an RxJava io thread and reports to the PlaceCallback on the main thread.
 * Failed requests, empty replies and build failures all end in onPlaceError.
 */
package app.location;

import app.api.ApiRequester;
import app.api.ApiUrlBuilder;
import app.api.WeatherListener;

import android.content.Context;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import com.studio.weather.data.models.GeoPlace;

import database.AppDatabase2;
import app.address.AddressRepository;

public class ReverseGeocoder {
    /**
     * Optional and set through setDisposables; without it the background work is not tracked for
     * disposal.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private final AddressRepository placeDao;
    private final WeatherListener.PlaceCallback listener;

    public ReverseGeocoder(WeatherListener.PlaceCallback callback) {
        this.placeDao = AppDatabase2.getInstance().getAddressRepository();
        this.listener = callback;
    }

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
     * When buildGeoPlace returns null nothing is saved. RxJava 2 turns onSuccess(null) into a
     * NullPointerException error, so the subscriber reaches notifyError rather than notifySuccess.
     */
    private void resolvePlace(Context context, String gsonDataResult, double latitude,
                              double longitude, SingleEmitter<GeoPlace> emitter) {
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
        io.reactivex.disposables.Disposable disposable = Single.<GeoPlace>create(emitter -> resolvePlace(context, gsonDataResult,
                        latitude, longitude, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(app.scheduler.MainThreadScheduler.mainThread())
                .subscribe(
                        this::notifySuccess,
                        this::notifyError
                );
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    public void requestAddress(Context context, double latitude, double longitude) {
        String url = ApiUrlBuilder.buildReverseGeocodeUrl(latitude, longitude);
        new ApiRequester().fetchDecodedString(url, "GET_ADDRESS_FROM_LAT_LNG",
                true, response -> handleResponse(context, latitude, longitude, response));
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ReverseGeocoder setDisposables(io.reactivex.disposables.CompositeDisposable disposables) {
        this.disposables = disposables;
        return this;
    }
}
