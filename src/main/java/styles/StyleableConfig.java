package styles;

/** The look the theme views are drawn with; the app uses the default one. */
public enum StyleableConfig {
    DEFAULT
}
