/*
 * Enumerates the four warning kinds, each tied to a label string, a title string and an icon
 * drawable resource.
 */
package weather.warning;

import com.studio.weather.R;

/**
 * The lowercased constant name is part of the saved warning-state keys, so renaming a constant
 * makes earlier saved state unreachable.
 */
public enum WarningType {
    AQI_INDEX(R.string.warning_type_aqi, R.string.warning_title_aqi, R.drawable.ic_warning_aqi),
    RAIN_PROBABILITY(R.string.warning_type_rain, R.string.warning_title_rain, R.drawable.ic_warning_rain),
    UV(R.string.warning_type_uv, R.string.warning_title_uv, R.drawable.ic_warning_uv),
    HUMIDITY(R.string.warning_type_humidity, R.string.label_humidity, R.drawable.ic_warning_humidity);

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    private final int labelRes;
    private final int titleRes;
    private final int iconRes;

    WarningType(int labelRes, int titleRes, int iconRes) {
        this.labelRes = labelRes;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}
