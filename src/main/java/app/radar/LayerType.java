package app.radar;

/**
 * Radar layer keys as stored in the settings (".RADAR_LAYER_TYPE"); the same strings are the
 * overlay keys of the radar pages (RadarLayers.LAYER_KEYS). RADAR is the default layer.
 */
public final class LayerType {
    public static final String RADAR = "radar";
    public static final String WIND = "wind";
    public static final String RAIN_SNOW = "rain";
    public static final String TEMPERATURE = "temp";
    public static final String CLOUDS = "clouds";
    public static final String HUMIDITY = "rh";
    public static final String PRESSURE = "pressure";
    public static final String WAVES = "waves";
    public static final String CURRENTS = "currents";

    private LayerType() {
    }
}
