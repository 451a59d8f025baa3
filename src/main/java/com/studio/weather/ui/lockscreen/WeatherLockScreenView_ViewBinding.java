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

/**
 * Wires WeatherLockScreenView's fields and two click handlers to views found under source.
 * unbind() reverses this and may run only once.
 */
public class WeatherLockScreenView_ViewBinding implements Unbinder {
  private WeatherLockScreenView target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View openAppView;

  private View menuSettingsView;

  public WeatherLockScreenView_ViewBinding(final WeatherLockScreenView target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is missing or the view has another type. The quoted text
    // names the field in that error.
    target.ivWeatherBackgroundLockScreen = Utils.findRequiredViewAsType(source, R.id.iv_weather_background_lock_screen, "field 'ivWeatherBackgroundLockScreen'", ImageView.class);
    target.ivWeatherBackgroundBlurLockScreen = Utils.findRequiredViewAsType(source, R.id.iv_weather_background_blur_lock_screen, "field 'ivWeatherBackgroundBlurLockScreen'", ImageView.class);
    target.tvTimeLockScreen = Utils.findRequiredViewAsType(source, R.id.tv_time_lock_screen, "field 'tvTimeLockScreen'", TextView.class);
    target.tvTimeUnitLockScreen = Utils.findRequiredViewAsType(source, R.id.tv_time_unit_lock_screen, "field 'tvTimeUnitLockScreen'", TextView.class);
    target.tvDateLockScreen = Utils.findRequiredViewAsType(source, R.id.tv_date_lock_screen, "field 'tvDateLockScreen'", TextView.class);
    target.ivSummaryLockScreen = Utils.findRequiredViewAsType(source, R.id.iv_summary_lock_screen, "field 'ivSummaryLockScreen'", ImageView.class);
    target.tvSummaryLockScreen = Utils.findRequiredViewAsType(source, R.id.tv_summary_lock_screen, "field 'tvSummaryLockScreen'", TextView.class);
    target.tvAddressLockScreen = Utils.findRequiredViewAsType(source, R.id.tv_address_lock_screen, "field 'tvAddressLockScreen'", TextView.class);
    target.tvTemperatureLockScreen = Utils.findRequiredViewAsType(source, R.id.tv_temperature_lock_screen, "field 'tvTemperatureLockScreen'", TextView.class);
    target.tvTemperatureMaxLockScreen = Utils.findRequiredViewAsType(source, R.id.tv_temperature_max_lock_screen, "field 'tvTemperatureMaxLockScreen'", TextView.class);
    target.tvTemperatureMinLockScreen = Utils.findRequiredViewAsType(source, R.id.tv_temperature_min_lock_screen, "field 'tvTemperatureMinLockScreen'", TextView.class);
    target.rvHourlyLockScreen = Utils.findRequiredViewAsType(source, R.id.rv_hourly_lock_screen, "field 'rvHourlyLockScreen'", RecyclerView.class);
    target.tvWeatherDataUpdatedTimeLockScreen = Utils.findRequiredViewAsType(source, R.id.tv_weather_data_updated_time_lock_screen, "field 'tvWeatherDataUpdatedTimeLockScreen'", TextView.class);
    target.swipeRefreshLockScreen = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_lock_screen, "field 'swipeRefreshLockScreen'", SwipeRefreshLayout.class);
    target.tvSlideRightToUnlock = Utils.findRequiredViewAsType(source, R.id.tv_slide_right_to_unlock, "field 'tvSlideRightToUnlock'", RainbowTextView.class);
    target.tvSlideUpwardToUnlock = Utils.findRequiredViewAsType(source, R.id.tv_slide_upward_to_unlock, "field 'tvSlideUpwardToUnlock'", RainbowTextView.class);
    target.rlMainLockScreen = Utils.findRequiredViewAsType(source, R.id.rl_main_lock_screen, "field 'rlMainLockScreen'", RelativeLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
    // A tap on the view with this id runs openApp, whatever the id suggests.
    view = Utils.findRequiredView(source, R.id.iv_setting_live_wallpaper, "method 'openApp'");
    openAppView = view;
    // Repeated taps in quick succession are dropped, so openApp runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu_hide_alert, "method 'showMenuSettings'");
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
    WeatherLockScreenView target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of clearing twice.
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

    // Removing the listeners stops the views from keeping target reachable through the anonymous
    // handlers.
    openAppView.setOnClickListener(null);
    openAppView = null;
    menuSettingsView.setOnClickListener(null);
    menuSettingsView = null;
  }
}
