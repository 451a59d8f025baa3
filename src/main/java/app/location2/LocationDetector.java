/*
 * Finds the device's current address and reports its stored id through LocationCallback.
 * detectLocation uses a GPS fix from LocationProviderHelper when permission and GPS allow, guarded
 * by a timeout. Otherwise it reuses the last saved fix or falls back to an IP-based address
 * lookup. A fix is first looked up in AddressRepository at four-decimal precision and
 * reverse-geocoded only when no place is stored; the place is then written as the current address.
 * Completion and error paths clear the detecting flag and the pending timeout, and callback may be
 * cleared at any time, so each delivery checks it for null.
 */
package app.location2;

import app.address.AddressRepository;
import app.api.WeatherListener;
import app.location.NetworkAddressFetcher;
import app.location.ReverseGeocoder;
import app.permissions.PermissionHelper;
import app.preferences.AppPreferences;
import app.scheduler.MainThreadScheduler;
import app.widget.WidgetUpdater;
import app.weather.util.WeatherUtils;

import database.AppDatabase2;

import common.ErrorLogger;
import app.util.PrefsStore;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.GeoPlace;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;

public class LocationDetector {

    private AddressRepository addressRepository;
    private final Context context;
    private LocationCallback callback;
    /**
     * Last known fix. It is kept across errors so onError can still resolve an address from it.
     */
    private Location location;
    /**
     * Optional container for subscriptions. When null, the subscriptions made here are not
     * tracked.
     */
    private CompositeDisposable disposable;
    /**
     * Bound to the main looper, so the timeout runs on the main thread whichever thread started
     * detection.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationProviderHelper locationHelper;
    /**
     * volatile because the flag is read and written from listener, handler and Rx callbacks.
     */
    private volatile boolean detecting = false;
    /**
     * Kept as one instance so removeCallbacks can match the Runnable that was posted.
     */
    private final Runnable timeoutTask = this::onDetectTimeout;

    private final LocationProviderHelper.LocationListener detectListener = new LocationProviderHelper.LocationListener() {

        @Override
        public void onLocation(Location loc) {
            // Clears the flag and the pending timeout first, so the timeout cannot report an error
            // after a successful fix.
            clearDetectingState();
            location = loc;
            resolveAddressFromLocation();
            // The fix is saved as JSON so a later run without GPS can still resolve an address.
            saveLastGpsLocation(context, loc);
            AppPreferences.updateLastTimeDetectCurrentLocation(context);
        }

        @Override
        public void onError(String error) {
            clearDetectingState();
            // On error, a fix from an earlier run or from setLocation is still used.
            if (location != null) {
                resolveAddressFromLocation();
            } else {
                // With no fix, checkAddressIsDefault tries the IP lookup only when the current
                // address is the default location.
                checkAddressIsDefault(TextUtils.isEmpty(error) ? "onDetectFailed" : error);
            }
        }
    };

    public LocationDetector(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
        this.addressRepository = AppDatabase2.getInstance().getAddressRepository();
    }

    public LocationDetector(Context context, LocationCallback callback, AddressRepository repository) {
        this.context = context;
        this.callback = callback;
        this.addressRepository = repository;
    }

    /**
     * Runs on the io scheduler. Emits the current address's default flag, or false when there is
     * no current address.
     */
    private void emitDefaultFlag(SingleEmitter<Boolean> e) {
        Address currentAddress = addressRepository.getCurrentAddress();
        if (currentAddress != null) {
            e.onSuccess(currentAddress.isDefaultCurrentLocation());
        } else {
            e.onSuccess(false);
        }
    }

    /**
     * Example: no current address gives false, so errorMsg is reported and no IP lookup happens.
     */
    private void handleIpCountryResult(String errorMsg, Boolean success) {
        if (success) {
            fetchAddressFromIp();
        } else {
            reportError(errorMsg);
        }
    }

    private void handleIpCountryError(String errorMsg, Throwable error) {
        ErrorLogger.logMessage(error.getMessage());
        reportError(errorMsg);
    }

    public boolean isDetecting() {
        return detecting;
    }

    public void setDisposable(CompositeDisposable disposable) {
        this.disposable = disposable;
    }

