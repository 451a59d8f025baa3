package com.studio.weather.appwidgets;

import app.widget.WeatherWidgetBase;
import app.widget.WidgetUpdater;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.studio.weather.R;

/**
 * The solid 5x3 widget. The first true size check picks the layout, as in the transparent one.
 */
public class WidgetProvider_5x3 extends WeatherWidgetBase {
    public WidgetProvider_5x3() {
        widgetSize = 3;
    }

    @Override
    public int getLayoutRes(Context context) {
        if (isLargeHeight(context)) {
            return R.layout.widget_solid_5x3_large_height;
        }
        if (isMediumHeight(context)) {
            return R.layout.widget_solid_5x3_medium_height;
        }
        if (isLargeEnough(context)) {
            return R.layout.widget_solid_5x3_large_enough;
        }
        return R.layout.widget_solid_5x3;
    }

    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public void renderWidget(Context context, AppWidgetManager widgetManager, int appWidgetId) {
        super.renderWidget(context, widgetManager, appWidgetId);
        // The hourly and daily lists are bound on the views the base render built, then pushed.
        if (views != null) {
            bindRemoteAdapters(context, views, appWidgetId);
            WidgetUpdater.notifyListDataChanged(context, appWidgetId);
            widgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
