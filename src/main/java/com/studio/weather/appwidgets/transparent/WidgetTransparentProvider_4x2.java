package com.studio.weather.appwidgets.transparent;

import app.widget.TransparentWidget4x;

import android.content.Context;

/**
 * The first true check wins, so this order decides the layout whenever several size checks hold.
 */
public class WidgetTransparentProvider_4x2 extends TransparentWidget4x {
    @Override
    public int getLayoutRes(Context context) {
        if (isLargeHeight(context)) {
            return 2131493201;
        }
        if (isMediumHeight(context)) {
            return 2131493200;
        }
        if (isLargeEnough(context)) {
            return 2131493199;
        }
        return 2131493198;
    }

    @Override
    public int getRowCount() {
        return 2;
    }
}
