/*
 * Wires the hourly card's views to its fields by id, and routes clicks on the header, the chart
 * and the more button to onShowHourlyDetail. The constructor fails fast if a required view is
 * missing or has the wrong type. unbind nulls the fields and detaches the three click listeners,
 * and it can succeed only once.
 */
package com.studio.weather.ui.main.weather.subviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.R;
import com.studio.weather.ui.custom.chart.LineView;

public class HourlySubView_ViewBinding implements Unbinder {
    private HourlySubView target;
    /**
     * The clicked views are kept here so unbind can still detach their listeners after the
     * target's fields are nulled.
     */
    private View viewBtnMore;
    private View viewLineChart;
    private View viewTitleGroup;

    public HourlySubView_ViewBinding(final HourlySubView target, View source) {
        this.target = target;
        target.rootView = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'rootView'", LinearLayout.class);
        View view;
        // The description string only feeds the error message raised when the id is not found.
        view = Utils.findRequiredView(source, R.id.group_header, "field 'titleGroup' and method 'onShowHourlyDetail'");
        target.titleGroup = Utils.castView(view, R.id.group_header, "field 'titleGroup'", ViewGroup.class);
        viewTitleGroup = view;
        // Debounced, so a rapid repeat tap does not trigger a second call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowHourlyDetail();
            }
        });
        target.headerLine = Utils.findRequiredView(source, R.id.view_header_line, "field 'headerLine'");
        target.rvHourlyWeather = Utils.findRequiredViewAsType(source, R.id.rv_hourly_weather, "field 'rvHourlyWeather'",
                                                              RecyclerView.class);
        target.rvHourlyWeatherChart = Utils.findRequiredViewAsType(source, R.id.rv_hourly_weather_chart, "field " +
                "'rvHourlyWeatherChart'", RecyclerView.class);
        target.viewHourlyChart = Utils.findRequiredView(source, R.id.view_chart_hourly, "field 'viewHourlyChart'");
        view = Utils.findRequiredView(source, R.id.line_chart_hourly, "field 'lineChartView' and method " +
                "'onShowHourlyDetail'");
        target.lineChartView = Utils.castView(view, R.id.line_chart_hourly, "field 'lineChartView'", LineView.class);
        viewLineChart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowHourlyDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_show_hourly_detail, "field 'btnMore' and method " +
                "'onShowHourlyDetail'");
        target.btnMore = Utils.castView(view, R.id.btn_show_hourly_detail, "field 'btnMore'", ViewGroup.class);
        viewBtnMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowHourlyDetail();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressBar'",
                                                          ProgressBar.class);
    }

    @Override
    public void unbind() {
        HourlySubView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.rootView = null;
            target.titleGroup = null;
            target.headerLine = null;
            target.rvHourlyWeather = null;
            target.rvHourlyWeatherChart = null;
            target.viewHourlyChart = null;
            target.lineChartView = null;
            target.btnMore = null;
            target.progressBar = null;
            // Removing the listeners stops the views from keeping a reference to the card through
            // the click handlers.
            viewTitleGroup.setOnClickListener(null);
            viewTitleGroup = null;
            viewLineChart.setOnClickListener(null);
            viewLineChart = null;
            viewBtnMore.setOnClickListener(null);
            viewBtnMore = null;
        }
    }
}
