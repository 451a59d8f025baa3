package app.chart;

import app.weather.util.DateUtils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;

/**
 * Labels the x axis of the forecast charts: the value is the index of a day in the timestamps
 * (epoch milliseconds), shown as its short day name above its date in the location's offset.
 * The list is shared with the chart view, which fills it after this formatter is built.
 */
public class DayFormatter extends ValueFormatter {
    private final ArrayList<Long> timestamps;
    private final int timeZoneOffset;

    public DayFormatter(ArrayList<Long> timestamps, int timeZoneOffset) {
        this.timestamps = timestamps;
        this.timeZoneOffset = timeZoneOffset;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        int index = Math.round(value);
        if (index < 0 || index >= timestamps.size()) {
            return "";
        }
        long time = timestamps.get(index);
        return DateUtils.format(time, timeZoneOffset, "EEE") + "\n" + DateUtils.format(time, timeZoneOffset, "dd/MM");
    }
}
