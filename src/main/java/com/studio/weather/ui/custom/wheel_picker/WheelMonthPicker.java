package com.studio.weather.ui.custom.wheel_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

/** A wheel of the twelve month names; the value is the Calendar.MONTH number (0 = January). */
public class WheelMonthPicker extends NumberPicker {

    public WheelMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinValue(Calendar.JANUARY);
        setMaxValue(Calendar.DECEMBER);
        String[] months = new String[12];
        System.arraycopy(new DateFormatSymbols().getMonths(), 0, months, 0, 12);
        setDisplayedValues(months);
    }

    /** Turns the wheel to the month of the date (in the device's zone). */
    public void setDefaultDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        setValue(calendar.get(Calendar.MONTH));
    }

    public int getCurrentMonth() {
        return getValue();
    }
}
