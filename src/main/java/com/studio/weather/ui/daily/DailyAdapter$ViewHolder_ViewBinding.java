/*
 * Binds the views of one daily forecast row to the fields of DailyAdapter.ViewHolder, and later
 * clears them. The constructor looks up each view by id in the row view and casts it to its
 * field's type. unbind then nulls every field and drops the held holder, so the fields can no
 * longer reach the row's views.
 */
package com.studio.weather.ui.daily;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.studio.weather.R;

public class DailyAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards, which marks the bindings as cleared.
   */
  private DailyAdapter.ViewHolder target;

  public DailyAdapter$ViewHolder_ViewBinding(DailyAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the inflated layout or has the
    // wrong type. The quoted text names the field in that error message.
    target.ivThumbnailItem = Utils.findRequiredViewAsType(source, R.id.ivThumbnailItem, "field 'ivThumbnailItem'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    // The view id and the field name differ here (tvTemperatureAndCondition goes to
    // tvTempAndSummary). The same holds for tvRainPrecip and tvRainProbability, matching the
    // @BindView ids in ViewHolder.
    target.tvTempAndSummary = Utils.findRequiredViewAsType(source, R.id.tvTemperatureAndCondition, "field 'tvTempAndSummary'", TextView.class);
    target.tvRainProbability = Utils.findRequiredViewAsType(source, R.id.tvRainPrecip, "field 'tvRainProbability'", TextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tvHumidity, "field 'tvHumidity'", TextView.class);
    target.tvCloudCover = Utils.findRequiredViewAsType(source, R.id.tvCloudCover, "field 'tvCloudCover'", TextView.class);
    target.tvWind = Utils.findRequiredViewAsType(source, R.id.tvWind, "field 'tvWind'", TextView.class);
    target.tvOzone = Utils.findRequiredViewAsType(source, R.id.tvOzone, "field 'tvOzone'", TextView.class);
    target.tvUvIndex = Utils.findRequiredViewAsType(source, R.id.tvUvIndex, "field 'tvUvIndex'", TextView.class);
    target.tvPressure = Utils.findRequiredViewAsType(source, R.id.tvPressure, "field 'tvPressure'", TextView.class);
    target.tvVisibility = Utils.findRequiredViewAsType(source, R.id.tvVisibility, "field 'tvVisibility'", TextView.class);
    target.tvPrecipitation = Utils.findRequiredViewAsType(source, R.id.tvPrecipitation, "field 'tvPrecipitation'", TextView.class);
    target.tvMoonPhase = Utils.findRequiredViewAsType(source, R.id.tvMoonPhase, "field 'tvMoonPhase'", TextView.class);
  }

  @Override
  public void unbind() {
    DailyAdapter.ViewHolder target = this.target;
    // A second unbind on the same binding throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumbnailItem = null;
    target.tvTime = null;
    target.tvTempAndSummary = null;
    target.tvRainProbability = null;
    target.tvHumidity = null;
    target.tvCloudCover = null;
    target.tvWind = null;
    target.tvOzone = null;
    target.tvUvIndex = null;
    target.tvPressure = null;
    target.tvVisibility = null;
    target.tvPrecipitation = null;
    target.tvMoonPhase = null;
  }
}
