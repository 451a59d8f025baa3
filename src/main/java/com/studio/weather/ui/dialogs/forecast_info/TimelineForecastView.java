/*
 * Base for chart views laid out along a time axis. It owns a list of label timestamps and a
 * DayFormatter built over that list, and leaves filling the labels and building the chart to
 * subclasses.
 */
package com.studio.weather.ui.dialogs.forecast_info;

import android.content.Context;
import android.util.AttributeSet;

import app.chart.DayFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class TimelineForecastView extends ForecastInfoView {
    public TimelineForecastView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private ArrayList<Long> timelineLabelItems = new ArrayList<>();
    private DayFormatter dayFormatter;

    /**
     * Order matters: the labels are cleared, a fresh DayFormatter is made over the same list and
     * the new offset, and the parent stores the data. Only then do updateDayLabels and setUpChart
     * run, so both see the new data.
     */
    @Override
    public void setData(List<? extends TimedValue> list, int timeZoneOffset, ForecastInfoType type) {
        this.timelineLabelItems.clear();
        this.dayFormatter = new DayFormatter(this.timelineLabelItems, timeZoneOffset);
        super.setData(list, timeZoneOffset, type);
        updateDayLabels();
        setUpChart();
    }

    protected final DayFormatter getMDayFormatter() {
        return this.dayFormatter;
    }

    protected final ArrayList<Long> getTimelineLabelItems() {
        return this.timelineLabelItems;
    }

    protected abstract void updateDayLabels();

    protected abstract void setUpChart();

    protected final void setMDayFormatter(DayFormatter dayFormatter) {
        this.dayFormatter = dayFormatter;
    }

    protected final void setTimelineLabelItems(ArrayList<Long> arrayList) {
        this.timelineLabelItems = arrayList;
    }
}
