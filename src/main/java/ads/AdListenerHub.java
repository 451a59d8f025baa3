package ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base ad manager with listener management and callbacks.
 */
public abstract class AdListenerHub {
    /**
     * Keys are listener hashCode strings, so two listeners with equal hash codes share one slot
     * and the later one replaces the earlier.
     */
    private HashMap<String, AdListener2> listeners = new HashMap<>();

    /**
     * Forwards to notifyAdFailedToLoad; when bit 0 of the mask is set, -101 is used as the error code.
     */
    public static void notifyAdFailedToLoadWithDefaults(AdListenerHub adListenerHub, int errorCode, int defaultsMask, Object marker) {
        // Only a null marker is accepted. Any non-null marker throws before a listener is
        // notified.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: notifyAdLoadFailed");
        }
        // Only bit 0 of the mask is read. For example, mask 1 with code 0 reports -101, and mask 0
        // with code 7 reports 7.
        adListenerHub.notifyAdFailedToLoad((defaultsMask & 1) != 0 ? -101 : errorCode);
    }

    /**
     * Keys are collected first and removed afterwards, so the map is never changed while it is
     * being iterated. Failures are swallowed.
     */
    private final void removeNullListeners() {
        try {
            List<String> arrayList = new ArrayList<>();
            for (Map.Entry<String, AdListener2> it : getListeners().entrySet()) {
                String key = it.getKey();
                if (it.getValue() == null) {
                    arrayList.add(key);
                }
            }
            for (String key : arrayList) {
                getListeners().remove(key);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Registers a listener with a hashcode-based key and prunes null entries.
     * Null listeners are ignored.
     */
    public final void addListener(AdListener2 listener) {
        if (listener != null) {
            try {
                // Registering the same instance again overwrites its own entry instead of adding a
                // duplicate.
                getListeners().put(String.valueOf(listener.hashCode()), listener);
            } catch (Exception e) {
            }
        }
        // Pruning runs even when the given listener is null.
        removeNullListeners();
    }

    /** Backing store for listeners keyed by hashcode. */
    public HashMap<String, AdListener2> getListeners() {
        return this.listeners;
    }

    /**
     * An exception from any listener ends the loop silently, so the listeners after it get no
     * callback.
     */
    public void notifyAdStart() {
        try {
            for (AdListener2 adListener : getListeners().values()) {
                if (adListener != null) {
                    adListener.onAdStart();
                }
            }
        } catch (Exception e) {
        }
    }

    /** Called on load failure. */
    public void notifyAdFailedToLoad(int errorCode) {
        try {
            for (AdListener2 adListener : getListeners().values()) {
                if (adListener != null) {
                    adListener.onAdLoadFailed(errorCode);
                }
            }
        } catch (Exception e) {
        }
    }

    /** Called when ad is successfully loaded and ready to show. */
    public void notifyAdLoaded() {
        try {
            for (AdListener2 adListener : getListeners().values()) {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        } catch (Exception e) {
        }
    }
}
