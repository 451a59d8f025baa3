/*
 * Wires a WeatherDetailsView to its layout: the constructor looks up each annotated child view by
 * id, checks its type, stores it in the target's fields, and attaches click handlers to four
 * views. Those four views are kept in private fields so that unbind can detach their listeners
 * later. unbind is valid once per instance; it nulls every field it filled and removes every
 * listener it set, so the target stops holding views and the views stop calling the target.
 */
package com.studio.weather.ui.main.weather;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.R;
import com.studio.weather.ui.custom.TextViewLight;
import com.studio.weather.ui.main.weather.subviews.WeatherWarningView;
import com.weathertheme.theme.customview.themeview.ThemeBackgroundView;
import com.weathertheme.theme.customview.themeview.ThemeIconImageView;

public class WeatherDetailsView_ViewBinding implements Unbinder {
    private WeatherDetailsView target;

    /**
     * Held only so unbind can remove the click listener it attached.
     */
    private View viewShowNavigationMenu;

    private View viewAddLocation;

    private View viewManageLocation;

    private View viewManageLocationMenu;

    /**
     * Any required id missing from the source hierarchy, or bound to a view of another type, makes
     * the lookup throw, so the layout must contain all of these ids.
     */
    public WeatherDetailsView_ViewBinding(final WeatherDetailsView target, View source) {
        this.target = target;

        // Reused for each clickable view in turn; the matching private field keeps each one for
        // unbind.
        View view;
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ThemeBackgroundView.class);
        target.ivDarkBackground = Utils.findRequiredViewAsType(source, R.id.iv_dark_background, "field 'ivDarkBackground'", AppCompatImageView.class);
        target.tvAlphaOverlay = Utils.findRequiredViewAsType(source, R.id.tv_alpha_overlay, "field 'tvAlphaOverlay'", TextView.class);
        target.ivCurrentLocation = Utils.findRequiredViewAsType(source, R.id.iv_current_location, "field 'ivCurrentLocation'", ImageView.class);
        target.tvTitleAddress = Utils.findRequiredViewAsType(source, R.id.tv_title_address, "field 'tvTitleAddress'", TextView.class);
        target.tvHourTimeAddress = Utils.findRequiredViewAsType(source, R.id.tv_hour_time_address, "field 'tvHourTimeAddress'", TextView.class);
        target.ivAddLocation = Utils.findRequiredViewAsType(source, R.id.iv_add_location, "field 'ivAddLocation'", ImageView.class);
        target.llAdPageAddress = Utils.findRequiredViewAsType(source, R.id.ll_ad_page_address, "field 'llAdPageAddress'", LinearLayout.class);
        target.llAddLocationPage = Utils.findRequiredViewAsType(source, R.id.ll_add_location_page, "field 'llAddLocationPage'", LinearLayout.class);
        target.tvPaddingTop = Utils.findRequiredViewAsType(source, R.id.tv_padding_top, "field 'tvPaddingTop'", TextView.class);
        target.tvUpdatedTime = Utils.findRequiredViewAsType(source, R.id.tv_updated_time, "field 'tvUpdatedTime'", TextView.class);
        target.ivSummary = Utils.findRequiredViewAsType(source, R.id.iv_summary, "field 'ivSummary'", ThemeIconImageView.class);
        target.tvSummaryAddress = Utils.findRequiredViewAsType(source, R.id.tv_summary_address, "field 'tvSummaryAddress'", TextView.class);
        target.tvTemperatureAddress = Utils.findRequiredViewAsType(source, R.id.tv_temperature_address, "field 'tvTemperatureAddress'", TextViewLight.class);
        target.tvMaxTemperatureAddress = Utils.findRequiredViewAsType(source, R.id.tv_max_temperature_address, "field 'tvMaxTemperatureAddress'", TextView.class);
        target.tvMinTemperatureAddress = Utils.findRequiredViewAsType(source, R.id.tv_min_temperature_address, "field 'tvMinTemperatureAddress'", TextView.class);
        target.llSubViewContainer = Utils.findRequiredViewAsType(source, R.id.ll_sub_view_container, "field 'llSubViewContainer'", LinearLayout.class);
        target.scrollWeather = Utils.findRequiredViewAsType(source, R.id.scroll_weather, "field 'scrollWeather'", NestedScrollView.class);
        target.swipeRefreshWeather = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_weather, "field 'swipeRefreshWeather'", SwipeRefreshLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.rlDetailsAddress = Utils.findRequiredViewAsType(source, R.id.rl_details_address, "field 'rlDetailsAddress'", RelativeLayout.class);
        // Typed only as ViewGroup, so the layout can use any container type for this id.
        target.llTemperatureInfo = Utils.findRequiredViewAsType(source, R.id.ll_temperature_info, "field 'llTemperatureInfo'", ViewGroup.class);
        target.tvFeelLike = Utils.findRequiredViewAsType(source, R.id.tv_feel_like, "field 'tvFeelLike'", TextView.class);
        target.weatherWarningView = Utils.findRequiredViewAsType(source, R.id.weather_warning_view, "field 'weatherWarningView'", WeatherWarningView.class);
        view = Utils.findRequiredView(source, R.id.iv_navigation_details, "method 'onShowNavigationMenu'");
        viewShowNavigationMenu = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so a double tap opens the menu only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onShowNavigationMenu();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_location, "method 'onAddLocation'");
        viewAddLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAddLocation();
            }
        });
        // This view and the menu icon below both call onShowManageLocation, so either one opens
        // location management.
        view = Utils.findRequiredView(source, R.id.rl_manage_location, "method 'onShowManageLocation'");
        viewManageLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onShowManageLocation();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_menu_manage_location, "method 'onShowManageLocation'");
        viewManageLocationMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onShowManageLocation();
            }
        });
    }

    /**
     * Must run at most once: the first call clears the target reference, and any later call
     * throws.
     */
    @Override
    public void unbind() {
        WeatherDetailsView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBackground = null;
        target.ivDarkBackground = null;
        target.tvAlphaOverlay = null;
        target.ivCurrentLocation = null;
        target.tvTitleAddress = null;
        target.tvHourTimeAddress = null;
        target.ivAddLocation = null;
        target.llAdPageAddress = null;
        target.llAddLocationPage = null;
        target.tvPaddingTop = null;
        target.tvUpdatedTime = null;
        target.ivSummary = null;
        target.tvSummaryAddress = null;
        target.tvTemperatureAddress = null;
        target.tvMaxTemperatureAddress = null;
        target.tvMinTemperatureAddress = null;
        target.llSubViewContainer = null;
        target.scrollWeather = null;
        target.swipeRefreshWeather = null;
        target.progressBar = null;
        target.rlDetailsAddress = null;
        target.llTemperatureInfo = null;
        target.tvFeelLike = null;
        target.weatherWarningView = null;

        // The listeners capture the target, so removing them stops the views from keeping the
        // details view alive.
        viewShowNavigationMenu.setOnClickListener(null);
        viewShowNavigationMenu = null;
        viewAddLocation.setOnClickListener(null);
        viewAddLocation = null;
        viewManageLocation.setOnClickListener(null);
        viewManageLocation = null;
        viewManageLocationMenu.setOnClickListener(null);
        viewManageLocationMenu = null;
    }
}
