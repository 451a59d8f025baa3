package com.studio.weather.ui.dialogs.forecast_info;

import charts.ForecastBarDataSet;
import charts.ForecastXAxisRenderer;

import formatters.AxisLabelFormatter;

import T1.f_2;
import T1.i_2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar version of the forecast timeline. There is one bar per TimedValue, and the x positions run
 * 0, 1, 2… in data order.
 */
public final class BarForecastChart extends TimelineForecastView {
    private com.github.mikephil.charting.charts.a_2 chart;

    public BarForecastChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        S6.m_2.f(context, "context");

        com.github.mikephil.charting.charts.a_2 view = new com.github.mikephil.charting.charts.a_2(context);
        // Fixed 196dp height, while the width follows the parent.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(196)));
        this.chart = view;
        addView(this.chart);

        int px4 = ConvertUtils.dp2px(4);
        // Before the view has a parent, getRootView() returns this view itself, so the 4dp left
        // padding lands on this view.
        View rootView = getRootView();
        rootView.setPadding(px4, 0, 0, 0);
    }

    private final P1.a_2 createBarDataSet(final ArrayList<L1.c_2> entries) {
        ForecastBarDataSet barDataSet = new ForecastBarDataSet(entries, null, 2, null);
        barDataSet.p0(false);
        barDataSet.o0(-1);
        return barDataSet;
    }

    @Override
    protected void updateDayLabels() {
        final ArrayList<L1.c_2> entries = new ArrayList<L1.c_2>();
        List<TimedValue> mData = getMData();
        if (mData != null) {
            int index = 0;
            for (Object item : mData) {
                int nextIndex = index + 1;
                // index only turns negative if the count overflows int, which takes more than
                // Integer.MAX_VALUE items.
                if (index < 0) {
                    F6.n_2.s();
                }
                TimedValue timedValue = (TimedValue) item;
                float val = timedValue.getValue().floatValue();
                entries.add(new L1.c_2(index, val));
                // One timestamp per entry, in the same order as the x indices, so each label lines
                // up with its bar.
                getTimelineLabelItems().add(Long.valueOf(timedValue.getTimestamp()));
                index = nextIndex;
            }
        }

        ArrayList<P1.a_2> dataSet = new ArrayList<P1.a_2>();
        dataSet.add(createBarDataSet(entries));
        L1.a_2 barData = new L1.a_2(dataSet);
        barData.r(true);

        ForecastInfoType mType = getMType();
        String formatUnit = mType == null ? null : mType.getUnit();
        // With no type or no unit, the suffix is empty and values print without a unit.
        if (formatUnit == null) {
            formatUnit = "";
        }
        barData.s(new ForecastValueFormatter(formatUnit, null, 2, null));
        barData.u(10f);
        barData.w(0.2f);
        barData.t(-1);

        // With no entries, the chart gets null data and shows its no-data text. The axis setup
        // below is skipped and keeps its previous state.
        if (entries.size() == 0) {
            this.chart.setData(null);
            this.chart.invalidate();
            return;
        }

        com.github.mikephil.charting.charts.a_2 barChart = this.chart;
        barChart.getAxisLeft().L(true);
        barChart.getAxisLeft().i0(false);
        barChart.getAxisLeft().k0(ContextCompat.getColor(barChart.getContext(), 2131100858));
        barChart.getAxisLeft().l0(0.9f);
        barChart.getAxisLeft().F(ContextCompat.getColor(barChart.getContext(), 2131100858));
        barChart.getAxisLeft().G(0.9f);

        barChart.getXAxis().O(entries.size());
        barChart.getXAxis().S(getMDayFormatter());
        barChart.getXAxis().F(ContextCompat.getColor(barChart.getContext(), 2131100858));
        barChart.getXAxis().i(10f);
        barChart.getXAxis().G(0.9f);
        barChart.setExtraTopOffset(20f);
        barChart.setExtraBottomOffset(20f);

        i_2 viewPortHandler = this.chart.getViewPortHandler();
        K1.h_2 xAxis = this.chart.getXAxis();
        f_2 leftAxisTransformer = this.chart.e(K1.i_2.a_2.LEFT);
        // The renderer is built from the chart's current view-port handler, x axis and left
        // transformer, before the data is set.
        barChart.setXAxisRenderer(new ForecastXAxisRenderer(viewPortHandler, xAxis, leftAxisTransformer));
        this.chart.setData(barData);
        this.chart.invalidate();
    }

    @Override
    protected void setUpChart() {
        com.github.mikephil.charting.charts.a_2 barChart = this.chart;

        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.getDescription().g(false);
        barChart.setPinchZoom(false);
        barChart.setTouchEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBorders(false);
        barChart.getLegend().g(false);
        barChart.setNoDataTextColor(ContextCompat.getColor(barChart.getContext(), 2131099724));

        K1.h_2 xAxis = barChart.getXAxis();
        xAxis.h(-1);
        xAxis.W(K1.h_2.a_2.BOTTOM);
        xAxis.K(supportsTap());
        xAxis.N(ContextCompat.getColor(barChart.getContext(), 2131100858));
        xAxis.k(5f, 5f, 0f);

        Context context = barChart.getContext();
        S6.m_2.e(context, "getContext(...)");
        AxisLabelFormatter weatherDataValueFormatter = new AxisLabelFormatter(context, null, 2, null);

        K1.i_2 leftAxis = barChart.getAxisLeft();
        leftAxis.K(supportsTap());
        leftAxis.N(ContextCompat.getColor(barChart.getContext(), 2131100858));
        leftAxis.k(5f, 5f, 0f);
        leftAxis.S(weatherDataValueFormatter);
        leftAxis.j0(K1.i_2.b_2.OUTSIDE_CHART);
        leftAxis.M(1f);
        leftAxis.J(true);
        leftAxis.I(0f);
        leftAxis.h(-1);

        K1.i_2 rightAxis = barChart.getAxisRight();
        rightAxis.K(false);
        rightAxis.S(weatherDataValueFormatter);
        rightAxis.g(false);
        rightAxis.I(0f);

        Looper mainLooper = Looper.getMainLooper();
        // Posted to the main looper, so the text is set and redrawn on the main thread after the
        // current message finishes.
        new Handler(mainLooper).post(() -> {
            this.chart.setNoDataText(this.getContext().getString(2131886739));
            this.chart.invalidate();
        });
    }

    /**
     * Only bit 2 of mask is read, and it replaces attrs with null. marker is ignored.
     */
    public BarForecastChart(Context context, AttributeSet attrs, int mask, S6.g_2 marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }
}
