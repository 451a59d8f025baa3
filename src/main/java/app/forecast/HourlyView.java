/*
 * Screen contract for the hourly forecast: an error state, a list of hours, and current conditions
 * with their offset and icon.
 */
package app.forecast;

import app.ui.ActivityView;

import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.DataHour;

import java.util.List;

public interface HourlyView extends ActivityView {
    void showError();

    void showHourly(List<DataHour> hours);

    void showCurrent(Address address, int timeZoneOffset, String icon);
}
