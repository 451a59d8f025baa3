/*
 * Base for chart label formatting: every hook, whether axis, entry or candle, funnels into
 * formatValue, so overriding that one method changes all of them.
 */
package chart.format;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

public abstract class ValueFormatter {
    public String formatValueWithAxis(float value, AxisBase axis) {
        return formatValue(value);
    }

    public String formatEntry(Entry e) {
        return formatValue(e.getY());
    }

    public String formatValueWithEntry(float value, Entry entry) {
        return formatValue(value);
    }

    /**
     * The default falls back to Java's plain float text, e.g. 3.0 for 3f.
     */
    public String formatValue(float value) {
        return String.valueOf(value);
    }

    public String formatEntryValue(CandleEntry candleEntry) {
        return formatValue(candleEntry.getY());
    }
}
