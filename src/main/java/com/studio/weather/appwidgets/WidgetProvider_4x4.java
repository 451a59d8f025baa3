package com.studio.weather.appwidgets;

import app.widget.NormalWidget4x;
import app.widget.WidgetUpdater;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.studio.weather.R;

/**
 * The solid 4x4 widget. The first true size check picks the layout, as in the transparent one.
 */
public class WidgetProvider_4x4 extends NormalWidget4x {
    @Override
    public int getLayoutRes(Context context) {
        if (isLargeHeight(context)) {
            return R.layout.widget_solid_4x4_large_height;
        }
        if (isMediumHeight(context)) {
            return R.layout.widget_solid_4x4_medium_height;
        }
        if (isLargeEnough(context)) {
            return R.layout.widget_solid_4x4_large_enough;
        }
        return R.layout.widget_solid_4x4;
    }

    @Override
    public int getRowCount() {
        return 4;
    }

    @Override
    public void renderWidget(Context context, AppWidgetManager widgetManager, int appWidgetId) {
        super.renderWidget(context, widgetManager, appWidgetId);
        // The hourly and daily lists are bound on the views the base render built, then pushed.
        if (remoteViews != null) {
            bindRemoteAdapters(context, remoteViews, appWidgetId);
            WidgetUpdater.notifyListDataChanged(context, appWidgetId);
            widgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
