package com.studio.weather.appwidgets.transparent;

import app.widget.TransparentWidget5x;

import android.content.Context;

/**
 * The first true check wins, so this order decides the layout whenever several size checks hold.
 */
public class WidgetTransparentProvider_5x2 extends TransparentWidget5x {
    @Override
    public int getLayoutRes(Context context) {
        if (isLargeHeight(context)) {
            return 2131493217;
        }
        if (isMediumHeight(context)) {
            return 2131493216;
        }
        if (isLargeEnough(context)) {
            return 2131493215;
        }
        return 2131493214;
    }

    @Override
    public int getRowCount() {
        return 2;
    }
}
