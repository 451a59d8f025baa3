/*
 * Renders a list of TimedValue readings as a white bar chart inside the TimelineForecastView base
 * class, with one bar per reading. The constructor creates the BarChart and adds it as a child
 * view. setUpChart applies fixed styling, turns touch off and sets the empty-data text.
 * updateDayLabels turns the base class's data into bar entries, pushes each timestamp into the
 * timeline label list and installs the data with unit-suffixed value labels. Both overridden
 * methods work on the same chart field, so the styling from one and the data from the other
 * combine on a single view.
 */
package com.studio.weather.ui.dialogs.forecast_info;

import com.studio.weather.R;
import charts.ForecastBarDataSet;
import charts.ForecastXAxisRenderer;

import formatters.AxisLabelFormatter;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public final class BarForecastChart extends TimelineForecastView {
    /**
     * Created once in the constructor and kept; each data update replaces the chart's data rather
     * than building a new chart.
     */
    private BarChart chart;

    public BarForecastChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");

        BarChart view = new BarChart(context);
        // Fills the parent's width and has a fixed height of 196 dp, converted to pixels.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(196)));
        this.chart = view;
        addView(this.chart);

        // Adds 4 dp of left padding to the view returned by getRootView; the other sides stay at
        // 0.
        int px4 = ConvertUtils.dp2px(4);
        View rootView = getRootView();
        rootView.setPadding(px4, 0, 0, 0);
    }

    /**
     * Builds the single bar data set. Value drawing is switched off here, but
     * BarData.setDrawValues in updateDayLabels applies to every set, so value labels end up drawn.
     */
    private final IBarDataSet createBarDataSet(final ArrayList<BarEntry> entries) {
        ForecastBarDataSet barDataSet = new ForecastBarDataSet(entries, null, 2, null);
        barDataSet.setDrawValues(false);
        barDataSet.setColor(Color.WHITE);
        return barDataSet;
    }

    @Override
    protected void updateDayLabels() {
        // x positions are list indices, so readings are one unit apart and keep their list order;
        // for example, values 2.5, 0 and 4 become entries (0, 2.5), (1, 0) and (2, 4).
        final ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        List<TimedValue> mData = getMData();
        if (mData != null) {
            int index = 0;
            for (Object item : mData) {
                int nextIndex = index + 1;
                // True only once the int index has wrapped past Integer.MAX_VALUE; it then throws
                // instead of adding negative x positions.
                if (index < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                }
                TimedValue timedValue = (TimedValue) item;
                float val = timedValue.getValue().floatValue();
                entries.add(new BarEntry(index, val));
                // Each timestamp is appended in the same order as the entries, so label i pairs
                // with bar i.
                getTimelineLabelItems().add(Long.valueOf(timedValue.getTimestamp()));
                index = nextIndex;
            }
        }

        ArrayList<IBarDataSet> dataSet = new ArrayList<IBarDataSet>();
        dataSet.add(createBarDataSet(entries));
        BarData barData = new BarData(dataSet);
        // Applies to every data set in barData, which overrides the false set in createBarDataSet.
        barData.setDrawValues(true);

        ForecastInfoType mType = getMType();
        // A missing type or unit falls back to an empty suffix, so the formatter prints bare
        // numbers with no trailing space.
        String formatUnit = mType == null ? null : mType.getUnit();
        if (formatUnit == null) {
            formatUnit = "";
        }
        barData.setValueFormatter(new ForecastValueFormatter(formatUnit, null, 2, null));
        barData.setValueTextSize(10f);
        // The width is in x units; with entries one unit apart, each bar fills a fifth of its
        // slot.
        barData.setBarWidth(0.2f);
        barData.setValueTextColor(Color.WHITE);

        // With no readings the chart is cleared so that it draws its no-data text, and all the
        // axis styling below is skipped.
        if (entries.size() == 0) {
            this.chart.setData(null);
            this.chart.invalidate();
            return;
        }

        BarChart barChart = this.chart;
        barChart.getAxisLeft().setDrawLabels(true);
        barChart.getAxisLeft().setDrawZeroLine(false);
        barChart.getAxisLeft().setZeroLineColor(ContextCompat.getColor(barChart.getContext(), R.color.chart_axis));
        barChart.getAxisLeft().setZeroLineWidth(0.9f);
        barChart.getAxisLeft().setAxisLineColor(ContextCompat.getColor(barChart.getContext(), R.color.chart_axis));
        barChart.getAxisLeft().setAxisLineWidth(0.9f);

        // Sets one x label per bar, formatted by the day formatter that the base class supplies.
        barChart.getXAxis().setLabelCount(entries.size());
        barChart.getXAxis().setValueFormatter(getMDayFormatter());
        barChart.getXAxis().setAxisLineColor(ContextCompat.getColor(barChart.getContext(), R.color.chart_axis));
        barChart.getXAxis().setTextSize(10f);
        barChart.getXAxis().setAxisLineWidth(0.9f);
        barChart.setExtraTopOffset(20f);
        barChart.setExtraBottomOffset(20f);

        ViewPortHandler viewPortHandler = this.chart.getViewPortHandler();
        XAxis xAxis = this.chart.getXAxis();
        Transformer leftAxisTransformer = this.chart.getTransformer(YAxis.AxisDependency.LEFT);
        // A new renderer is built on every update from the chart's current viewport, x axis and
        // left-axis transformer.
        barChart.setXAxisRenderer(new ForecastXAxisRenderer(viewPortHandler, xAxis, leftAxisTransformer));
        this.chart.setData(barData);
        this.chart.invalidate();
    }

    @Override
    protected void setUpChart() {
        BarChart barChart = this.chart;

        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setTouchEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBorders(false);
        barChart.getLegend().setEnabled(false);
        barChart.setNoDataTextColor(ContextCompat.getColor(barChart.getContext(), R.color.chart_no_data_text));

        XAxis xAxis = barChart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Dashed grid lines on the x axis, and on the left axis below, are drawn only when
        // supportsTap() returns true.
        xAxis.setDrawGridLines(supportsTap());
        xAxis.setGridColor(ContextCompat.getColor(barChart.getContext(), R.color.chart_axis));
        xAxis.enableGridDashedLine(5f, 5f, 0f);

        Context context = barChart.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        AxisLabelFormatter weatherDataValueFormatter = new AxisLabelFormatter(context, null, 2, null);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(supportsTap());
        leftAxis.setGridColor(ContextCompat.getColor(barChart.getContext(), R.color.chart_axis));
        leftAxis.enableGridDashedLine(5f, 5f, 0f);
        leftAxis.setValueFormatter(weatherDataValueFormatter);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setGranularity(1f);
        leftAxis.setDrawAxisLine(true);
        // The left axis starts at 0, so bars grow upward from that baseline.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(Color.WHITE);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setValueFormatter(weatherDataValueFormatter);
        // The right axis is hidden; its formatter and minimum are set, but it is not drawn.
        rightAxis.setEnabled(false);
        rightAxis.setAxisMinimum(0f);

        Looper mainLooper = Looper.getMainLooper();
        // The no-data text is set in a message posted to the main looper. It therefore runs on the
        // main thread after the current message, and invalidate redraws the chart with the new
        // text.
        new Handler(mainLooper).post(() -> {
            this.chart.setNoDataText(this.getContext().getString(R.string.chart_no_data));
            this.chart.invalidate();
        });
    }

    public BarForecastChart(Context context, AttributeSet attrs, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // When bit 2 of mask is set, attrs is replaced by null before delegating; marker is not
        // read.
        this(context, (mask & 2) != 0 ? null : attrs);
    }
}
