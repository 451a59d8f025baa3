package charts;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** The bars of the forecast chart dialog. */
public class ForecastBarDataSet extends BarDataSet {

    public ForecastBarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** Bit 2 of mask gives the default label, which is empty. */
    public ForecastBarDataSet(List<BarEntry> entries, String label, int mask, DefaultConstructorMarker marker) {
        this(entries, (mask & 2) != 0 ? "" : label);
    }
}
