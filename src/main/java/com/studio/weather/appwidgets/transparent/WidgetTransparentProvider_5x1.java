package com.studio.weather.appwidgets.transparent;

import app.widget.TransparentWidget5x;

import android.content.Context;

/**
 * The first true check wins, so this order decides the layout whenever several size checks hold.
 */
public class WidgetTransparentProvider_5x1 extends TransparentWidget5x {
    @Override
    public int getLayoutRes(Context context) {
        if (isLargeHeight(context)) {
            return 2131493213;
        }
        if (isMediumHeight(context)) {
            return 2131493212;
        }
        if (isLargeEnough(context)) {
            return 2131493211;
        }
        return 2131493210;
    }

    @Override
    public int getRowCount() {
        return 1;
    }
}
