/*
 * Resolves the device's current address from its network connection and stores it as the current
 * address. startFetch sends the stored lookup key to one endpoint. When there is no key, or when
 * the first answer yields no stored address, fetchFromNetwork calls a second endpoint.
 * handleApiKey saves that endpoint's decoded text as the new key and starts over. handleResponse
 * parses the reply with AddressParser, writes it through the repository and reports the stored
 * row's id to the listener. A shared retryCount, raised by each request, limits retries: once it
 * reaches 2, a failure ends in onWeatherError.
 */
package app.location;

import app.api.ApiRequester;
import app.api.ApiUrlBuilder;
import app.api.WeatherListener;

import android.content.Context;
import android.text.TextUtils;

import com.studio.weather.data.models.Address;

import database.AppDatabase2;
import app.address.AddressRepository;
import app.preferences.AppPreferences;
import common.ErrorLogger;

public class NetworkAddressFetcher {
    /**
     * Set by the first key request and not cleared in this class. After one key request, a failed
     * address reply retries startFetch instead of asking for a new key.
     */
    private boolean usedNetworkFallback = false;
    /**
     * True while a request is in flight and cleared as soon as its callback runs; volatile so
     * other threads see the change.
     */
    public volatile boolean loading = false;
    /**
     * Rises by one per request on either path and returns to 0 on success, on a new key, or after
     * the final error. With a key present, the first request makes it 1; a failure retries (1 <
     * 2), the retry makes it 2, and a second failure reports onWeatherError.
     */
    private int retryCount = 0;

    /**
     * May be null when the database is not yet set up; in that case startFetch initializes the
     * database and reads it again.
     */
    private AddressRepository placeDao = AppDatabase2.getInstance().getAddressRepository();

    private final WeatherListener listener;

    public NetworkAddressFetcher(WeatherListener listener) {
        this.listener = listener;
    }

    /**
     * Gives "Paris, France", or just the city when the country is empty.
     */
    private String buildAddressName(Address address) {
        return (TextUtils.isEmpty(address.getCountry()) ? address.getCity()
                : address.getCity() + ", " + address.getCountry()).trim();
    }

    private void fetchFromNetwork(Context context) {
        usedNetworkFallback = true;
        loading = true;
        retryCount++;

        String url = ApiUrlBuilder.buildIpLookupUrl();
        new ApiRequester().fetchDecodedString(url, "GET_ADDRESS_FROM_NETWORK", true, o -> handleApiKey(context, o));
    }

    private void handleResponse(Context context, Object o) {
        loading = false;
        if (o instanceof Exception) {
            if (retryCount < 2) {
                startFetch(context);
            } else {
                retryCount = 0;
                if (listener != null) listener.onWeatherError("");
            }
        } else {
            String data = String.valueOf(o);
            ErrorLogger.logInfo(data);
            if (!data.isEmpty()) {
                long addressId = -1;
                Address addressLocation = AddressParser.parseAddress(data);

                // Only a parsed address with a non-empty formatted address is written. The id is
                // then read back from the stored current address, and any id not above 0 counts as
                // a failure.
                if (placeDao != null && addressLocation != null && !TextUtils.isEmpty(addressLocation
                        .getFormattedAddress())) {
                    placeDao.updateCurrentAddress(buildAddressName(addressLocation),
                            addressLocation.getCity(), addressLocation.getCountry(),
                            addressLocation.getCountry_code(), addressLocation.getTimezone(),
                            addressLocation.getLatitude(), addressLocation.getLongitude(),
                            false, false);
                    Address currentAddress = placeDao.getCurrentAddress();
                    if (currentAddress != null) {
                        addressId = currentAddress.getId();
                    }
                }
                if (addressId > 0) {
                    retryCount = 0;
                    listener.onWeatherUpdate("", addressId);
                } else if (!usedNetworkFallback) {
                    fetchFromNetwork(context);
                } else if (retryCount < 2) {
                    startFetch(context);
                } else {
                    retryCount = 0;
                    if (listener != null) listener.onWeatherError("");
                }
            } else {
                if (!usedNetworkFallback) {
                    fetchFromNetwork(context);
                } else if (retryCount < 2) {
                    startFetch(context);
                } else {
                    retryCount = 0;
                    if (listener != null) listener.onWeatherError("");
                }
            }
        }
    }

    /**
     * A key is kept only when it is non-empty and differs from the stored one; that resets the
     * counter and restarts startFetch. An unchanged or empty key retries the key request while the
     * counter is below 2.
     */
    private void handleApiKey(Context context, Object o) {
        loading = false;
        if (o instanceof Exception) {
            if (retryCount < 2) {
                fetchFromNetwork(context);
            } else {
                retryCount = 0;
                if (listener != null) listener.onWeatherError("");
            }
        } else {
            boolean keyUpdated = false;
            try {
                String apiKey = String.valueOf(o);
                ErrorLogger.logDebug("apiKey received");
                if (!apiKey.isEmpty() && !apiKey.equals(AppPreferences.getApiKey(context))) {
                    AppPreferences.setApiKey(context, apiKey);
                    keyUpdated = true;
                }
            } catch (Exception exception) {
                ErrorLogger.logError(exception);
            }
            if (keyUpdated) {
                retryCount = 0;
                startFetch(context);
                return;
            }
            if (retryCount < 2) {
                fetchFromNetwork(context);
            } else {
                retryCount = 0;
                if (listener != null) listener.onWeatherError("");
            }
        }
    }

    public void startFetch(Context context) {
        ErrorLogger.logDebug("");
        if (context == null) {
            if (listener != null) listener.onWeatherError("");
            return;
        }

        if (placeDao == null) {
            AppDatabase2.getInstance().init(context);
            placeDao = AppDatabase2.getInstance().getAddressRepository();
        }

        String ipFindKey = AppPreferences.getApiKey(context);
        // With no stored key the key request runs first, and handleApiKey calls back into
        // startFetch once a key is saved.
        if (ipFindKey.isEmpty()) {
            fetchFromNetwork(context);
            return;
        }
        loading = true;
        retryCount++;

        String url = ApiUrlBuilder.buildIpfindUrl(ipFindKey);
        new ApiRequester().fetchRawString(url, "GET_ADDRESS_FROM_NETWORK", false, o -> handleResponse(context, o));
    }
}
