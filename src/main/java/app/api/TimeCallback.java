package app.api;

/**
 * Callback methods for receiving time updates.
 */
public interface TimeCallback {

    /**
     * Each callback carries an error string together with the id of the address fetched.
     */
    void onTimeSaved(String error, long addressId);

    void onTimeChanged(String error, long addressId);

}
