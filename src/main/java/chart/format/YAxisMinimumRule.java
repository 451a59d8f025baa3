/*
 * Pluggable rule giving a line data set's Y minimum from chart-wide provider values.
 */
package chart.format;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.data.LineDataSet;

public interface YAxisMinimumRule {
    float getMinimum(LineDataSet iDataSet, LineDataProvider dataProvider);
}
