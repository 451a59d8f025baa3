/*
 * Lists the twelve weather metrics the metrics dialog can describe; WeatherMetricsDialog maps them
 * to menu ids by ordinal, so their order matters.
 */
package app.weather.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WeatherMetric {
    FEELS_LIKE,
    HUMIDITY,
    CLOUD_COVER,
    RAIN_PROBABILITY,
    VISIBILITY,
    DEW_POINT,
    OZONE,
    UV_INDEX,
    WIND_SPEED,
    WIND_DIRECTION,
    PRECIPITATION,
    PRESSURE;

    private static final EnumEntries<WeatherMetric> lookupTable = EnumEntriesKt.enumEntries(values());
}
