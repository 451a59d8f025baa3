package details;

import java.util.List;

import app.ui.ActivityView;
import app.weather.details.WeatherChartInfoListener;

import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.weather.airquality.models.aqi.AqiAllData;

import weather.warning.WeatherWarningMessage;

/**
 * The weather page as its presenter (WeatherDetailsPresenter) sees it: data to show, refresh
 * state, and the settings that changed.
 */
public interface DetailsViewListener extends ActivityView, WeatherChartInfoListener {

    void setAddress(Address address);

    void setWeatherEntity(WeatherEntity weatherEntity);

    void updateAqi(AqiAllData aqiData);

    void showWarnings(List<WeatherWarningMessage> warnings);

    void scheduleRefresh(long millis);

    void cancelScheduledRefresh();

    void showRefreshing();

    void stopRefreshing();

    void finishRefresh();

    void refreshTemperatures();

    void refreshWind();

    void onWindChanged();

    void onDetailsChanged();

    void onPressureChanged();

    void onPrecipitationChanged();

    void onTimeChanged();

    void onUpdatedTimeChanged();

    void updateDarkBackground();

    void onDailyChanged();

    void onSubViewsChanged();

    void onSettingsChanged();

    void onCurrentLocationRequested();
}
