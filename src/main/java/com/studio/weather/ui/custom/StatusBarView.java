package com.studio.weather.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.studio.weather.R;

import app.preferences.AppPreferences;

/**
 * A strip as tall as the system status bar at the top of the main screen, in the dark background
 * colour while the dark background setting is on and clear otherwise.
 */
public class StatusBarView extends View {

    public StatusBarView(Context context) {
        this(context, null);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            update();
        }
    }

    /** Re-reads the dark background setting. */
    public void update() {
        if (AppPreferences.isDarkBackgroundEnabled(getContext())) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorDarkBackground));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = getResources().getDimensionPixelSize(resId);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
