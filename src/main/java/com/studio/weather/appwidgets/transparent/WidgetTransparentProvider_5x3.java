/*
 * Gives the 5-column transparent widget base a three-row layout choice, and extends rendering so
 * that after the base render it binds the remote list adapters, notifies that list data changed
 * and sends the views to the widget manager.
 */
package com.studio.weather.appwidgets.transparent;

import com.studio.weather.R;
import app.widget.TransparentWidget5x;
import app.widget.WidgetUpdater;

import android.appwidget.AppWidgetManager;
import android.content.Context;

public class WidgetTransparentProvider_5x3 extends TransparentWidget5x {
    @Override
    public int getLayoutRes(Context context) {
        // Order matters because a size may pass several checks; the tallest matching layout is
        // taken and small is the fallback.
        if (isLargeHeight(context)) {
            return R.layout.widget_transparent_5x3_large_height;
        }
        if (isMediumHeight(context)) {
            return R.layout.widget_transparent_5x3_medium_height;
        }
        if (isLargeEnough(context)) {
            return R.layout.widget_transparent_5x3_large_enough;
        }
        return R.layout.widget_transparent_5x3_small;
    }

    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public void renderWidget(Context context, AppWidgetManager widgetManager, int appWidgetId) {
        super.renderWidget(context, widgetManager, appWidgetId);
        // Nothing is bound or pushed when the inherited remoteViews is still null after the base
        // render.
        if (remoteViews != null) {
            bindRemoteAdapters(context, remoteViews, appWidgetId);
            WidgetUpdater.notifyListDataChanged(context, appWidgetId);
            // Sent last so the pushed views include the adapters bound just above.
            widgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
