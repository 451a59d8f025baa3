/*
 * Draws TimedValue readings as a smoothed, filled white line chart inside TimelineForecastView.
 * updateDayLabels converts the base class's data into entries at index positions, records each
 * timestamp in the timeline label list, computes a padded y range and installs the line data.
 * setUpChart styles the chart, turns touch off and applies the stored minValue and maxValue to
 * both y axes. Those two fields are shared between the methods, so setUpChart reads whatever they
 * hold when it runs: 0 for both if updateDayLabels has not run yet.
 */
package com.studio.weather.ui.dialogs.forecast_info;

import com.studio.weather.R;
import charts.ForecastLineDataSet;
import charts.ForecastXAxisRenderer;

import formatters.AxisLabelFormatter;

import common.ErrorLogger;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class LineForecastChart extends TimelineForecastView {
    /**
     * Held as a long but cast to int when used. The constructor's 0xffffffff is an int literal
     * equal to -1, so it is stored as -1L; casting back gives -1, which is opaque white in ARGB. A
     * long such as 0x80FFFFFFL keeps its low 32 bits through the cast.
     */
    private long fillChartAreaHexColor;
    private LineChart chart;

    /**
     * Handed to the value formatter, which looks each label up by entry.getY().
     */
    private final HashMap<Float, Float> labelOverrides;
    /**
     * Bounds for both y axes: updateDayLabels sets them and setUpChart reads them.
     */
    private float minValue;
    private float maxValue;

    public LineForecastChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");

        LineChart view = new LineChart(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(196)));
        this.chart = view;
        this.fillChartAreaHexColor = 0xffffffff;

        addView(this.chart);

        int px12 = ConvertUtils.dp2px(12);
        // Adds 12 dp of left and right padding to the view returned by getRootView.
        getRootView().setPadding(px12, 0, px12, 0);

        this.labelOverrides = new HashMap<Float, Float>();
    }

    public final long getFillChartAreaHexColor() {
        return fillChartAreaHexColor;
    }

    /**
     * Takes effect only on the next updateDayLabels, because createLineDataSet reads the color
     * when it builds the data set.
     */
    public final void setFillChartAreaHexColor(long color) {
        this.fillChartAreaHexColor = color;
    }

    private final ILineDataSet createLineDataSet(final ArrayList<Entry> entries) {
        ForecastLineDataSet dataSet = new ForecastLineDataSet(entries, null, 2, null);
        dataSet.setDrawValues(false);
        // Fills the area under the line with the fill color; HORIZONTAL_BEZIER smooths the line
        // between points.
        dataSet.setDrawFilled(true);
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setCircleColor(Color.WHITE);
        // The int cast keeps the low 32 bits of the long as the ARGB color.
        dataSet.setFillColor((int) this.fillChartAreaHexColor);
        dataSet.setLineWidth(2f);
        dataSet.setColor(Color.WHITE);
        return dataSet;
    }

    @Override
    protected void updateDayLabels() {
        final ArrayList<Entry> entries = new ArrayList<Entry>();
        // A copy of the plotted values, used only to find the y range below.
        ArrayList<Float> values = new ArrayList<Float>();
        List<TimedValue> mData = getMData();
        boolean hasNegativeValues = false;
        if (mData != null) {
            int index = 0;
            for (Object item : mData) {
                int nextIndex = index + 1;
                if (index < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                }

                TimedValue dayInfo = (TimedValue) item;

                values.add(Float.valueOf(dayInfo.getValue().floatValue()));

                float floatValue = dayInfo.getValue().floatValue();

                // Once a negative value is seen, the flag stays true for the rest of the loop.
                if (hasNegativeValues == false) {
                    hasNegativeValues = (floatValue < 0.0f);
                }

                // x is the list index, so entries are one unit apart: values 3, 12 and 7 become
                // (0, 3), (1, 12) and (2, 7).
                entries.add(new Entry(index, floatValue));
                getTimelineLabelItems().add(Long.valueOf(dayInfo.getTimestamp()));
                index = nextIndex;
            }
        }

        // Leave headroom above the highest value; go below zero only for negative data
        try {
            // For example, values 3, 12 and 7 give maxValue 22 and minValue 0, while values -5 and
            // 4 give maxValue 14 and minValue -15. With no values, Collections.max throws
            // NoSuchElementException, which is logged, and both fields keep their previous values.
            maxValue = Collections.max(values).floatValue() + 10;
            minValue = hasNegativeValues ? Collections.min(values).floatValue() - 10 : 0f;
        } catch (Exception th) {
            ErrorLogger.logException(th);
        }

        ArrayList<ILineDataSet> dataSet = new ArrayList<ILineDataSet>();
        dataSet.add(createLineDataSet(entries));
        LineData lineData = new LineData(dataSet);
        lineData.setDrawValues(true);
        lineData.setValueTextSize(10f);

        ForecastInfoType mType = getMType();
        String formatUnit = mType == null ? null : mType.getUnit();
        if (formatUnit == null) formatUnit = "";
        // The formatter keeps this same map instance, so lookups see its contents at draw time; an
        // empty unit yields bare numbers.
        lineData.setValueFormatter(new ForecastValueFormatter(formatUnit, this.labelOverrides));
        lineData.setValueTextColor(Color.parseColor("#EFEFEF"));


        // With no readings the chart is cleared so that it shows the no-data text, and the axis
        // styling below is skipped.
        if (entries.size() == 0) {
            this.chart.setData(null);
            this.chart.invalidate();
            return;
        }

        LineChart chart = this.chart;
        chart.getAxisLeft().setZeroLineWidth(0.9f);
        chart.getAxisLeft().setAxisLineColor(ContextCompat.getColor(chart.getContext(), R.color.chart_axis));
        // Left-axis labels are hidden here, while the value labels drawn on the points, switched
        // on above, still show the numbers.
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisLeft().setDrawZeroLine(false);
        chart.getAxisLeft().setAxisLineColor(ContextCompat.getColor(chart.getContext(), R.color.chart_axis));
        chart.getAxisLeft().setAxisLineWidth(1.1f);

        // The second argument forces exactly one label per entry, spread evenly across the axis.
        chart.getXAxis().setLabelCount(entries.size(), true);
        chart.getXAxis().setValueFormatter(getMDayFormatter());
        // Here the x axis line is white, whereas setUpChart gives it the axis color; whichever
        // call runs last decides.
        chart.getXAxis().setAxisLineColor(Color.WHITE);
        chart.getXAxis().setTextSize(10f);
        chart.getXAxis().setAxisLineWidth(1.1f);
        chart.setExtraTopOffset(20f);
        chart.setExtraBottomOffset(20f);

        ViewPortHandler viewPortHandler = this.chart.getViewPortHandler();
        XAxis xAxis = this.chart.getXAxis();
        Transformer leftAxisTransformer = this.chart.getTransformer(YAxis.AxisDependency.LEFT);
        // A new renderer is built on every update from the current viewport, x axis and left-axis
        // transformer.
        chart.setXAxisRenderer(new ForecastXAxisRenderer(viewPortHandler, xAxis, leftAxisTransformer));
        this.chart.setData(lineData);
        this.chart.invalidate();
    }

    @Override
    protected void setUpChart() {
        LineChart chart = this.chart;

        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.setPinchZoom(false);
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setDrawBorders(false);
        chart.getLegend().setEnabled(false);
        chart.setNoDataTextColor(ContextCompat.getColor(chart.getContext(), R.color.chart_no_data_text));

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Dashed grid lines on both axes are drawn only when supportsTap() returns true.
        xAxis.setDrawGridLines(supportsTap());
        xAxis.setAxisLineColor(ContextCompat.getColor(chart.getContext(), R.color.chart_axis));
        xAxis.setGridColor(ContextCompat.getColor(chart.getContext(), R.color.chart_axis));
        xAxis.enableGridDashedLine(5f, 5f, 0f);

        Context context = chart.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        AxisLabelFormatter weatherDataValueFormatter = new AxisLabelFormatter(context, null, 2, null);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(supportsTap());
        leftAxis.setGridColor(ContextCompat.getColor(chart.getContext(), R.color.chart_axis));
        leftAxis.enableGridDashedLine(5f, 5f, 0f);
        leftAxis.setValueFormatter(weatherDataValueFormatter);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisLineColor(ContextCompat.getColor(chart.getContext(), R.color.chart_axis));
        // Uses the fields as they stand at this moment: 0 and 0 before any updateDayLabels,
        // otherwise the range from the most recent run.
        leftAxis.setAxisMinimum(minValue);
        leftAxis.setAxisMaximum(maxValue);
        leftAxis.setTextColor(Color.WHITE);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setValueFormatter(weatherDataValueFormatter);
        // The right axis is hidden, although it gets the same formatter and range as the left
        // axis.
        rightAxis.setEnabled(false);
        rightAxis.setAxisMinimum(minValue);
        rightAxis.setAxisMaximum(maxValue);

        Looper mainLooper = Looper.getMainLooper();
        // Posted to the main looper, so the text is set on the main thread after the current
        // message, and then the chart redraws.
        new Handler(mainLooper).post(() -> {
            this.chart.setNoDataText(this.getContext().getString(R.string.chart_no_data));
            this.chart.invalidate();
        });
    }

    public LineForecastChart(Context context, AttributeSet attrs, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // When bit 2 of mask is set, attrs is replaced by null; marker is not read.
        this(context, (mask & 2) != 0 ? null : attrs);
    }
}
