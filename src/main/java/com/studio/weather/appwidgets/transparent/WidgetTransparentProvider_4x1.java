package com.studio.weather.appwidgets.transparent;

import app.widget.TransparentWidget4x;

import android.content.Context;

/**
 * The first true check wins, so this order decides the layout whenever several size checks hold.
 */
public class WidgetTransparentProvider_4x1 extends TransparentWidget4x {
    @Override
    public int getLayoutRes(Context context) {
        if (isLargeHeight(context)) {
            return 2131493197;
        }
        if (isMediumHeight(context)) {
            return 2131493196;
        }
        if (isLargeEnough(context)) {
            return 2131493195;
        }
        return 2131493194;
    }

    @Override
    public int getRowCount() {
        return 1;
    }
}
