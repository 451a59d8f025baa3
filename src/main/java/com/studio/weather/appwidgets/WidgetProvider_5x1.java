package com.studio.weather.appwidgets;

import app.widget.WeatherWidgetBase;

import android.content.Context;

import com.studio.weather.R;

/**
 * The solid 5x1 widget. The first true size check picks the layout, as in the transparent one.
 */
public class WidgetProvider_5x1 extends WeatherWidgetBase {
    public WidgetProvider_5x1() {
        widgetSize = 1;
    }

    @Override
    public int getLayoutRes(Context context) {
        if (isLargeHeight(context)) {
            return R.layout.widget_solid_5x1_large_height;
        }
        if (isMediumHeight(context)) {
            return R.layout.widget_solid_5x1_medium_height;
        }
        if (isLargeEnough(context)) {
            return R.layout.widget_solid_5x1_large_enough;
        }
        return R.layout.widget_solid_5x1;
    }

    @Override
    public int getRowCount() {
        return 1;
    }
}
