/*
 * Formats floats with thousands grouping and a fixed count of decimals, using a pattern built once
 * in the constructor.
 */
package chart.format;

import java.text.DecimalFormat;

public class DecimalValueFormatter extends ValueFormatter {

    protected DecimalFormat format;
    protected int decimals;

    public DecimalValueFormatter(int decimals) {

        this.decimals = decimals;

        StringBuffer b = new StringBuffer();
        for (int i = 0; i < decimals; i++) {
            if (i == 0) b.append(".");
            b.append("0");
        }

        // With decimals 2 the pattern is ###,###,###,##0.00, so 1234.5 prints as 1,234.50 in a US
        // locale; zero or negative decimals leave no fraction part.
        this.format = new DecimalFormat("###,###,###,##0" + b.toString());
    }

    @Override
    public String formatValue(float value) {
        return format.format(value);
    }

    /**
     * Return the amount of decimals used for formatting floats.
     */
    public int getDecimals() {
        return this.decimals;
    }
}
