// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, JitPack only, not served here):
// own plain code under the real names, only the members this app calls. The charts really draw the
// given values on a Canvas (lines, bars, value labels, axes with grid lines and labels).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Draws each entry as a bar from zero (or the axis minimum) up to its value. */
public class BarChart extends BarLineChartBase<BarData> {
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getXSpace() {
        return mData == null ? 0f : mData.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas c) {
        float half = mData.getBarWidth() / 2f;
        float base = Math.max(0f, mAxisLeft.mAxisMinimum);
        for (IBarDataSet set : mData.getDataSets()) {
            mBarPaint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] pts = {e.getX() - half, e.getY(), e.getX() + half, base};
                mLeftAxisTransformer.pointValuesToPixel(pts);
                c.drawRect(pts[0], Math.min(pts[1], pts[3]), pts[2], Math.max(pts[1], pts[3]), mBarPaint);
            }
        }
    }

    @Override
    protected void drawValues(Canvas c) {
        for (IBarDataSet set : mData.getDataSets()) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(set.getValueTextSize());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] pts = {e.getX(), e.getY()};
                mLeftAxisTransformer.pointValuesToPixel(pts);
                c.drawText(set.getValueFormatter().getBarLabel(e), pts[0], pts[1] - dpToPx(4f), mValuePaint);
            }
        }
    }
}
