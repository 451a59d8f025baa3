package com.studio.weather.ui.custom.wheel_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/** A wheel of years from 1971 to 100 years after the current one, the moon calendar's range. */
public class WheelYearPicker extends NumberPicker {

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinValue(1971);
        setMaxValue(Calendar.getInstance().get(Calendar.YEAR) + 100);
        setWrapSelectorWheel(false);
    }

    /** Turns the wheel to the year of the date (in the device's zone). */
    public void setDefaultDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        setValue(calendar.get(Calendar.YEAR));
    }

    public int getCurrentYear() {
        return getValue();
    }
}
