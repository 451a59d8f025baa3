/*
 * Binds AddressFragment's details container by view id and clears that field again on unbind.
 */
package com.studio.weather.ui.main.weather;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.studio.weather.R;

public class AddressFragment_ViewBinding implements Unbinder {
  private AddressFragment target;

  public AddressFragment_ViewBinding(AddressFragment target, View source) {
    this.target = target;

    target.frWeatherDetails = Utils.findRequiredViewAsType(source, R.id.fr_weather_details, "field 'frWeatherDetails'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AddressFragment target = this.target;
    // A second unbind on the same instance throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frWeatherDetails = null;
  }
}
