package app.events;

import java.util.concurrent.Executor;

/**
 * Registry for subscribing for events of certain class
 */
public interface ObserverRegistry {

  <T> void addListener(Class<T> clazz, Executor executor, EventListener<? super T> listener);
}
