package com.studio.weather.ui.dialogs.forecast_info;

/**
 * The daily values the forecast dialog can show. Each type has the chart style it is drawn with,
 * the unit appended to its title and labels (empty where the unit follows the user's settings), and
 * the ARGB colour filling the area under a line chart.
 */
public enum ForecastInfoType {
    RAIN_PROBABILITY(ChartType.BAR_CHART, "%", 0xFF4FC3F7L),
    PRECIPITATION(ChartType.BAR_CHART, "", 0xFF29B6F6L),
    HUMIDITY(ChartType.LINE_CHART, "%", 0xFF4DD0E1L),
    VISIBILITY(ChartType.LINE_CHART, "", 0xFFAED581L),
    DEW_POINT(ChartType.LINE_CHART, "°", 0xFF81C784L),
    PRESSURE(ChartType.LINE_CHART, "", 0xFF9575CDL),
    CLOUD_COVER(ChartType.BAR_CHART, "%", 0xFF90A4AEL),
    WIND_SPEED(ChartType.LINE_CHART, "", 0xFF4DB6ACL),
    WIND_DIRECTION(ChartType.LINEAR, "", 0xFF4DB6ACL),
    OZONE(ChartType.LINE_CHART, "", 0xFFFFB74DL),
    UV_INDEX(ChartType.LINEAR, "", 0xFFFFD54FL),
    WIND_CHILL(ChartType.LINE_CHART, "°", 0xFFE57373L);

    private final ChartType chartType;
    private final String unit;
    private final long fillChartAreaHexColor;

    ForecastInfoType(ChartType chartType, String unit, long fillChartAreaHexColor) {
        this.chartType = chartType;
        this.unit = unit;
        this.fillChartAreaHexColor = fillChartAreaHexColor;
    }

    public final ChartType getChartType() {
        return chartType;
    }

    public final String getUnit() {
        return unit;
    }

    public final long getFillChartAreaHexColor() {
        return fillChartAreaHexColor;
    }
}
