package app.overlay;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import app.colors.ColorHelper;
import app.resources.CodeConstants;
import app.theme.ThemeAttrs;

/**
 * Adds shade to a surface to create a difference in elevation.
 *
 * <p>Create an instance with the constructor that takes a {@link Context} and call {@link
 * #applyOverlay(int, float)} on the background color before using it.
 */
public class ElevationOverlay {

    // Alpha of the accent tint, about 2% of 255.
    private static final int tintAlpha = (int) Math.round(255 * 0.02d);

    /**
     * Fixed after construction; apply and composite use these as given and never reread the theme.
     */
    private final boolean enabled;
    private final int elevationOverlayColor;
    private final int elevationOverlayAccentColor;
    private final int backgroundColor;
    private final float displayDensity;

    /**
     * Missing theme attributes leave overlays disabled and all three colors at 0. The density
     * comes from the display metrics.
     */
    public ElevationOverlay(Context context) {
        this(
                ThemeAttrs.resolveBoolean(context, CodeConstants.elevationOverlayEnabled, false),
                ColorHelper.resolveColor(context, CodeConstants.elevationOverlayColor, 0),
                ColorHelper.resolveColor(context, CodeConstants.elevationOverlayAccentColor, 0),
                ColorHelper.resolveColor(context, CodeConstants.overlayBackgroundColor, 0),
                context.getResources().getDisplayMetrics().density);
    }

    /**
     * Only the argument's alpha is forced to 255. The stored background is compared as given, so
     * one configured with alpha below 255 never matches.
     */
    private boolean isBackgroundColorForOverlay(int backgroundColor) {
        return ColorUtils.setAlphaComponent(backgroundColor, 255) == this.backgroundColor;
    }

    /**
     * Calculates the opacity of the overlay color for a surface at a given elevation.
     *
     * @param elevation the elevation of the surface in dp.
     * @return the alpha from 0 to 1 that should be used to overlay plain surface color with overlay
     *     color.
     */
    public float calculateOverlayAlpha(float elevation) {
        // Zero or negative density or elevation gives no overlay, which also keeps
        // compositeOverlay from adding the accent tint.
        if (displayDensity <= 0 || elevation <= 0) {
            return 0;
        }

        // Grows logarithmically with the elevation relative to the display density
        float dp = (4.5f * (float) Math.log1p(elevation / displayDensity) + 2f) / 100f;

        // Example: elevation 4 on density 2 gives (4.5 * ln(3) + 2) / 100, about 0.069. The cap at
        // 1 only applies for extremely large ratios.
        return Math.min(dp, 1);
    }

    /**
     * Blends the overlay color onto an opaque copy of the background color by the alpha for the
     * given elevation, adds the accent tint when there is an overlay, and then restores the
     * background color's alpha.
     */
    public int compositeOverlay(int backgroundColor, float elevation) {
        float alphaMultiplier = calculateOverlayAlpha(elevation);
        // Read before the color is made opaque so the original alpha can be restored at the end.
        int backgroundAlpha = Color.alpha(backgroundColor);

        // Blending on an opaque copy keeps the background's translucency out of the blend.
        int backgroundSolidColor =
                ColorUtils.setAlphaComponent(backgroundColor, 255);

        int backgroundAndOverlayColor =
                ColorHelper.blendColors(
                            backgroundSolidColor, this.elevationOverlayColor, alphaMultiplier);

        // The accent tint is only added when there is an overlay and an accent color is set
        if (alphaMultiplier > 0 && elevationOverlayAccentColor != Color.TRANSPARENT) {
            backgroundAndOverlayColor =
                    ColorHelper.compositeColors(
                            backgroundAndOverlayColor,
                            ColorUtils.setAlphaComponent(this.elevationOverlayAccentColor, tintAlpha));
        }

        // Only the alpha channel reverts, so a translucent background stays equally translucent
        // after shading.
        return ColorUtils.setAlphaComponent(backgroundAndOverlayColor, backgroundAlpha);
    }

    /**
     * Composites the overlay only when overlays are enabled and the color is the configured
     * background color; otherwise returns the color unchanged.
     */
    public int applyOverlay(int backgroundColor, float elevation) {
        if (enabled && isBackgroundColorForOverlay(backgroundColor)) {
            return compositeOverlay(backgroundColor, elevation);
        }
        return backgroundColor;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Takes already-resolved values, so no Context is needed.
     */
    public ElevationOverlay(
            boolean enabled,
            int elevationOverlayColor,
            int elevationOverlayAccentColor,
            int backgroundColor,
            float displayDensity) {
        this.enabled = enabled;
        this.elevationOverlayColor = elevationOverlayColor;
        this.elevationOverlayAccentColor = elevationOverlayAccentColor;
        this.backgroundColor = backgroundColor;
        this.displayDensity = displayDensity;
    }
}
