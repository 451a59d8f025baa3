package app.lifecycle;

/** The host activity's lifecycle steps that its listeners hear about. */
public enum LifecycleEvent {
    ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
}
