/*
 * Binds each annotated view field of HourlyDetailsFragment to the view with the matching id in the
 * inflated layout, and clears those fields again when unbound.
 */
package com.studio.weather.ui.hourly;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.studio.weather.R;

public class HourlyDetailsFragment_ViewBinding implements Unbinder {
  private HourlyDetailsFragment target;

  /**
   * Fills every field right away. findRequiredViewAsType throws if a view with that id is missing
   * or has another type, so the layout must contain all eleven views.
   */
  public HourlyDetailsFragment_ViewBinding(HourlyDetailsFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.rvHourlyDaily = Utils.findRequiredViewAsType(source, R.id.rv_hourly_daily, "field 'rvHourlyDaily'", RecyclerView.class);
    target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.tv_empty_data, "field 'tvEmptyData'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.llHeaderCollapse = Utils.findRequiredViewAsType(source, R.id.ll_header_collapse, "field 'llHeaderCollapse'", ViewGroup.class);
    target.rvHeaderCollapse = Utils.findRequiredViewAsType(source, R.id.rv_header_collapse, "field 'rvHeaderCollapse'", RecyclerView.class);
    target.ivExpandHeader = Utils.findRequiredViewAsType(source, R.id.iv_expand_header, "field 'ivExpandHeader'", AppCompatImageView.class);
  }

  /**
   * Can run only once: target is cleared first, so a second call throws instead of clearing fields
   * again.
   */
  @Override
  public void unbind() {
    HourlyDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.ivBackground = null;
    target.rvHourlyDaily = null;
    target.tvEmptyData = null;
    target.swipeRefreshLayout = null;
    target.progressBar = null;
    target.llHeaderCollapse = null;
    target.rvHeaderCollapse = null;
    target.ivExpandHeader = null;
  }
}
