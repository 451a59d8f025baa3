package app.events;

/** What a {@link DataChangedEvent} (or a bare posted value) on the default EventBus is about. */
public enum EventType {
    ADDRESS_LIST_CHANGED,
    CURRENT_LOCATION_ENABLE,
    CURRENT_LOCATION_DATA_CHANGED,
    WEATHER_DATA_CHANGED,
    WEATHER_HOURLY_BY_TIME_DATA_CHANGED,
    INTERSTITIAL_LOADING,
    RADAR_LAYER_CHANGED,
    APPLY_BACKGROUND_THEME,
    OPEN_NAV_MENU
}
