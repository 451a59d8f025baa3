/*
 * Wraps an AppMeasurementSdk as a single process-wide AnalyticsApi. getInstance builds it once
 * under double-checked locking. When collection is enabled, it puts the default-collection flag in
 * the SDK bundle and subscribes to CollectionChange events that pass the new flag to the SDK. The
 * other methods run AnalyticsValidator checks or conversions and then hand off to the SDK.
 * registerListener keeps at most one wrapper per origin in registeredListeners.
 */
package app.analytics;

import app.config.CollectionChange;
import app.config.CollectionConfig;
import app.events.ObserverRegistry;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzdy;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.internal.AnalyticsValidator;
import com.google.firebase.analytics.connector.internal.CrashlyticsListener;
import com.google.firebase.analytics.connector.internal.FiamListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Default implementation of the api service  {@link AnalyticsApi}.
 * <p>
 * An instance of this class is available after that the {@link AppMeasurementSdk} has been
 * created.
 */
public class AnalyticsConnector implements AnalyticsApi {

    /**
     * Volatile so that the unlocked null check in getInstance sees either null or a fully built
     * connector, as double-checked locking requires.
     */
    private static volatile AnalyticsApi instance;

    /**
     * Maps an origin to the wrapper built for it in registerListener. A ConcurrentHashMap refuses
     * null keys and values, which is why the wrapper is null-checked before it is put.
     */
    final Map<String, Object> registeredListeners;
    private final AppMeasurementSdk analyticsSdk;

    private AnalyticsConnector(AppMeasurementSdk sdk) {
        Preconditions.checkNotNull(sdk);
        this.analyticsSdk = sdk;
        registeredListeners = new ConcurrentHashMap<>();
    }

    /**
     * Gets an instance of this class.
     *
     * @param collectionConfig    collection configuration for the service.
     * @param context   context of the service upon which the service operates.
     * @param observerRegistry observer to the event system.
     * @return New or existing instance of this class.
     */
    public static AnalyticsApi getInstance(CollectionConfig collectionConfig, Context context,
                                            ObserverRegistry observerRegistry) {
        // These checks run on every call, even once an instance exists, so null arguments always
        // fail before any lock is taken.
        Preconditions.checkNotNull(collectionConfig);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(observerRegistry);
        Preconditions.checkNotNull(context.getApplicationContext());
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from each building a connector.
        if (instance == null) {
            synchronized (AnalyticsConnector.class) {
                if (instance == null) {
                    // With collection disabled the bundle stays empty and the default-enabled key
                    // is never sent.
                    Bundle bundle = new Bundle(1);
                    if (collectionConfig.isCollectionEnabled()) {
                        // Runnable::run as the executor runs each task directly on the thread that
                        // submits it.
                        observerRegistry.addListener(
                                CollectionChange.class,
                                Runnable::run,
                                event ->
                                        {
                                            // The payload is cast without a check, so events of
                                            // this type must carry a CollectionChange.
                                            boolean isEnabled = ((CollectionChange) event.getPayload()).enabled;

                                            // Holding the class lock makes an event that arrives
                                            // from another thread while the instance is still
                                            // being built wait until instance has been assigned.
                                            synchronized (AnalyticsConnector.class) {
                                                ((AnalyticsConnector)
                                                        Preconditions.checkNotNull(instance))
                                                        .analyticsSdk
                                                        .zza(isEnabled);
                                            }
                                        });
                        bundle.putBoolean(
                                "dataCollectionDefaultEnabled", collectionConfig.isDefaultCollectionEnabled());
                    }
                    // Assigned as the last step, after the listener is registered, so the
                    // handler's checkNotNull passes only once construction has finished.
                    instance =
                            new AnalyticsConnector(
                                    zzdy.zza(context, null, null, null, bundle)
                                            .zzb());
                }
            }
        }
        return instance;
    }

    /**
     * @return true if a listener is registered for the origin.
     */
    private final boolean isListenerRegistered(String origin) {
        // An empty origin counts as unregistered. A null origin would throw here, but
        // registerListener rejects invalid origins first.
        return !origin.isEmpty()
                && registeredListeners.containsKey(origin)
                && registeredListeners.get(origin) != null;
    }

    @Override
    public Map<String, Object> getUserProperties(boolean includeInternal) {
        return analyticsSdk.getUserProperties(
                null, null, includeInternal);
    }

    @Override
    public Handle registerListener(String origin, Listener listener) {
        Preconditions.checkNotNull(listener);

        // Invalid origins and repeat registrations both return null, and a repeat leaves the first
        // wrapper in place.
        if (!AnalyticsValidator.isValidOrigin(origin)) {
            return null;
        }
        if (isListenerRegistered(origin)) {
            return null;
        }

        AppMeasurementSdk measurementSdk = this.analyticsSdk;
        Object listenerImpl = null;
        // Only "fiam" and "clx" get a wrapper; any other valid origin reaches the null return
        // below and nothing is stored.
        if ("fiam".equals(origin)) {
            listenerImpl = new FiamListener(measurementSdk,  listener);
        } else if ("clx".equals(origin)) {
            listenerImpl = new CrashlyticsListener(measurementSdk,  listener);
        }

        if (listenerImpl == null) {
            return null;
        }

        registeredListeners.put(origin, listenerImpl);

        // The handle has no members; a non-null result only signals that the wrapper was stored.
        return new Handle() {
        };
    }

    @Override
    public void logEvent(String origin, String name, Bundle params) {
        // A null bundle is replaced so the validators and the SDK always receive one.
        if (params == null) {
            params = new Bundle();
        }

        // Origin, event shape and origin/name pairing are checked in that order, and any failure
        // drops the event without a signal.
        if (!AnalyticsValidator.isValidOrigin(origin)) {
            return;
        }

        if (!AnalyticsValidator.isValidEvent(name, params)) {
            return;
        }

        if (!AnalyticsValidator.isAllowedEvent(origin, name, params)) {
            return;
        }

        // Called for its effect on params, which are logged next; any return value is ignored.
        AnalyticsValidator.sanitizeEvent(origin, name, params);
        analyticsSdk.logEvent(origin, name, params);
    }

    @Override
    public void clearConditionalUserProperty(String origin, String name, Bundle params) {
        // A null name skips validation and goes straight to the SDK, as may a null params bundle.
        if (name != null && !AnalyticsValidator.isValidEvent(name, params)) {
            return;
        }

        analyticsSdk.clearConditionalUserProperty(origin, name, params);
    }

    @Override
    public int getMaxUserProperties(String origin) {
        return analyticsSdk.getMaxUserProperties(origin);
    }

    @Override
    public List<ConditionalProperty> getConditionalUserProperties(
            String origin, String propertyNamePrefix) {
        List<ConditionalProperty> conditionalProperties = new ArrayList<>();
        // Each bundle from the SDK becomes one ConditionalProperty in the same order; no bundles
        // gives an empty list.
        List<Bundle> bundles = analyticsSdk.getConditionalUserProperties(origin, propertyNamePrefix);
        for (Bundle propertyBundle : bundles) {
            conditionalProperties.add(AnalyticsValidator.toConditionalProperty(propertyBundle));
        }
        return conditionalProperties;
    }

    @Override
    public void setConditionalUserProperty(ConditionalProperty data) {
        // An invalid property is dropped silently; a valid one is turned back into a bundle for
        // the SDK.
        if (!AnalyticsValidator.isValidConditionalProperty(data)) {
            return;
        }

        analyticsSdk.setConditionalUserProperty(AnalyticsValidator.toBundle(data));
    }
}
