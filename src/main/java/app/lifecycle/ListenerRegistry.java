package app.lifecycle;

import java.util.ArrayList;
import java.util.List;

/** The activity's permission listeners, told of each lifecycle step in the order they were added. */
public class ListenerRegistry {
    private final List<PermissionListener> listeners = new ArrayList<>();

    public void add(PermissionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void remove(PermissionListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(LifecycleEvent event) {
        for (PermissionListener listener : new ArrayList<>(listeners)) {
            listener.onLifecycleEvent(event);
        }
    }
}
