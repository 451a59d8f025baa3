/*
 * Binds a MainActivity to its content view. The constructor finds each required child of source by
 * resource id, checks its type and assigns it to the matching activity field. Unlike the
 * lock-screen binding, it attaches no listeners. unbind may run only once: it clears its own
 * target reference and then nulls every field the constructor set, so the activity stops
 * referencing those views.
 */
package com.studio.weather.ui.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.studio.weather.R;
import com.studio.weather.ui.custom.CirclePageIndicator;
import com.studio.weather.ui.custom.CustomViewPager;
import com.studio.weather.ui.custom.StatusBarView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Utils throws if an id is absent from source or the view has another class, so the layout
   * passed as source must contain all eleven views.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.viewPagerAddresses = Utils.findRequiredViewAsType(source, R.id.view_pager_address, "field 'viewPagerAddresses'", CustomViewPager.class);
    target.frRadar = Utils.findRequiredViewAsType(source, R.id.fl_radar, "field 'frRadar'", FrameLayout.class);
    target.frBottomBanner = Utils.findRequiredViewAsType(source, R.id.fl_bottom_banner, "field 'frBottomBanner'", FrameLayout.class);
    target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.circlePageIndicator, "field 'circlePageIndicator'", CirclePageIndicator.class);
    target.frSplash = Utils.findRequiredViewAsType(source, R.id.fl_splash, "field 'frSplash'", ViewGroup.class);
    target.frNavigationMenu = Utils.findRequiredViewAsType(source, R.id.fl_navigation_menu, "field 'frNavigationMenu'", FrameLayout.class);
    // viewMain and ivBackgroundPermission are looked up without a type check and stay plain View
    // references, whatever class the layout gives them.
    target.viewMain = Utils.findRequiredView(source, R.id.view_main, "field 'viewMain'");
    target.ivBackgroundPermission = Utils.findRequiredView(source, R.id.view_background_permission, "field 'ivBackgroundPermission'");
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.statusBarView = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBarView'", StatusBarView.class);
  }

  @Override
  public void unbind() {
    // A second call finds target already null and throws IllegalStateException instead of nulling
    // fields twice.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navView = null;
    target.viewPagerAddresses = null;
    target.frRadar = null;
    target.frBottomBanner = null;
    target.circlePageIndicator = null;
    target.frSplash = null;
    target.frNavigationMenu = null;
    target.viewMain = null;
    target.ivBackgroundPermission = null;
    target.drawerLayout = null;
    target.statusBarView = null;
  }
}
