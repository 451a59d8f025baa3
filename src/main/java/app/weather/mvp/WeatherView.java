package app.weather.mvp;

import app.ui.ActivityView;

import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.DataDay;

import java.util.List;

/**
 * The interface of a weather screen view.
 */
public interface WeatherView extends ActivityView {

    /**
     * Shows the weather state of a location.
     *
     * @param address      The address of the location, may be null.
     * @param iconRes      The resource id chosen for the current weather.
     * @param offsetMillis The time zone offset of the location in milliseconds.
     */
    void showAddressWeather(Address address, int iconRes, int offsetMillis);

    /**
     * Shows daily forecast data.
     *
     * @param dataList The daily forecast data list.
     */
    void showDailyForecasts(List<DataDay> dataList);

}
