package app.colors;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

/** Theme colours and colour layering. */
public final class ColorHelper {
    private ColorHelper() {
    }

    /** The colour the context's theme sets for the attribute, or the default when it sets none. */
    public static int resolveColor(Context context, int attr, int defaultValue) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return defaultValue;
        }
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return defaultValue;
    }

    /** The overlay colour laid over the background at the given share (0 to 1) of its alpha. */
    public static int blendColors(int backgroundColor, int overlayColor, float overlayAlpha) {
        int alpha = Math.round(Color.alpha(overlayColor) * overlayAlpha);
        return compositeColors(backgroundColor, ColorUtils.setAlphaComponent(overlayColor, alpha));
    }

    /** The overlay colour laid over the background colour. */
    public static int compositeColors(int backgroundColor, int overlayColor) {
        return ColorUtils.compositeColors(overlayColor, backgroundColor);
    }
}
