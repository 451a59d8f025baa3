/*
 * Looks up the five views of one hourly lock-screen row by id, assigns them to the holder's
 * fields, and sets them back to null on unbind. The constructor fills the fields, and unbind may
 * run only once after it.
 */
package com.studio.weather.ui.lockscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.studio.weather.R;

public class HourlyLockScreenAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind; a null value means the bindings are already cleared.
   */
  private HourlyLockScreenAdapter.ViewHolder target;

  public HourlyLockScreenAdapter$ViewHolder_ViewBinding(HourlyLockScreenAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // ButterKnife throws if the id is missing from the row layout or the view is not a TextView,
    // so a layout mismatch fails when the row is created rather than later.
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvHourType = Utils.findRequiredViewAsType(source, R.id.tv_hour_type, "field 'tvHourType'", TextView.class);
    target.ivIconHourly = Utils.findRequiredViewAsType(source, R.id.iv_icon_hourly, "field 'ivIconHourly'", ImageView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    target.tvTemperatureType = Utils.findRequiredViewAsType(source, R.id.tv_temperature_type, "field 'tvTemperatureType'", TextView.class);
  }

  @Override
  public void unbind() {
    HourlyLockScreenAdapter.ViewHolder target = this.target;
    // A second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHour = null;
    target.tvHourType = null;
    target.ivIconHourly = null;
    target.tvTemperature = null;
    target.tvTemperatureType = null;
  }
}
