/*
 * Chooses a line data set's Y minimum from how its values sit relative to zero and to the whole
 * chart's data.
 */
package chart.format;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.data.LineDataSet;

public class YAxisMinimumCalculator implements YAxisMinimumRule {
    @Override
    public float getMinimum(LineDataSet iDataSet, LineDataProvider dataProvider) {
        float chartMaxY = dataProvider.getYChartMax();
        float chartMinY = dataProvider.getYChartMin();
        LineData lineData = dataProvider.getLineData();
        float minimum;

        float dataSetYMax =  iDataSet.getYMax();

        // A set crossing zero, e.g. -2..5, gets 0.
        if ((dataSetYMax > 0f && iDataSet.getYMin() < 0f)) {
            minimum = 0f;
        } else {
            // A set spanning 2..8 gets 0 when any chart data dips below 0, else the chart minimum;
            // an all-negative set gets 0 if any chart data exceeds 0, else the chart maximum.
            float minLeftAxis = lineData.getYMax() > 0 ? 0 : chartMaxY;
            float minRightAxis = lineData.getYMin() < 0 ? 0 : chartMinY;

            minimum = iDataSet.getYMin() >= 0 ? minRightAxis : minLeftAxis;
        }

        return minimum;
    }
}
