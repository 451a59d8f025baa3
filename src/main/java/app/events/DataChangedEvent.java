package app.events;

/** Posted on the default EventBus when stored data changes; addressId 0 means no one address. */
public class DataChangedEvent {
    public final EventType type;
    public long addressId;

    public DataChangedEvent(EventType type) {
        this.type = type;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    /** A value that goes with the event, e.g. Boolean for INTERSTITIAL_LOADING (set by the poster). */
    private Object value;

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getData() {
        return value;
    }
}
