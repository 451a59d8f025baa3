// Stand-in for play-services-location's FusedLocationProviderClient (com.google.android.gms.location).
// Play services are not on the host, so this answers from android.location.LocationManager: the
// newest last-known fix of the enabled providers, or the next fix a provider reports (GPS first for
// high accuracy, then network). Tasks are the real play-services-tasks ones.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    /** A last-known fix at most this old counts as the current location. */
    private static final long MAX_CURRENT_AGE_MILLIS = 60_000L;

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> updateListeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last-known fix of the enabled providers, or null. */
    public Task<Location> getLastLocation() {
        try {
            return Tasks.forResult(newestLastKnown());
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * A recent last-known fix, else the next fix of the best enabled provider. Answers null when no
     * provider is enabled or none reports within the request's duration; a cancelled token cancels
     * the task.
     */
    public Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken token) {
        TaskCompletionSource<Location> source = token != null ? new TaskCompletionSource<>(token) : new TaskCompletionSource<>();
        try {
            Location recent = newestLastKnown();
            if (recent != null && ageMillis(recent) <= MAX_CURRENT_AGE_MILLIS) {
                source.trySetResult(recent);
                return source.getTask();
            }
            String provider = providerFor(request.getPriority());
            if (provider == null) {
                source.trySetResult(null);
                return source.getTask();
            }
            Handler handler = new Handler(Looper.getMainLooper());
            final Runnable[] timeout = new Runnable[1];
            LocationListener listener = new SimpleListener() {
                @Override
                public void onLocationChanged(Location location) {
                    locationManager.removeUpdates(this);
                    handler.removeCallbacks(timeout[0]);
                    source.trySetResult(location);
                }
            };
            timeout[0] = () -> {
                locationManager.removeUpdates(listener);
                source.trySetResult(null);
            };
            locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
            if (request.getDurationMillis() != Long.MAX_VALUE) {
                handler.postDelayed(timeout[0], request.getDurationMillis());
            }
            if (token != null) {
                token.onCanceledRequested(() -> {
                    locationManager.removeUpdates(listener);
                    handler.removeCallbacks(timeout[0]);
                });
            }
        } catch (RuntimeException e) {
            source.trySetException(e);
        }
        return source.getTask();
    }

    /**
     * Each fix the best enabled provider reports reaches the callback on the looper as a batch of
     * one, until removeLocationUpdates or the request's duration ends.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        try {
            removeLocationUpdates(callback);
            String provider = providerFor(request.getPriority());
            if (provider == null) {
                return Tasks.forResult(null);
            }
            LocationListener listener = new SimpleListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                }
            };
            updateListeners.put(callback, listener);
            locationManager.requestLocationUpdates(provider, request.getIntervalMillis(), 0f, listener, looper);
            if (request.getDurationMillis() != Long.MAX_VALUE) {
                new Handler(looper).postDelayed(() -> {
                    if (updateListeners.get(callback) == listener) removeLocationUpdates(callback);
                }, request.getDurationMillis());
            }
            return Tasks.forResult(null);
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = updateListeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    private String providerFor(int priority) {
        List<String> order = new ArrayList<>();
        if (priority == Priority.PRIORITY_HIGH_ACCURACY) {
            order.add(LocationManager.GPS_PROVIDER);
            order.add(LocationManager.NETWORK_PROVIDER);
        } else {
            order.add(LocationManager.NETWORK_PROVIDER);
            order.add(LocationManager.GPS_PROVIDER);
        }
        for (String provider : order) {
            if (locationManager.getAllProviders().contains(provider) && locationManager.isProviderEnabled(provider)) {
                return provider;
            }
        }
        return null;
    }

    private Location newestLastKnown() {
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || ageMillis(location) < ageMillis(newest))) {
                newest = location;
            }
        }
        return newest;
    }

    /** Age by the elapsed-realtime stamp when the fix has one, else by its wall-clock time. */
    private static long ageMillis(Location location) {
        if (location.getElapsedRealtimeNanos() > 0) {
            return (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1_000_000L;
        }
        return System.currentTimeMillis() - location.getTime();
    }

    /** Fills in the listener methods that are abstract before API 30. */
    private abstract static class SimpleListener implements LocationListener {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
