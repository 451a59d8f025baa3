/*
 * Binds the six views DailyFragment declares with @BindView to its fields from the inflated
 * layout, and nulls them on unbind. Each lookup throws if its id is absent or of another type, so
 * fragment_daily must contain all six, including iv_background_daily and tv_alpha_overlay. Unbind
 * works only once; the target is dropped first so a repeat call throws.
 */
package com.studio.weather.ui.daily;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.studio.weather.R;

public class DailyFragment_ViewBinding implements Unbinder {
    private DailyFragment target;

    public DailyFragment_ViewBinding(DailyFragment target, View source) {
        this.target = target;

        // Lookups run in order, so a missing view stops binding at that field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background_daily, "field 'ivBackground'", ImageView.class);
        target.rvHourlyDaily = Utils.findRequiredViewAsType(source, R.id.rv_hourly_daily, "field 'rvHourlyDaily'", RecyclerView.class);
        target.tvAlphaOverlay = Utils.findRequiredViewAsType(source, R.id.tv_alpha_overlay, "field 'tvAlphaOverlay'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        DailyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target before the fields makes any later unbind fail the check above.
        this.target = null;

        target.toolbar = null;
        target.tvTitle = null;
        target.ivBackground = null;
        target.rvHourlyDaily = null;
        target.tvAlphaOverlay = null;
        target.swipeRefreshLayout = null;
    }
}
