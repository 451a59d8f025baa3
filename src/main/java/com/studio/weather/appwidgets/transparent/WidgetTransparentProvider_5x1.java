/*
 * Supplies the 5-column transparent widget base with a one-row layout choice; rendering and all
 * other behaviour are inherited unchanged.
 */
package com.studio.weather.appwidgets.transparent;

import com.studio.weather.R;
import app.widget.TransparentWidget5x;

import android.content.Context;

public class WidgetTransparentProvider_5x1 extends TransparentWidget5x {
    @Override
    public int getLayoutRes(Context context) {
        // The first passing size check wins, tallest first; when none pass, the small layout is
        // returned.
        if (isLargeHeight(context)) {
            return R.layout.widget_transparent_5x1_large_height;
        }
        if (isMediumHeight(context)) {
            return R.layout.widget_transparent_5x1_medium_height;
        }
        if (isLargeEnough(context)) {
            return R.layout.widget_transparent_5x1_large_enough;
        }
        return R.layout.widget_transparent_5x1_small;
    }

    @Override
    public int getRowCount() {
        return 1;
    }
}
