package app.permissions;

import app.radar.LayerType;

/** Fixed choices the settings and the radar pick from. */
public final class DateFormatPatterns {
    /** The date formats offered in the units dialog after the system format. */
    public static final String[] patterns = {"EEE, MMM dd", "dd/MM/yyyy", "MM/dd/yyyy", "yyyy-MM-dd", "dd MMM yyyy"};

    /** The countries with a local-cities file in assets/cities/. */
    public static final String[] cityFiles = {"Vietnam"};

    /** The radar screen's first layer. */
    public static final String DEFAULT_LAYER = LayerType.RADAR;

    /** The layer whose units the radar card applies (the default layer's overlay is the wind one). */
    public static final String value = LayerType.WIND;

    private DateFormatPatterns() {
    }
}
