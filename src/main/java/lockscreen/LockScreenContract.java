package lockscreen;

import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;

/**
 * The weather lock screen as LockScreenPresenter sees it.
 */
public interface LockScreenContract {
    void setAddress(Address address);

    /** The address's weather, newly loaded or refreshed; null when there is none. */
    void setWeatherData(WeatherEntity weatherEntity);

    void stopRefreshing();

    void close();
}
