package app.styleable;

/** Posted on the EventBus when an icon or background theme is applied, so screens redraw with it. */
public enum ThemeEvent {
    APPLY_ICON_THEME, APPLY_BACKGROUND_THEME
}
