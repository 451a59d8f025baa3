/*
 * Binds the six child views of one daily forecast row into AdapterDailyWeatherLive's view holder,
 * then clears them when unbind is called.
 */
package com.studio.weather.ui.main.weather.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.studio.weather.R;
import com.weathertheme.theme.customview.themeview.ThemeIconImageView;

public class AdapterDailyWeatherLive$ViewHolder_ViewBinding implements Unbinder {
  private AdapterDailyWeatherLive.ViewHolder target;

  /**
   * Each lookup throws when the row layout lacks the id or the view has another type, so
   * item_daily_view_live must provide all six.
   */
  public AdapterDailyWeatherLive$ViewHolder_ViewBinding(AdapterDailyWeatherLive.ViewHolder target,
      View source) {
    this.target = target;

    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", ViewGroup.class);
    target.tvDailyDayOfWeek = Utils.findRequiredViewAsType(source, R.id.tv_daily_day_of_week, "field 'tvDailyDayOfWeek'", TextView.class);
    target.tvDailyDate = Utils.findRequiredViewAsType(source, R.id.tv_daily_date, "field 'tvDailyDate'", TextView.class);
    target.ivSummary = Utils.findRequiredViewAsType(source, R.id.iv_summary, "field 'ivSummary'", ThemeIconImageView.class);
    target.ivChanceOfRain = Utils.findRequiredViewAsType(source, R.id.iv_chance_of_rain, "field 'ivChanceOfRain'", ImageView.class);
    target.tvChanceOfRain = Utils.findRequiredViewAsType(source, R.id.tv_chance_of_rain, "field 'tvChanceOfRain'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterDailyWeatherLive.ViewHolder target = this.target;
    // The target is cleared on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemContainer = null;
    target.tvDailyDayOfWeek = null;
    target.tvDailyDate = null;
    target.ivSummary = null;
    target.ivChanceOfRain = null;
    target.tvChanceOfRain = null;
  }
}
