/*
 * Wires a WeatherLockScreenView to its layout. The constructor looks up each required child of
 * source by resource id, casts it to the declared type and stores it in the target's fields. It
 * then attaches debounced click listeners that pass taps on the open-in-app and menu-settings
 * icons to the target's openApp and showMenuSettings. unbind reverses this once: it nulls those
 * fields and detaches both listeners so the binding no longer ties the target to the view tree.
 * The constructor must run before unbind, and each binding may be unbound only once.
 */
package com.studio.weather.ui.lockscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.studio.weather.R;
import com.studio.weather.ui.custom.rainbow_textview.RainbowTextView;

public class WeatherLockScreenView_ViewBinding implements Unbinder {
  /**
   * Holds the target until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  private WeatherLockScreenView target;

  /**
   * Kept only so unbind can remove the click listener that calls openApp; menuSettingsView plays
   * the same role for showMenuSettings.
   */
  private View openAppView;

  private View menuSettingsView;

  /**
   * If any id is missing from source, or a found view is not of the requested class, Utils throws
   * here, so the layout must contain every one of these views; the quoted text names the field or
   * method in that error.
   */
  public WeatherLockScreenView_ViewBinding(final WeatherLockScreenView target, View source) {
    this.target = target;

    View view;
    target.ivWeatherBackgroundLockScreen = Utils.findRequiredViewAsType(source, R.id.iv_weather_background, "field 'ivWeatherBackgroundLockScreen'", ImageView.class);
    target.ivWeatherBackgroundBlurLockScreen = Utils.findRequiredViewAsType(source, R.id.iv_weather_background_blur, "field 'ivWeatherBackgroundBlurLockScreen'", ImageView.class);
    target.tvTimeLockScreen = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTimeLockScreen'", TextView.class);
    target.tvTimeUnitLockScreen = Utils.findRequiredViewAsType(source, R.id.tv_time_unit, "field 'tvTimeUnitLockScreen'", TextView.class);
    target.tvDateLockScreen = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDateLockScreen'", TextView.class);
    target.ivSummaryLockScreen = Utils.findRequiredViewAsType(source, R.id.iv_summary, "field 'ivSummaryLockScreen'", ImageView.class);
    target.tvSummaryLockScreen = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummaryLockScreen'", TextView.class);
    target.tvAddressLockScreen = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddressLockScreen'", TextView.class);
    target.tvTemperatureLockScreen = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperatureLockScreen'", TextView.class);
    target.tvTemperatureMaxLockScreen = Utils.findRequiredViewAsType(source, R.id.tv_temperature_max, "field 'tvTemperatureMaxLockScreen'", TextView.class);
    target.tvTemperatureMinLockScreen = Utils.findRequiredViewAsType(source, R.id.tv_temperature_min, "field 'tvTemperatureMinLockScreen'", TextView.class);
    target.rvHourlyLockScreen = Utils.findRequiredViewAsType(source, R.id.rv_hourly, "field 'rvHourlyLockScreen'", RecyclerView.class);
    target.tvWeatherDataUpdatedTimeLockScreen = Utils.findRequiredViewAsType(source, R.id.tv_updated_time, "field 'tvWeatherDataUpdatedTimeLockScreen'", TextView.class);
    target.swipeRefreshLockScreen = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLockScreen'", SwipeRefreshLayout.class);
    target.tvSlideRightToUnlock = Utils.findRequiredViewAsType(source, R.id.tv_water_mark, "field 'tvSlideRightToUnlock'", RainbowTextView.class);
    target.tvSlideUpwardToUnlock = Utils.findRequiredViewAsType(source, R.id.tv_water_mark_2, "field 'tvSlideUpwardToUnlock'", RainbowTextView.class);
    target.rlMainLockScreen = Utils.findRequiredViewAsType(source, R.id.root, "field 'rlMainLockScreen'", RelativeLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeLayout'", SwipeLayout.class);
    // The local view variable is reused for both clickable icons, so the field copy is what unbind
    // later uses to reach this one.
    view = Utils.findRequiredView(source, R.id.iv_open_in_app, "method 'openApp'");
    openAppView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a quick double tap calls openApp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu_settings, "method 'showMenuSettings'");
    menuSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMenuSettings();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local lets the field be cleared first. The null check makes a repeated
    // unbind fail with IllegalStateException instead of working on an already released target.
    WeatherLockScreenView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWeatherBackgroundLockScreen = null;
    target.ivWeatherBackgroundBlurLockScreen = null;
    target.tvTimeLockScreen = null;
    target.tvTimeUnitLockScreen = null;
    target.tvDateLockScreen = null;
    target.ivSummaryLockScreen = null;
    target.tvSummaryLockScreen = null;
    target.tvAddressLockScreen = null;
    target.tvTemperatureLockScreen = null;
    target.tvTemperatureMaxLockScreen = null;
    target.tvTemperatureMinLockScreen = null;
    target.rvHourlyLockScreen = null;
    target.tvWeatherDataUpdatedTimeLockScreen = null;
    target.swipeRefreshLockScreen = null;
    target.tvSlideRightToUnlock = null;
    target.tvSlideUpwardToUnlock = null;
    target.rlMainLockScreen = null;
    target.swipeLayout = null;

    // The anonymous listeners capture target, so removing them from the icons drops that last
    // reference; nulling the fields alone would leave the views holding it.
    openAppView.setOnClickListener(null);
    openAppView = null;
    menuSettingsView.setOnClickListener(null);
    menuSettingsView = null;
  }
}
