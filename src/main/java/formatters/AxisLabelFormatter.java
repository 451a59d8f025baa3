package formatters;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.NumberFormat;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** Labels the y axis of the forecast charts with numbers in the app's locale, plus a suffix. */
public class AxisLabelFormatter extends ValueFormatter {
    private final NumberFormat format;
    private final String suffix;

    public AxisLabelFormatter(Context context, String suffix) {
        this.format = NumberFormat.getNumberInstance(context.getResources().getConfiguration().getLocales().get(0));
        this.format.setMaximumFractionDigits(1);
        this.suffix = suffix;
    }

    /** Bit 2 of mask gives the default suffix, which is empty. */
    public AxisLabelFormatter(Context context, String suffix, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? "" : suffix);
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        return format.format(value) + suffix;
    }
}
