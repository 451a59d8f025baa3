package com.studio.weather.ui.dialogs.forecast_info;

import charts.ForecastLineDataSet;
import charts.ForecastXAxisRenderer;

import formatters.AxisLabelFormatter;

import common.ErrorLogger;

import L1.k_2;

import T1.f_2;
import T1.i_2;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.github.mikephil.charting.charts.e_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Line version of the forecast timeline. There is one point per TimedValue, drawn in
 * HORIZONTAL_BEZIER mode, and the y range comes from the data.
 */
public final class LineForecastChart extends TimelineForecastView {
    /**
     * ARGB colour held as a long. The int cast in createLineDataSet keeps only the low 32 bits, so
     * the default 0xffffffffL becomes -1 (opaque white).
     */
    private long fillChartAreaHexColor;
    private e_2 chart;

    /**
     * Handed to the value formatter, which looks each label up by entry.c().
     */
    private final HashMap<Float, Float> labelOverrides;
    /**
     * Axis bounds written by updateDayLabels and read by setUpChart. Both start at 0f.
     */
    private float minValue;
    private float maxValue;

    public LineForecastChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        S6.m_2.f(context, "context");

        e_2 view = new e_2(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(196)));
        this.chart = view;
        this.fillChartAreaHexColor = 0xffffffff;

        addView(this.chart);

        int px12 = ConvertUtils.dp2px(12);
        getRootView().setPadding(px12, 0, px12, 0);

        this.labelOverrides = new HashMap<Float, Float>();
    }

    public final long getFillChartAreaHexColor() {
        return fillChartAreaHexColor;
    }

    public final void setFillChartAreaHexColor(long color) {
        this.fillChartAreaHexColor = color;
    }

    private final P1.e_2 createLineDataSet(final ArrayList<L1.j_2> entries) {
        ForecastLineDataSet dataSet = new ForecastLineDataSet(entries, null, 2, null);
        dataSet.p0(false);
        dataSet.w0(true);
        dataSet.B0(L1.l_2.a_2.HORIZONTAL_BEZIER);
        dataSet.A0(-1);
        // The cast keeps only the low 32 bits, so a colour must fit in ARGB form.
        dataSet.x0((int) this.fillChartAreaHexColor);
        dataSet.y0(2f);
        dataSet.o0(-1);
        return dataSet;
    }

    @Override
    protected void updateDayLabels() {
        final ArrayList<L1.j_2> entries = new ArrayList<L1.j_2>();
        ArrayList<Float> values = new ArrayList<Float>();
        List<TimedValue> mData = getMData();
        boolean hasNegativeValues = false;
        if (mData != null) {
            int index = 0;
            for (Object item : mData) {
                int nextIndex = index + 1;
                if (index < 0) {
                    F6.n_2.s();
                }

                TimedValue dayInfo = (TimedValue) item;

                values.add(Float.valueOf(dayInfo.getValue().floatValue()));

                float floatValue = dayInfo.getValue().floatValue();

                // Once any value is below zero, the flag stays true for the rest of the loop.
                if (hasNegativeValues == false) {
                    hasNegativeValues = (floatValue < 0.0f);
                }

                entries.add(new L1.j_2(index, floatValue));
                // One timestamp per entry, in the same order as the x indices, so labels line up
                // with the points.
                getTimelineLabelItems().add(Long.valueOf(dayInfo.getTimestamp()));
                index = nextIndex;
            }
        }

        // Leave headroom above the highest value; go below zero only for negative data
        try {
            // Example: values -3 and 12 give max 22 and min -13, while values 5 and 8 give max 18
            // and min 0. An empty list makes Collections.max throw NoSuchElementException, which
            // is logged, and the previous bounds stay as they were.
            maxValue = Collections.max(values).floatValue() + 10;
            minValue = hasNegativeValues ? Collections.min(values).floatValue() - 10 : 0f;
        } catch (Exception th) {
            ErrorLogger.logException(th);
        }

        ArrayList<P1.e_2> dataSet = new ArrayList<P1.e_2>();
        dataSet.add(createLineDataSet(entries));
        L1.h_2<P1.e_2> lineData = new k_2(dataSet);
        lineData.r(true);
        lineData.u(10f);

        ForecastInfoType mType = getMType();
        String formatUnit = mType == null ? null : mType.getUnit();
        // With no type or no unit, the suffix is empty.
        if (formatUnit == null) formatUnit = "";
        lineData.s(new ForecastValueFormatter(formatUnit, this.labelOverrides));
        lineData.t(Color.parseColor("#EFEFEF"));


        // With no entries, the chart gets null data and shows its no-data text. The axis setup
        // below is skipped.
        if (entries.size() == 0) {
            this.chart.setData(null);
            this.chart.invalidate();
            return;
        }

        e_2 chart = this.chart;
        chart.getAxisLeft().l0(0.9f);
        chart.getAxisLeft().F(ContextCompat.getColor(chart.getContext(), 2131100858));
        chart.getAxisLeft().L(false);
        chart.getAxisLeft().i0(false);
        chart.getAxisLeft().F(ContextCompat.getColor(chart.getContext(), 2131100858));
        chart.getAxisLeft().G(1.1f);

        chart.getXAxis().P(entries.size(), true);
        chart.getXAxis().S(getMDayFormatter());
        chart.getXAxis().F(-1);
        chart.getXAxis().i(10f);
        chart.getXAxis().G(1.1f);
        chart.setExtraTopOffset(20f);
        chart.setExtraBottomOffset(20f);

        i_2 viewPortHandler = this.chart.getViewPortHandler();
        K1.h_2 xAxis = this.chart.getXAxis();
        f_2 leftAxisTransformer = this.chart.e(K1.i_2.a_2.LEFT);
        chart.setXAxisRenderer(new ForecastXAxisRenderer(viewPortHandler, xAxis, leftAxisTransformer));
        this.chart.setData(lineData);
        this.chart.invalidate();
    }

    @Override
    protected void setUpChart() {
        e_2 chart = this.chart;

        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        chart.getDescription().g(false);
        chart.setPinchZoom(false);
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setDrawBorders(false);
        chart.getLegend().g(false);
        chart.setNoDataTextColor(ContextCompat.getColor(chart.getContext(), 2131099724));

        K1.h_2 xAxis = chart.getXAxis();
        xAxis.h(-1);
        xAxis.W(K1.h_2.a_2.BOTTOM);
        xAxis.K(supportsTap());
        xAxis.F(ContextCompat.getColor(chart.getContext(), 2131100858));
        xAxis.N(ContextCompat.getColor(chart.getContext(), 2131100858));
        xAxis.k(5f, 5f, 0f);

        Context context = chart.getContext();
        S6.m_2.e(context, "getContext(...)");
        AxisLabelFormatter weatherDataValueFormatter = new AxisLabelFormatter(context, null, 2, null);

        K1.i_2 leftAxis = chart.getAxisLeft();
        leftAxis.K(supportsTap());
        leftAxis.N(ContextCompat.getColor(chart.getContext(), 2131100858));
        leftAxis.k(5f, 5f, 0f);
        leftAxis.S(weatherDataValueFormatter);
        leftAxis.j0(K1.i_2.b_2.OUTSIDE_CHART);
        leftAxis.M(1f);
        leftAxis.F(ContextCompat.getColor(chart.getContext(), 2131100858));
        // Uses the bounds from the latest updateDayLabels run. They stay 0f until such a run, and
        // the axes only pick up new bounds when setUpChart runs again.
        leftAxis.I(minValue);
        leftAxis.H(maxValue);
        leftAxis.h(-1);

        K1.i_2 rightAxis = chart.getAxisRight();
        rightAxis.K(false);
        rightAxis.S(weatherDataValueFormatter);
        rightAxis.g(false);
        rightAxis.I(minValue);
        rightAxis.H(maxValue);

        Looper mainLooper = Looper.getMainLooper();
        // Posted to the main looper, so the text is set and redrawn on the main thread after the
        // current message.
        new Handler(mainLooper).post(() -> {
            this.chart.setNoDataText(this.getContext().getString(2131886739));
            this.chart.invalidate();
        });
    }

    /**
     * Only bit 2 of mask is read, and it replaces attrs with null. marker is ignored.
     */
    public LineForecastChart(Context context, AttributeSet attrs, int mask, S6.g_2 marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }
}
