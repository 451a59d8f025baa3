/*
 * Looks up each view a DailyDetailsFragment needs in the inflated layout and assigns it to the
 * fragment's field, then clears those fields again on unbind. ButterKnife's
 * Utils.findRequiredViewAsType throws an exception naming the field when a view id is missing or
 * has another type, so the layout must hold all eight ids. The target reference is dropped on the
 * first unbind, so each binding can be unbound only once.
 */
package com.studio.weather.ui.daily;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.studio.weather.R;

public class DailyDetailsFragment_ViewBinding implements Unbinder {
    private DailyDetailsFragment target;

    /**
     * Fields are assigned in declaration order; a failed lookup stops the constructor and leaves
     * the later fields unset.
     */
    public DailyDetailsFragment_ViewBinding(DailyDetailsFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
        target.rvHourlyDaily = Utils.findRequiredViewAsType(source, R.id.rv_hourly_daily, "field 'rvHourlyDaily'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.llHeaderCollapse = Utils.findRequiredViewAsType(source, R.id.ll_header_collapse, "field 'llHeaderCollapse'", ViewGroup.class);
        target.rvHeaderCollapse = Utils.findRequiredViewAsType(source, R.id.rv_header_collapse, "field 'rvHeaderCollapse'", RecyclerView.class);
        target.ivExpandHeader = Utils.findRequiredViewAsType(source, R.id.iv_expand_header, "field 'ivExpandHeader'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        DailyDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a second unbind call hits the check above and throws
        // instead of running twice.
        this.target = null;

        target.toolbar = null;
        target.tvTitle = null;
        target.ivBackground = null;
        target.rvHourlyDaily = null;
        target.swipeRefreshLayout = null;
        target.llHeaderCollapse = null;
        target.rvHeaderCollapse = null;
        target.ivExpandHeader = null;
    }
}
