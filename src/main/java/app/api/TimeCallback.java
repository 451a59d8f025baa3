package app.api;

/**
 * Callback methods for receiving time updates.
 */
public interface TimeCallback {

    /**
     * Each callback carries an error string together with the timestamp.
     */
    void onTimeSaved(String error, long timestamp);

    void onTimeChanged(String error, long timestamp);

}
