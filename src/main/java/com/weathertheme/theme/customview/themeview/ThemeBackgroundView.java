package com.weathertheme.theme.customview.themeview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.eventbus.NumberParser;

/**
 * Full-screen weather background drawn from the current background theme, with a blur layer the
 * page shows while its content is scrolled over the picture.
 */
public class ThemeBackgroundView extends FrameLayout {
    private static final long FADE_MILLIS = 300L;

    private final ImageView imageView;
    private final View blurView;
    private boolean animationEnabled = true;
    private int backgroundRes;

    public ThemeBackgroundView(Context context) {
        this(context, null);
    }

    public ThemeBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        blurView = new View(context);
        blurView.setBackgroundColor(Color.argb(120, 0, 0, 0));
        blurView.setVisibility(GONE);
        addView(blurView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVisibleBlurView(boolean visible) {
        blurView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** With animation on, a new picture fades in; off, it is swapped at once. */
    public void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
        if (!enabled) {
            imageView.animate().cancel();
            imageView.setAlpha(1f);
        }
    }

    /** Shows the current background theme's picture for a forecast icon name at an hour (0-23). */
    public void setWeather(String icon, int hour) {
        int res = NumberParser.parse(icon, hour, false);
        if (res == backgroundRes) {
            return;
        }
        backgroundRes = res;
        imageView.setImageResource(res);
        if (animationEnabled) {
            imageView.setAlpha(0f);
            imageView.animate().alpha(1f).setDuration(FADE_MILLIS).start();
        }
    }
}
