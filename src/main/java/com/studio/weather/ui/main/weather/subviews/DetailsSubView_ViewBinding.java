/*
 * Connects each DetailsSubView view field to the child of the given source view with the matching
 * resource id, and later clears those fields. The constructor performs every lookup at once, and
 * unbind sets the same fields to null a single time.
 */
package com.studio.weather.ui.main.weather.subviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.studio.weather.R;

public class DetailsSubView_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind. That null value is how a repeated unbind is detected.
   */
  private DetailsSubView target;

  /**
   * Every lookup is required, and ButterKnife's Utils throws an error naming the field when a view
   * is absent. A layout without any one of these ids fails during binding.
   */
  public DetailsSubView_ViewBinding(DetailsSubView target, View source) {
    this.target = target;

    // Typed lookups serve the fields whose code sets text or images. The cast to the class given
    // here is checked by the lookup.
    target.ivThumbnailDetails = Utils.findRequiredViewAsType(source, R.id.ivThumbnailDetails, "field 'ivThumbnailDetails'", ImageView.class);
    target.tvRainProbabilityDetails = Utils.findRequiredViewAsType(source, R.id.tvRainProbabilityDetails, "field 'tvRainProbabilityDetails'", TextView.class);
    target.tvHumidityDetails = Utils.findRequiredViewAsType(source, R.id.tvHumidityDetails, "field 'tvHumidityDetails'", TextView.class);
    target.tvCloudCoverDetails = Utils.findRequiredViewAsType(source, R.id.tvCloudCoverDetails, "field 'tvCloudCoverDetails'", TextView.class);
    target.tvOzoneDetails = Utils.findRequiredViewAsType(source, R.id.tvOzoneDetails, "field 'tvOzoneDetails'", TextView.class);
    target.tvUVIndex = Utils.findRequiredViewAsType(source, R.id.tvUVIndex, "field 'tvUVIndex'", TextView.class);
    target.lineSummaryDetails = Utils.findRequiredViewAsType(source, R.id.line_summary_details, "field 'lineSummaryDetails'", ImageView.class);
    target.tvSummaryDetails = Utils.findRequiredViewAsType(source, R.id.tvSummaryDetails, "field 'tvSummaryDetails'", TextView.class);
    target.tvVisibilityDetails = Utils.findRequiredViewAsType(source, R.id.tvVisibilityDetails, "field 'tvVisibilityDetails'", TextView.class);
    // Info icons and rows are bound as plain View because the card only attaches click listeners
    // and backgrounds to them.
    target.ivInfoRainProbability = Utils.findRequiredView(source, R.id.iv_info_rain_probability, "field 'ivInfoRainProbability'");
    target.ivInfoHumidity = Utils.findRequiredView(source, R.id.iv_info_humidity, "field 'ivInfoHumidity'");
    target.ivInfoCloudCover = Utils.findRequiredView(source, R.id.iv_info_cloud_cover, "field 'ivInfoCloudCover'");
    target.ivInfoVisibility = Utils.findRequiredView(source, R.id.iv_info_visibility, "field 'ivInfoVisibility'");
    target.ivInfoOzone = Utils.findRequiredView(source, R.id.iv_info_ozone, "field 'ivInfoOzone'");
    target.ivInfoUvIndex = Utils.findRequiredView(source, R.id.iv_info_uv_index, "field 'ivInfoUvIndex'");
    target.llRainProbability = Utils.findRequiredView(source, R.id.llRainProbability, "field 'llRainProbability'");
    target.llHumidity = Utils.findRequiredView(source, R.id.llHumidity, "field 'llHumidity'");
    target.llUvIndex = Utils.findRequiredView(source, R.id.llUvIndex, "field 'llUvIndex'");
    target.llCloudCover = Utils.findRequiredView(source, R.id.llCloudCover, "field 'llCloudCover'");
    target.llVisibility = Utils.findRequiredView(source, R.id.llVisibility, "field 'llVisibility'");
    target.llOzone = Utils.findRequiredView(source, R.id.llOzone, "field 'llOzone'");
  }

  @Override
  public void unbind() {
    // The target is cleared before its fields, so a second call throws IllegalStateException
    // instead of clearing them again.
    DetailsSubView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null drops the card's references to its views, and any later read of
    // a field through the card fails with a NullPointerException.
    target.ivThumbnailDetails = null;
    target.tvRainProbabilityDetails = null;
    target.tvHumidityDetails = null;
    target.tvCloudCoverDetails = null;
    target.tvOzoneDetails = null;
    target.tvUVIndex = null;
    target.lineSummaryDetails = null;
    target.tvSummaryDetails = null;
    target.tvVisibilityDetails = null;
    target.ivInfoRainProbability = null;
    target.ivInfoHumidity = null;
    target.ivInfoCloudCover = null;
    target.ivInfoVisibility = null;
    target.ivInfoOzone = null;
    target.ivInfoUvIndex = null;
    target.llRainProbability = null;
    target.llHumidity = null;
    target.llUvIndex = null;
    target.llCloudCover = null;
    target.llVisibility = null;
    target.llOzone = null;
  }
}
