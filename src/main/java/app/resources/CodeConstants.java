package app.resources;

import com.studio.weather.R;

/** The theme attributes ElevationOverlay reads. */
public final class CodeConstants {
    public static final int elevationOverlayEnabled = R.attr.elevationOverlayEnabled;
    public static final int elevationOverlayColor = R.attr.elevationOverlayColor;
    public static final int elevationOverlayAccentColor = R.attr.elevationOverlayAccentColor;
    public static final int overlayBackgroundColor = R.attr.colorSurface;

    private CodeConstants() {
    }
}
