/*
 * Chart styles a forecast metric can be drawn in, consumed by ChartViewFactory.
 */
package com.studio.weather.ui.dialogs.forecast_info;

public enum ChartType {
    LINEAR,
    LINE_CHART,
    BAR_CHART
}
