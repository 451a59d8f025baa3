package chart.format;

import dataprovider.LineDataProvider;
import datasets.LineDataSet;

/**
 * Decides the Y axis minimum for one line data set from chart bounds.
 */
public interface YAxisMinimumRule {
    float getMinimum(LineDataSet iDataSet, LineDataProvider dataProvider);
}
