package charts;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** The line of the forecast chart dialog. */
public class ForecastLineDataSet extends LineDataSet {

    public ForecastLineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** Bit 2 of mask gives the default label, which is empty. */
    public ForecastLineDataSet(List<Entry> entries, String label, int mask, DefaultConstructorMarker marker) {
        this(entries, (mask & 2) != 0 ? "" : label);
    }
}
