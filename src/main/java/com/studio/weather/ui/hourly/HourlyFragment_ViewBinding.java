/*
 * Binds each annotated view field of HourlyFragment to the view with the matching id, and clears
 * those fields when unbound.
 */
package com.studio.weather.ui.hourly;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.studio.weather.R;

public class HourlyFragment_ViewBinding implements Unbinder {
  private HourlyFragment target;

  /**
   * Fills all eight fields at once. A missing view or one of another type makes
   * findRequiredViewAsType throw, so the layout has to define every id.
   */
  public HourlyFragment_ViewBinding(HourlyFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.rvHourlyDaily = Utils.findRequiredViewAsType(source, R.id.rv_hourly_daily, "field 'rvHourlyDaily'", RecyclerView.class);
    target.tvAlphaOverlay = Utils.findRequiredViewAsType(source, R.id.tv_alpha_overlay, "field 'tvAlphaOverlay'", TextView.class);
    target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.tv_empty_data, "field 'tvEmptyData'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  /**
   * Can run only once: target is cleared before the fields, and a second call throws.
   */
  @Override
  public void unbind() {
    HourlyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.ivBackground = null;
    target.rvHourlyDaily = null;
    target.tvAlphaOverlay = null;
    target.tvEmptyData = null;
    target.swipeRefreshLayout = null;
  }
}
