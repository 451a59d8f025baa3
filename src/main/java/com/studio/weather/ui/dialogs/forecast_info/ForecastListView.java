/*
 * Shows forecast values as a vertical list rather than a chart. The constructor inflates a layout,
 * pads it and connects its RecyclerView to a ForecastInfoAdapter. setData first hands the data to
 * the base class and then forwards the same list and day count to the adapter.
 */
package com.studio.weather.ui.dialogs.forecast_info;

import adapters.ForecastInfoAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.studio.weather.R;

import java.util.List;

public final class ForecastListView extends ForecastInfoView {
    private Context context;
    private ForecastInfoAdapter adapter;


    public ForecastListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;

        // With attachToRoot set to true, the layout is added to this view and inflate returns this
        // view, so the lookups below search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_forecast_list, this, true);

        // 16 dp converted to pixels, applied to the left and right sides only.
        int px16 = ConvertUtils.dp2px(16);

        ViewGroup sidePaddingLayout = (ViewGroup) view.findViewById(R.id.side_padding_layout);
        if (sidePaddingLayout != null) {
            sidePaddingLayout.setPadding(px16, 0, px16, 0);
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Orientation 1 is vertical, and the list is not reversed.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
            Context recyclerContext = recyclerView.getContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(recyclerContext, "getContext(...)");
            // The adapter exists only when the layout contains a recycler; otherwise it stays null
            // and setData skips it.
            this.adapter = new ForecastInfoAdapter(recyclerContext);

            recyclerView.setAdapter(this.adapter);
        }
    }

    @Override
    public void setData(List<? extends TimedValue> data, int days, ForecastInfoType type) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(type, "type");

        // The base class receives the data first; the type goes only to the base class and not to
        // the adapter.
        super.setData(data, days, type);

        ForecastInfoAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.setData((List) data, days);
        }
    }

    public ForecastListView(Context context, AttributeSet attrs, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // When bit 2 of mask is set, attrs is replaced by null; marker is not read.
        this(context, (mask & 2) != 0 ? null : attrs);
    }
}