    public void setAddressRepository(AddressRepository addressRepository) {
        this.addressRepository = addressRepository;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Results are still computed and saved after this call, but nothing is delivered.
     */
    public void clearCallback() {
        callback = null;
    }

    /**
     * Stops the flag, the timeout and the provider without notifying the callback.
     */
    public void stopDetection() {
        try {
            detecting = false;
            cancelTimeout();
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Acts only while still detecting, so a timeout that fires after a result is ignored.
     */
    private void onDetectTimeout() {
        ErrorLogger.logInfo("End timeout detect location");
        if (detecting) {
            detecting = false;
            if (locationHelper != null) {
                locationHelper.stop();
            }
            reportError("Detect location TIMEOUT!");
        }
    }

    public void detectLocation(Context context) {
        // A second call while a detection is running is ignored.
        if (detecting) {
            return;
        }
        detecting = true;
        if (PermissionHelper.getInstance().hasLocationPermission(context) && WeatherUtils.isGpsEnabled(context)) {
            // cancelTimeout also stops a provider left running by an earlier attempt before a
            // fresh timeout is posted.
            cancelTimeout();
            startTimeout();

            try {
                // The helper is created lazily and reused by later detections.
                if (locationHelper == null) {
                    locationHelper = new LocationProviderHelper(context);
                }
                locationHelper.setListener(detectListener);
                locationHelper.detectLocation();
            } catch (Exception e) {
                ErrorLogger.logError(e);
                stopDetection();
                reportError(e.getMessage());
            }
        } else {
            // Without permission or GPS, the last saved fix is used if present, otherwise the IP
            // lookup.
            location = loadLastGpsLocation(context);
            resolveLocationOrIp();
        }
    }

    /**
     * The IP fetcher returns an address id directly, so no repository write happens here.
     */
    public void fetchAddressFromIp() {
        ErrorLogger.logMessage("getAddressFromIP");
        new NetworkAddressFetcher(new WeatherListener() {
            @Override
            public void onWeatherUpdate(String value, long id) {
                clearDetectingState();
                if (callback != null) {
                    callback.onAddressIdReady(id);
                }
            }

            @Override
            public void onWeatherError(String value) {
                reportError(value);
            }
        }).startFetch(context);
    }

    public Location getLocation() {
        return location;
    }

    public void resolveAddressFromLocation() {
        if (location == null) return;

        // Formatting with Locale.US and "#.0000" fixes the decimal separator as '.' and rounds to
        // four places. For example, 21.028511 gives "21.0285" and 0.5 gives ".5000". A stored
        // place found this way avoids a network request.
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        df.applyPattern("#.0000");
        GeoPlace geoPlace = addressRepository.findGeoPlace(
                df.format(location.getLatitude()),
                df.format(location.getLongitude())
        );

        if (geoPlace != null) {
            updateAddressFromPlace(geoPlace);
        } else {
            fetchAddressByLatLng(location.getLatitude(), location.getLongitude());
        }
    }

    private void updateAddressFromPlace(GeoPlace geoPlace) {
        try {
            if (addressRepository != null) {
                // The short address name is used when GPS is off and the full name when it is on.
                String addressName = !WeatherUtils.isGpsEnabled(context)
                        ? geoPlace.getShort_address_name()
                        : geoPlace.getFull_address_name();

                ErrorLogger.logMessage("deliverResultAddress -> updateCurrentAddressInfo");

                addressRepository.updateCurrentAddress(
                        addressName,
                        geoPlace.getCity(),
                        "",
                        geoPlace.getCountry_code(),
                        "",
                        location.getLatitude(),
                        location.getLongitude(),
                        true,
                        true
                );

                // The row is read back so the callback receives the stored row's id.
                Address currentAddress = addressRepository.getCurrentAddress();
                if (currentAddress != null && callback != null) {
                    callback.onAddressIdReady(currentAddress.getId());
                } else if (currentAddress == null && callback != null) {
                    callback.onFailure(new NullPointerException("Address is NULL"));
                }

                WidgetUpdater.updateAllWidgets(context);
            } else if (callback != null) {
                callback.onFailure(new NullPointerException(""));
            }

            // Reached only when nothing above threw. A thrown exception is logged and reported as a
            // failure.
            clearDetectingState();
        } catch (Exception e) {
            ErrorLogger.logError(e);
            reportError(e.getMessage());
        }
    }

    /**
     * Every failure reaches the callback wrapped in a NullPointerException carrying the message.
     */
    private void reportError(String errorMsg) {
        ErrorLogger.logMessage("detectCurrentLocation ERROR \nreason: " + errorMsg);
        clearDetectingState();
        if (callback != null) {
            callback.onFailure(new NullPointerException(errorMsg));
        }
    }

    private void resolveLocationOrIp() {
        if (location != null) {
            resolveAddressFromLocation();
        } else {
            fetchAddressFromIp();
        }
    }

    private void clearDetectingState() {
        detecting = false;
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Any pending copy is removed first, so only one timeout is ever queued, firing after 25 000
     * ms.
     */
    private void startTimeout() {
        ErrorLogger.logInfo("Start timeout 20s");
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 25_000);
    }

    private void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
        if (locationHelper != null) {
            locationHelper.stop();
        }
    }

    private void checkAddressIsDefault(String errorMsg) {
        // The repository is read on the io scheduler and the branch is chosen on the main thread.
        Disposable subscription = Single.<Boolean>create(this::emitDefaultFlag)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(
                        flag -> handleIpCountryResult(errorMsg, flag),
                        error -> handleIpCountryError(errorMsg, error)
                );
        if (disposable != null) {
            disposable.add(subscription);
        }
    }

    /**
     * A geocoding failure goes through the default-address check, and a success is written as the
     * current address.
     */
    private void fetchAddressByLatLng(double lat, double lng) {
        ErrorLogger.logMessage("getAddressFromLatLng");
        new ReverseGeocoder(new WeatherListener.PlaceCallback() {
            @Override
            public void onPlaceError(String value) {
                checkAddressIsDefault("[API] Get location info from lat-lng failed");
            }

            @Override
            public void onPlaceFound(GeoPlace place) {
                updateAddressFromPlace(place);
            }
        }).setDisposables(disposable).requestAddress(context, lat, lng);
    }

    private void saveLastGpsLocation(Context context, Location loc) {
        try {
            JSONObject json = new JSONObject();
            json.put("latitude", loc.getLatitude());
            json.put("longitude", loc.getLongitude());
            PrefsStore.putString(context, "last_gps_location", json.toString());
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Returns null when nothing is saved or the JSON cannot be parsed. The rebuilt Location has an
     * empty provider name.
     */
    private Location loadLastGpsLocation(Context context) {
        String json = PrefsStore.getString(context, "last_gps_location", "");
        if (!json.isEmpty()) {
            try {
                JSONObject obj = new JSONObject(json);
                double lat = obj.getDouble("latitude");
                double lng = obj.getDouble("longitude");
                Location loc = new Location("");
                loc.setLatitude(lat);
                loc.setLongitude(lng);
                return loc;
            } catch (JSONException e) {
                ErrorLogger.logError(e);
            }
        }
        return null;
    }
}
