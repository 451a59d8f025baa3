/*
 * Binds the four child views of one daily bar-chart row into AdapterBarChartDaily's view holder
 * and clears them on unbind.
 */
package com.studio.weather.ui.main.weather.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.studio.weather.R;

public class AdapterBarChartDaily$ViewHolder_ViewBinding implements Unbinder {
  private AdapterBarChartDaily.ViewHolder target;

  /**
   * Each lookup throws if the row layout lacks the id or holds a view of another type, so the row
   * layout must contain all four.
   */
  public AdapterBarChartDaily$ViewHolder_ViewBinding(AdapterBarChartDaily.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTempMax = Utils.findRequiredViewAsType(source, R.id.tv_temp_max, "field 'tvTempMax'", TextView.class);
    target.ivChartItemDaily = Utils.findRequiredViewAsType(source, R.id.iv_chartItemDaily, "field 'ivChartItemDaily'", ImageView.class);
    target.tvTempMin = Utils.findRequiredViewAsType(source, R.id.tv_temp_min, "field 'tvTempMin'", TextView.class);
    target.llContainerChartDaily = Utils.findRequiredViewAsType(source, R.id.ll_container_chart_daily, "field 'llContainerChartDaily'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AdapterBarChartDaily.ViewHolder target = this.target;
    // A second unbind throws because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTempMax = null;
    target.ivChartItemDaily = null;
    target.tvTempMin = null;
    target.llContainerChartDaily = null;
  }
}
