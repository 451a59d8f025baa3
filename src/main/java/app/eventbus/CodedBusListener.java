package app.eventbus;

/**
 * The coded event bus listener interface.
 */
public interface CodedBusListener extends BusListener {

    /**
     * This method is called when an event with an event code needs to be delivered.
     *
     * @param eventCode The event code.
     */
    void onEventCode(int eventCode);

    /** A coded listener that is also registered for plain events ignores them unless it overrides this. */
    @Override
    default void onEvent() {
    }

}
