/*
 * Base view for the forecast charts: it stores the values, time offset and metric type that a
 * subclass draws, and exposes them to subclasses through protected getM and setM accessors.
 */
package com.studio.weather.ui.dialogs.forecast_info;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.LinearLayoutCompat;

import java.util.List;
import java.util.TimeZone;

public class ForecastInfoView extends LinearLayoutCompat {
    private List<? extends TimedValue> data;
    /**
     * Raw offset of the device zone in milliseconds until setData replaces it.
     */
    private int timeOffset = TimeZone.getDefault().getRawOffset();
    private ForecastInfoType type;

    /**
     * True for every chart view, since the method is final.
     */
    public final boolean supportsTap() {
        return true;
    }

    public ForecastInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Unchecked cast of the stored list, which is the caller's own list and not a copy.
     */
    protected final List<TimedValue> getMData() {
        return (List<TimedValue>) this.data;
    }

    protected final int getMTimeOffset() {
        return this.timeOffset;
    }

    protected final ForecastInfoType getMType() {
        return this.type;
    }

    protected final void setMData(List<? extends TimedValue> list) {
        this.data = list;
    }

    protected final void setMTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    protected final void setMType(ForecastInfoType forecastInfoType) {
        this.type = forecastInfoType;
    }

    /**
     * Only stores the three values; TimelineForecastView overrides this to also build labels and
     * set up the chart.
     */
    public void setData(List<? extends TimedValue> list, int timeZoneOffset, ForecastInfoType type) {
        this.data = list;
        this.timeOffset = timeZoneOffset;
        this.type = type;
    }
}
