package app.events;

/** Posted on the default EventBus when a setting changes. */
public class NotificationEvent {
    public final NotificationType type;

    public NotificationEvent(NotificationType type) {
        this.type = type;
    }
}
