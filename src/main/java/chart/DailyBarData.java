package chart;

/**
 * One column of the daily bar chart: the day's low and high in the shown unit, the range of the
 * whole chart, and the bar geometry in pixels (topOffset is also the top margin of the high label,
 * so the label sits on the bar).
 */
public class DailyBarData {
    public int minTemp;
    public int maxTemp;
    public int chartMinTemp;
    public int chartMaxTemp;
    /** Bar height as a percentage of the chart. */
    public int rangePercent;
    public int topOffset;
    public int barHeight;

    public DailyBarData(double min, double max) {
        this.minTemp = (int) Math.round(min);
        this.maxTemp = (int) Math.round(max);
    }
}
