/*
 * Single shared factory that builds the chart view matching a ChartType.
 */
package com.studio.weather.ui.dialogs.forecast_info;

import android.content.Context;

public final class ChartViewFactory {
    public static final ChartViewFactory INSTANCE = new ChartViewFactory();

    private ChartViewFactory() {
    }

    /**
     * LINE_CHART and BAR_CHART get their own chart classes; LINEAR and any other value fall back
     * to ForecastListView. A null chartType throws when the switch runs.
     */
    public final ForecastInfoView createChart(Context context, ChartType chartType) {
        switch (chartType) {
            case LINE_CHART:
                return new LineForecastChart(context, null, 2, null);
            case BAR_CHART:
                return new BarForecastChart(context, null, 2, null);
            case LINEAR:
            default:
                return new ForecastListView(context, null, 2, null);
        }
    }
}
