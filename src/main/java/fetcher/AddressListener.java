package fetcher;

import com.studio.weather.data.models.Address;

/**
 * Hears from WeatherFetcher: one call per address whose weather is ready, then one call when all
 * addresses are done. The two names of each call are the same call (the daily work uses
 * onAddress/onComplete, the older daily service pushNotification/onTaskFinished); an implementer
 * overrides one name of each pair.
 */
public interface AddressListener {

    default void onAddress(Address address) {
        pushNotification(address);
    }

    default void onComplete() {
        onTaskFinished();
    }

    default void pushNotification(Address address) {
        onAddress(address);
    }

    default void onTaskFinished() {
        onComplete();
    }
}
