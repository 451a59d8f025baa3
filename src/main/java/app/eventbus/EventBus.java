package app.eventbus;

import kotlin.jvm.internal.Intrinsics;

import backgrounds.Identifiable;

import themes.Slot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Event bus that delivers events to registered listeners.
 */
public final class EventBus {

    /**
     * The single instance of event bus.
     */
    public static final EventBus instance = new EventBus();
    /**
     * Static map from event class to listeners; weak keys let an entry go once its class is no
     * longer referenced.
     */
    private static final WeakHashMap<Class<?>, ArrayList<BusListener>> listeners = new WeakHashMap<>();

    private EventBus() {
    }

    private ArrayList<BusListener> getListeners(Class<?> clz) {
        ArrayList<BusListener> listenersList = EventBus.listeners.get(clz);
        // An unknown class gets a fresh list that is stored only by register, so unregistering an
        // unknown listener stores nothing.
        if (listenersList == null) listenersList = new ArrayList<>();
        return listenersList;
    }

    private void dispatch(Class<?> e, int eventCode) {
        // Matching entries are copied first so listeners are called outside the iteration of the
        // weak map.
        Map<Class<?>, ArrayList<BusListener>> listeners = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, ArrayList<BusListener>> entry : EventBus.listeners.entrySet()) {
            if (Intrinsics.areEqual(entry.getKey(), e)) {
                listeners.put(entry.getKey(), entry.getValue());
            }
        }

        for (Map.Entry<Class<?>, ArrayList<BusListener>> entry : listeners.entrySet()) {
            ArrayList<BusListener> value = new ArrayList<>(entry.getValue());
            for (BusListener listener : value) {
                // Coded listeners get onEventCode only for codes other than -1; for -1 every
                // listener gets onEvent.
                if (listener instanceof CodedBusListener && eventCode != -1) {
                    CodedBusListener codedListener = (CodedBusListener) listener;
                    codedListener.onEventCode(eventCode);
                } else {
                    listener.onEvent();
                }
            }
        }
    }

    /**
     * Calls {@link #postWithCode(int)}, using -1 as the code when bit 0 of the mask is set.
     */
    public static void postWithCodeDefault(EventBus instance, int code, int defaultsMask, Object marker) {
      // E.g. code 5 with mask 1 posts -1, with mask 0 posts 5; the marker is unused.
      if ((defaultsMask & 1) != 0) {
        code = -1;
      }
      instance.postWithCode(code);
    }

    /**
     * Same as {@link #postEvent()}. However, this event has event code info.
     *
     * @param code The event code, being used to identify different event datas.
     */
    public final void postWithCode(int code) {
        // Coded posts are matched against Identifiable.class, plain posts against Slot.class.
        dispatch(Identifiable.class, code);
    }

    /**
     * Posts an event to event bus which will be delivered on the calling thread.
     * <p>
     * Same as {@link #postWithCode(int)}. However, as the event code set to default as -1, it
     * means this event is created without event data.
     */
    public final void postEvent() {
        dispatch(Slot.class, -1);
    }

    /**
     * Register an event listener to event bus, which will receive events.
     *
     * @param e   The event listener.
     * @param clz The class of event.
     */
    public final void register(BusListener e, Class<?> clz) {
        ArrayList<BusListener> listenersList = getListeners(clz);
        // Duplicates are kept, so a listener registered twice is called twice; unregister removes
        // one occurrence per call.
        listenersList.add(e);
        EventBus.listeners.put(clz, listenersList);
    }

    public final void registerIdentifiableListener(BusListener e) {
        register(e, Identifiable.class);
    }

    public final void registerSlotListener(BusListener e) {
        register(e, Slot.class);
    }

    /**
     * Unregister an event listener from event bus.
     *
     * @param e   The event listener.
     * @param clz The class of event.
     */
    public final void unregister(BusListener e, Class<?> clz) {
        ArrayList<BusListener> listenersList = getListeners(clz);
        if (listenersList.contains(e)) {
            listenersList.remove(e);
            EventBus.listeners.put(clz, listenersList);
        }
    }

    public final void unregisterIdentifiableListener(BusListener e) {
        unregister(e, Identifiable.class);
    }

    public final void unregisterSlotListener(BusListener e) {
        unregister(e, Slot.class);
    }

    /** Plain events (icon-pack changes) reach the listener through onEvent. */
    public final void registerListener(BusListener e) {
        registerSlotListener(e);
    }

    /** Coded events (background changes, with the theme id) reach the listener through onEventCode. */
    public final void registerCodeListener(CodedBusListener e) {
        registerIdentifiableListener(e);
    }

    public final void unregisterListener(BusListener e) {
        unregisterSlotListener(e);
    }

    public final void unregisterCodeListener(CodedBusListener e) {
        unregisterIdentifiableListener(e);
    }
}
