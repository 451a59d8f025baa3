package com.weathertheme.theme.customview.themeview;

import android.content.Context;
import android.util.AttributeSet;

import app.eventbus.BusListener;
import app.eventbus.EventBus;
import app.eventbus.NumberParser;

import com.weathertheme.theme.customview.AnimateImageView;

/**
 * Weather icon drawn from the current icon pack: set the hour, then the forecast icon name. While
 * on screen it follows icon-pack changes posted on the theme bus.
 */
public class ThemeIconImageView extends AnimateImageView implements BusListener {
    private int hour = 12;
    private String weatherStatus;

    public ThemeIconImageView(Context context) {
        super(context);
    }

    public ThemeIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeIconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Hour of day (0-23) the next icon is for; it decides day or night for names without one. */
    public ThemeIconImageView setHour(int hour) {
        this.hour = hour;
        return this;
    }

    public ThemeIconImageView withHour(int hour) {
        return setHour(hour);
    }

    public ThemeIconImageView withIconStyle(int hour) {
        return setHour(hour);
    }

    /** Shows the current icon pack's icon for a forecast icon name (e.g. "rain", "clear-night"). */
    public void setWeatherStatus(String icon) {
        this.weatherStatus = icon;
        showIcon();
    }

    private void showIcon() {
        setImageResource(NumberParser.parseOrDefault(weatherStatus, hour));
    }

    @Override
    public void onEvent() {
        if (weatherStatus != null) {
            showIcon();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.instance.registerSlotListener(this);
        // The pack may have changed while this view was off screen.
        onEvent();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.instance.unregisterSlotListener(this);
        super.onDetachedFromWindow();
    }
}
