/*
 * Resolves a Location carried by a work intent into an address string and reports it through a
 * ResultReceiver taken from the same intent. onHandleWork first asks the platform Geocoder for one
 * address and builds a GeoPlace from it. If that yields nothing, throws, or gives no place,
 * lookupPlaceByLocation queries GeoPlaceResolver with rounded coordinates instead. Both paths send
 * code 0 with the short or full name, as AddressPreferences selects, or code 1 with "No address
 * found".
 */
package com.studio.weather.services;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.core.app.JobIntentService;

import com.studio.weather.data.models.GeoPlace;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import utils.GeoPlaceResolver;
import utils.AddressPreferences;
import logging.MessageLogger;

/**
 * A {@link JobIntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class FetchAddressIntentService extends JobIntentService {
    protected ResultReceiver resultReceiver;

    /**
     * Sends a resultCode and message to the receiver.
     */
    private void sendResult(final int resultCode, final String formatted_address) {
        // A null receiver, for example when the intent had no receiver extra, means the result is
        // silently dropped.
        if (resultReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putString("com.storevn.weather.RESULT_DATA_KEY", formatted_address);
            resultReceiver.send(resultCode, bundle);
        }
    }

    public static void enqueueWork(Context context, Intent intent) {
        // Every request for this service goes through job id 18, so all work shares one queue.
        enqueueWork(context, FetchAddressIntentService.class, 18, intent);
    }

    private void lookupPlaceByLocation(Location location) {
        // Locale.US keeps a dot as the decimal separator on any device locale, and the pattern
        // keeps four decimals, e.g. 21.028511 becomes "21.0285".
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        formatter.applyPattern("#.0000");
        String fomatted_lat = formatter.format(location.getLatitude());
        String fomatted_lng = formatter.format(location.getLongitude());

        GeoPlace gp = GeoPlaceResolver.findPlaceByCoordinates(this, fomatted_lat, fomatted_lng);
        if (gp != null) {
            if (!AddressPreferences.isFullAddressEnabled(this)) {
                sendResult(0, gp.short_address_name);
            } else {
                sendResult(0, gp.full_address_name);
            }
        } else {
            sendResult(1, "No address found");
        }
    }

    @Override
    protected void onHandleWork(final Intent intent) {
        try {
            Location location = intent.getParcelableExtra("com.storevn.weather.LOCATION_DATA_EXTRA");
            try {
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                // The receiver field is filled here, so results sent later in this call go to this
                // intent's receiver.
                resultReceiver = intent.getParcelableExtra("com.storevn.weather.RECEIVER");
                List<Address> addresses = null;
                try {
                    // IOException and IllegalArgumentException both leave addresses null, so the
                    // fallback lookup still runs.
                    addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                } catch (IOException e) {
                    MessageLogger.log("Service not available");
                } catch (IllegalArgumentException e2) {
                    MessageLogger.log("Invalid latitude longitude");
                }
                if (addresses == null || addresses.size() == 0) {
                    //-> GEOCODER return failure, try lookupPlaceByLocation
                    lookupPlaceByLocation(location);
                } else {
                    //-> GEOCODER return success
                    GeoPlace gp = GeoPlaceResolver.buildFromAddresses(this, location, addresses);
                    if (gp != null) {
                        //have place found
                        String full_address_name = gp.full_address_name;
                        String short_address_name = gp.short_address_name;
                        if (!AddressPreferences.isFullAddressEnabled(this)) {
                            sendResult(0, short_address_name);
                        } else {
                            sendResult(0, full_address_name);
                        }
                    } else {
                        lookupPlaceByLocation(location);
                    }
                }
            } catch (Exception ignored) {
                // Any other failure, such as a null location, falls back too; if the fallback also
                // throws, the outer catch reports code 1.
                lookupPlaceByLocation(location);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            sendResult(1, "No address found");
        }
    }
}
