/*
 * Formats floats with grouping and a decimal count that can be changed after construction.
 */
package chart.format;

import java.text.DecimalFormat;

public class ResettableDecimalFormatter extends ValueFormatter {

    protected DecimalFormat format;
    protected int decimals;

    public ResettableDecimalFormatter(int decimals) {
        setDecimals(decimals);
    }

    @Override
    public String formatValue(float value) {
        return format.format(value);
    }

    /**
     * Rebuilds the pattern, so the next formatValue call uses the new count; the constructor
     * relies on this to set format.
     */
    public void setDecimals(int decimals) {
        this.decimals = decimals;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < decimals; i++) {
            if (i == 0) b.append(".");
            b.append("0");
        }
        this.format = new DecimalFormat("###,###,###,##0" + b.toString());
    }
}
