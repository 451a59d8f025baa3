package com.studio.weather.appwidgets.transparent;

import app.widget.TransparentWidget5x;
import app.widget.WidgetUpdater;

import android.appwidget.AppWidgetManager;
import android.content.Context;

/**
 * The first true size check picks the layout, so the order of checks sets precedence.
 */
public class WidgetTransparentProvider_5x3 extends TransparentWidget5x {
    @Override
    public int getLayoutRes(Context context) {
        if (isLargeHeight(context)) {
            return 2131493221;
        }
        if (isMediumHeight(context)) {
            return 2131493220;
        }
        if (isLargeEnough(context)) {
            return 2131493219;
        }
        return 2131493218;
    }

    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public void renderWidget(Context context, AppWidgetManager widgetManager, int appWidgetId) {
        super.renderWidget(context, widgetManager, appWidgetId);
        // When the base render leaves remoteViews null, nothing is bound or pushed. Adapters are
        // bound before updateAppWidget sends these views.
        if (remoteViews != null) {
            bindRemoteAdapters(context, remoteViews, appWidgetId);
            WidgetUpdater.notifyListDataChanged(context, appWidgetId);
            widgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
