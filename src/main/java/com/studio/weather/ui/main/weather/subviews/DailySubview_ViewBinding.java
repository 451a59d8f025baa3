/*
 * Binds the card's views and clicks: the constructor looks up each view by id in source, fails if
 * one is missing or of the wrong type, stores it in the card's fields, and installs click
 * listeners. The chart toggle calls onChangeChartView, and both btnMore and detailClick call
 * onShowDailyDetail. The three clicked views are kept here only so unbind can detach their
 * listeners after clearing every field.
 */
package com.studio.weather.ui.main.weather.subviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.R;

public class DailySubview_ViewBinding implements Unbinder {
  private DailySubview target;

  /**
   * Held only so unbind can remove its listener.
   */
  private View ivChangeBarChartDailyClick;

  private View btnMoreClick;

  private View detailClick;

  public DailySubview_ViewBinding(DailySubview target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.rvDailyWeatherLive = Utils.findRequiredViewAsType(source, R.id.rvDailyWeatherLive, "field 'rvDailyWeatherLive'", RecyclerView.class);
    target.rvChartDaily = Utils.findRequiredViewAsType(source, R.id.rvChartDaily, "field 'rvChartDaily'", RecyclerView.class);
    target.viewDailyWeatherLive = Utils.findRequiredViewAsType(source, R.id.viewDailyWeatherLive, "field 'viewDailyWeatherLive'", HorizontalScrollView.class);
    target.rvDailyWeatherAddress = Utils.findRequiredViewAsType(source, R.id.rvDailyWeatherAddress, "field 'rvDailyWeatherAddress'", RecyclerView.class);
    // One view serves as a field and a click target; the description string names both in the
    // error if the view is missing.
    view = Utils.findRequiredView(source, R.id.ivChangeBarChartDaily, "field 'ivChangeBarChartDaily' and method 'onChangeChartView'");
    target.ivChangeBarChartDaily = Utils.castView(view, R.id.ivChangeBarChartDaily, "field 'ivChangeBarChartDaily'", AppCompatImageView.class);
    ivChangeBarChartDailyClick = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier bound click is
    // still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onChangeChartView();
      }
    });
    target.dailyListContainer = Utils.findRequiredViewAsType(source, R.id.dailyListContainer, "field 'dailyListContainer'", ViewGroup.class);
    target.titleGroup = Utils.findRequiredViewAsType(source, R.id.titleGroup, "field 'titleGroup'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btnMore, "field 'btnMore' and method 'onShowDailyDetail'");
    target.btnMore = Utils.castView(view, R.id.btnMore, "field 'btnMore'", ViewGroup.class);
    btnMoreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShowDailyDetail();
      }
    });
    target.headerLine = Utils.findRequiredView(source, R.id.headerLine, "field 'headerLine'");
    target.llChangeOfRain = Utils.findRequiredView(source, R.id.llChangeOfRain, "field 'llChangeOfRain'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Click target only, with no matching field on the card.
    view = Utils.findRequiredView(source, R.id.detailClick, "method 'onShowDailyDetail'");
    detailClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShowDailyDetail();
      }
    });
  }

  @Override
  public void unbind() {
    DailySubview target = this.target;
    // A null target marks bindings already cleared, so a second call fails here before touching
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.rvDailyWeatherLive = null;
    target.rvChartDaily = null;
    target.viewDailyWeatherLive = null;
    target.rvDailyWeatherAddress = null;
    target.ivChangeBarChartDaily = null;
    target.dailyListContainer = null;
    target.titleGroup = null;
    target.btnMore = null;
    target.headerLine = null;
    target.llChangeOfRain = null;
    target.progressBar = null;

    // Detaching listeners stops these views from calling into the card after unbinding.
    ivChangeBarChartDailyClick.setOnClickListener(null);
    ivChangeBarChartDailyClick = null;
    btnMoreClick.setOnClickListener(null);
    btnMoreClick = null;
    detailClick.setOnClickListener(null);
    detailClick = null;
  }
}
