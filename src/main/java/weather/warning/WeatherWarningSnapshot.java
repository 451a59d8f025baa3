/*
 * Groups one address's current warning messages with AQI data and a weather entity.
 */
package weather.warning;

import com.studio.weather.data.models.weather.WeatherEntity;
import com.weather.airquality.models.aqi.AqiAllData;

import java.util.ArrayList;

/**
 * quan ly state hien tai cua data
 */
public final class WeatherWarningSnapshot {
    private final long addressId;
    private final ArrayList<WeatherWarningMessage> messages;
    private final AqiAllData aqiData;
    private final WeatherEntity weatherEntity;

    public WeatherWarningSnapshot(long addressId, ArrayList<WeatherWarningMessage> messages, AqiAllData aqiData, WeatherEntity weatherEntity) {
        this.addressId = addressId;
        // Stores the given list reference, so later changes to that list show through this
        // snapshot.
        this.messages = messages;
        this.aqiData = aqiData;
        this.weatherEntity = weatherEntity;
    }
}
