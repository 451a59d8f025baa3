package app.weather.util;

import airquality.AqiValueHelper;

import com.weather.airquality.models.aqi.AqiAllData;

/**
 * The AQI the air-quality card shows its level for: the value for the present hour.
 */
public final class AirCalculator {

    private AirCalculator() {
    }

    /** See AqiValueHelper.calculateAqiValue; the offset is the place's UTC offset in ms. */
    public static double calculateAqi(AqiAllData data, int offsetMillis) {
        return AqiValueHelper.calculateAqiValue(data, offsetMillis);
    }
}
