package app.location2;

/**
 * Receives the result of detecting the current location's address.
 */
public interface LocationCallback {
    /**
     * Called with the id of the current address once it has been resolved.
     */
    void onAddressIdReady(long id);

    void onFailure(Exception exception);
}
