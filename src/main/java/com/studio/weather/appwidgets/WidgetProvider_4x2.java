package com.studio.weather.appwidgets;

import app.widget.NormalWidget4x;

import android.content.Context;

import com.studio.weather.R;

/**
 * The solid 4x2 widget. The first true size check picks the layout, as in the transparent one.
 */
public class WidgetProvider_4x2 extends NormalWidget4x {
    @Override
    public int getLayoutRes(Context context) {
        if (isLargeHeight(context)) {
            return R.layout.widget_solid_4x2_large_height;
        }
        if (isMediumHeight(context)) {
            return R.layout.widget_solid_4x2_medium_height;
        }
        if (isLargeEnough(context)) {
            return R.layout.widget_solid_4x2_large_enough;
        }
        return R.layout.widget_solid_4x2;
    }

    @Override
    public int getRowCount() {
        return 2;
    }
}
