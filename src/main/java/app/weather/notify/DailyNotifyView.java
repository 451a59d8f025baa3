/*
 * Contract filled by refreshView: start time from morning, end time from afternoon, plus two
 * toggles.
 */
package app.weather.notify;

import app.ui.ActivityView;

public interface DailyNotifyView extends ActivityView {

    void setStartTime(int hours, int minutes);

    void setEndTime(int hours, int minutes);

    void setWeatherChangeEnabled(boolean enabled);

    void setNotificationEnabled(boolean enabled);
}
