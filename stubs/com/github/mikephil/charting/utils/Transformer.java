// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, JitPack only, not served here):
// own plain code under the real names, only the members this app calls. The charts really draw the
// given values on a Canvas (lines, bars, value labels, axes with grid lines and labels).
package com.github.mikephil.charting.utils;

/** Turns chart values into pixels inside the content rectangle of a ViewPortHandler. */
public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float xChartMin;
    private float deltaX = 1f;
    private float deltaY = 1f;
    private float yChartMin;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        this.xChartMin = xChartMin;
        this.deltaX = deltaX == 0f ? 1f : deltaX;
        this.deltaY = deltaY == 0f ? 1f : deltaY;
        this.yChartMin = yChartMin;
    }

    /** Transforms the given (x, y) value pairs into pixel positions, in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mViewPortHandler.contentLeft()
                    + (pts[i] - xChartMin) / deltaX * mViewPortHandler.contentWidth();
            pts[i + 1] = mViewPortHandler.contentBottom()
                    - (pts[i + 1] - yChartMin) / deltaY * mViewPortHandler.contentHeight();
        }
    }

    public MPPointF getPixelForValues(float x, float y) {
        float[] pts = {x, y};
        pointValuesToPixel(pts);
        return MPPointF.getInstance(pts[0], pts[1]);
    }
}
