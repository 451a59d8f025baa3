package app.weather.details;

import com.studio.weather.ui.dialogs.forecast_info.ForecastInfoType;

/**
 * Asked by the cards to show the forecast chart of one or more values. The cards call it under
 * the names below; all of them open the same chart dialog.
 */
public interface WeatherChartInfoListener {

    void showForecastDialog(ForecastInfoType... types);

    default void showForecastInfo(ForecastInfoType type) {
        showForecastDialog(type);
    }

    default void showChartInfo(ForecastInfoType... types) {
        showForecastDialog(types);
    }

    default void onInfoClick(ForecastInfoType type) {
        showForecastDialog(type);
    }
}
