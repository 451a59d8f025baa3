package app.events;

/**
 * Receives the events of one class that an ObserverRegistry delivers.
 */
public interface EventListener<T> {

    void onEvent(T event);
}
