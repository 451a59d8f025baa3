package com.studio.weather.appwidgets;

import app.widget.NormalWidget4x;

import android.content.Context;

import com.studio.weather.R;

/**
 * The solid 4x1 widget. The first true size check picks the layout, as in the transparent one.
 */
public class WidgetProvider_4x1 extends NormalWidget4x {
    @Override
    public int getLayoutRes(Context context) {
        if (isLargeHeight(context)) {
            return R.layout.widget_solid_4x1_large_height;
        }
        if (isMediumHeight(context)) {
            return R.layout.widget_solid_4x1_medium_height;
        }
        if (isLargeEnough(context)) {
            return R.layout.widget_solid_4x1_large_enough;
        }
        return R.layout.widget_solid_4x1;
    }

    @Override
    public int getRowCount() {
        return 1;
    }
}
