package app.eventbus;

/**
 * The event listener.
 */
public interface BusListener {

    /**
     * This method is called when an event needs to be delivered.
     */
    void onEvent();
}
