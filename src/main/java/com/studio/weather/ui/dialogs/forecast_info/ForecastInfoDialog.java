/*
 * Presents a dialog that charts one forecast metric at a time, chosen from the types passed in,
 * with a popup menu for switching when there is more than one. The caller supplies a map from each
 * type to its timed values. show() inflates the layout and keeps its icon, title and container
 * views, then updateTitle and renderChart draw the current type. Picking a menu entry goes through
 * selectType, which redraws only when the type changes, and setChartData swaps in new data for the
 * chart already on screen. The built Dialog is stored through setDialog, and an ad is placed under
 * the chart.
 */
package com.studio.weather.ui.dialogs.forecast_info;

import app.common.ResourcePair;

import app.util.DialogHelper;
import app.weather.util.TextStyleUtils;
import app.weather.util.ViewUtils;

import app.weather.ui.LifecycleDialogController;
import app.weather.ui.WeatherMetric;
import app.weather.ui.WeatherMetricsDialog;

import app.config.RemoteConfigManager2;

import app.preferences.AppPreferences;

import v4.AdManager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ScreenUtils;
import com.studio.weather.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class ForecastInfoDialog extends LifecycleDialogController implements PopupMenu.OnMenuItemClickListener {
    /**
     * Starts as types[0] and changes only through selectType.
     */
    private ForecastInfoType selectedType;
    /**
     * Order matters: the first entry is shown first, and an empty array makes the constructor
     * throw.
     */
    private final ForecastInfoType[] types;
    /**
     * Offset given at construction; every renderChart passes this value to the chart.
     */
    private final int timeOffset;
    /**
     * Held by reference, so setChartData's clear and putAll also change the map the caller passed
     * in.
     */
    private final HashMap<ForecastInfoType, ArrayList<TimedValue>> chartMapping;

    private ForecastInfoView chartView;
    /**
     * A single list reused across renders: it is cleared and refilled each time and handed to the
     * chart, so the chart holds this same list object.
     */
    private ArrayList<TimedValue> selectedItems;
    /**
     * These three view fields stay null until show() finds them; updateTitle and renderChart check
     * for that.
     */
    private ImageView iconView;
    private TextView titleView;
    private FrameLayout chartContainer;

    /**
     * The int argument becomes timeOffset.
     */
    public ForecastInfoDialog(FragmentActivity activity, ForecastInfoType[] types, int i, HashMap<ForecastInfoType, ArrayList<TimedValue>> chartMapping) {
        super(activity);
        this.types = types;
        this.timeOffset = i;
        this.chartMapping = chartMapping;
        this.selectedType = types[0];
        this.selectedItems = new ArrayList<>();
    }

    private final void selectType(ForecastInfoType type) {
        // Enum identity check, so choosing the type already shown causes no redraw.
        if (type != this.selectedType) {
            this.selectedType = type;
            updateTitle();
            renderChart();
        }
    }

    /**
     * Types with no case here return null, and showTypeMenu then makes no menu entry visible for
     * them.
     */
    private final Integer getMenuItemId(ForecastInfoType type) {
        Integer iconOf;
        switch(type) {
            case RAIN_PROBABILITY:
                iconOf = R.id.menu_rain_probability;
                break;
            case PRECIPITATION:
                iconOf = R.id.menu_precipitation;
                break;
            case HUMIDITY:
                iconOf = R.id.menu_humidity;
                break;
            case VISIBILITY:
                iconOf = R.id.menu_visibility;
                break;
            case DEW_POINT:
                iconOf = R.id.menu_dew_point;
                break;
            case PRESSURE:
                iconOf = R.id.menu_pressure;
                break;
            case CLOUD_COVER:
                iconOf = R.id.menu_cloud_cover;
                break;
            case WIND_SPEED:
                iconOf = R.id.menu_wind_speed;
                break;
            case WIND_DIRECTION:
                iconOf = R.id.menu_wind_direction;
                break;
            case OZONE:
                iconOf = R.id.menu_ozone;
                break;
            default:
                iconOf = null;
                break;
        }
        return iconOf;
    }

    /**
     * Needs a live activity. Each call throws away the previous chart view and builds a new one
     * for the type's ChartType, so no chart state survives a type switch. If show() has not found
     * the container yet, the new view is kept in chartView but gets no data and is not attached.
     */
    private final void renderChart() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ViewGroup viewGroup = this.chartContainer;
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            ForecastInfoView createChart = ChartViewFactory.INSTANCE.createChart(activity, this.selectedType.getChartType());
            this.chartView = createChart;
            ViewGroup viewGroup2 = this.chartContainer;
            if (viewGroup2 != null) {
                if (createChart instanceof LineForecastChart) {
                    ((LineForecastChart) createChart).setFillChartAreaHexColor(this.selectedType.getFillChartAreaHexColor());
                }
                // The type's list is copied into selectedItems; a type absent from the map yields
                // an empty chart rather than an error.
                this.selectedItems.clear();
                ArrayList<TimedValue> arrayList = this.chartMapping.get(this.selectedType);
                if (arrayList != null) {
                    this.selectedItems.addAll(arrayList);
                }
                createChart.setData(this.selectedItems, this.timeOffset, this.selectedType);
                viewGroup2.addView(createChart);
            }
        }
    }

    @SuppressLint({"SetTextI18n"})
    private final void updateTitle() {
        Context context = getActivity();
        if (context != null) {
            WeatherMetricsDialog.Companion companion = WeatherMetricsDialog.Companion;
            // WeatherMetric.valueOf needs a WeatherMetric constant with the same name as each
            // ForecastInfoType used; otherwise it throws IllegalArgumentException.
            ResourcePair typeData = companion.getIconAndTitle(WeatherMetric.valueOf(this.selectedType.toString()));
            // No separator is inserted, so any space before the unit has to come from getUnit().
            String text = context.getString(typeData.getTitleRes()) + this.selectedType.getUnit();
            TextView textView = this.titleView;
            if (textView != null) {
                textView.setText(this.types.length > 1 ? TextStyleUtils.applyTitleStyle(text) : text);
            }
            ImageView imageView = this.iconView;
            if (imageView != null) {
                imageView.setImageResource(typeData.getIconRes());
            }
        }
    }

    /**
     * Static helpers that the click lambdas in show() delegate to; the title helper opens the menu
     * anchored at the title row.
     */
    private static final void onDismissClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static final void onTitleClick(ForecastInfoDialog forecastInfoDialog, ViewGroup viewGroup, View view) {
        forecastInfoDialog.showTypeMenu(viewGroup);
    }

    /**
     * Inflates the full type menu and calls setVisible(true) on the item of each type this dialog
     * holds. No item is hidden here, so whether other entries show depends on the menu resource.
     */
    private final void showTypeMenu(View viewGroup) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PopupMenu popupMenu = new PopupMenu(activity, viewGroup);
            popupMenu.inflate(R.menu.menu_forecast_info_type);
            ForecastInfoType[] forecastInfoTypeArr = this.types;
            int length = forecastInfoTypeArr.length;
            for (int i = 0; i < length; i++) {
                ForecastInfoType forecastInfoType = forecastInfoTypeArr[i];
                Integer menuItemId = getMenuItemId(forecastInfoType);
                if (menuItemId != null) {
                    int intValue = menuItemId.intValue();
                    MenuItem findItem = popupMenu.getMenu().findItem(intValue);
                    if (findItem != null) {
                        findItem.setVisible(true);
                    }
                }
            }
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.show();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // A null item is not handled. Any other item is reported as consumed, including ids with
        // no case below.
        if (menuItem == null) {
            return false;
        }
        switch (menuItem.getItemId()) {
            case R.id.menu_cloud_cover:
                selectType(ForecastInfoType.CLOUD_COVER);
                break;
            case R.id.menu_dew_point:
                selectType(ForecastInfoType.DEW_POINT);
                break;
            case R.id.menu_humidity:
                selectType(ForecastInfoType.HUMIDITY);
                break;
            case R.id.menu_ozone:
                selectType(ForecastInfoType.OZONE);
                break;
            case R.id.menu_precipitation:
                selectType(ForecastInfoType.PRECIPITATION);
                break;
            case R.id.menu_pressure:
                selectType(ForecastInfoType.PRESSURE);
                break;
            case R.id.menu_rain_probability:
                selectType(ForecastInfoType.RAIN_PROBABILITY);
                break;
            case R.id.menu_visibility:
                selectType(ForecastInfoType.VISIBILITY);
                break;
            case R.id.menu_wind_direction:
                selectType(ForecastInfoType.WIND_DIRECTION);
                break;
            case R.id.menu_wind_speed:
                selectType(ForecastInfoType.WIND_SPEED);
                break;
        }
        return true;
    }

    /**
     * Order matters here: the view fields are looked up before updateTitle and renderChart, which
     * skip drawing while those fields are null. The dialog is not cancelable, so only the dismiss
     * icon closes it. It is registered with setDialog and shown only while DialogHelper reports
     * the activity alive.
     */
    public final void show() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Dialog dialog = new Dialog(activity);
            View layoutInflater = activity.getLayoutInflater().inflate(R.layout.dialog_chart, null);
            DialogHelper.setupWindow(dialog);
            dialog.setContentView(layoutInflater);
            dialog.setCancelable(false);
            
            this.iconView = layoutInflater.findViewById(R.id.iv_chart_icon);
            this.titleView = layoutInflater.findViewById(R.id.tv_title);
            this.chartContainer = layoutInflater.findViewById(R.id.frame_layout_container);
            ViewGroup linearLayoutHourly = layoutInflater.findViewById(R.id.ll_chart_dialog_content);
            ViewGroup adViewGroup = layoutInflater.findViewById(R.id.ll_chart_ad_container);
            View ivDismiss = layoutInflater.findViewById(R.id.iv_dismiss);
            if (ivDismiss != null) {
                ivDismiss.setOnClickListener((View.OnClickListener) view ->  onDismissClick(dialog, view));
            }
            // With a single type the divider stays and the title is not clickable, because there
            // is nothing to switch to.
            if (this.types.length > 1) {
                View layoutInflater2 = layoutInflater.findViewById(R.id.chart_title_divider);
                if (layoutInflater2 != null) {
                    ViewUtils.hide(layoutInflater2);
                }
                ViewGroup llTitle = layoutInflater.findViewById(R.id.ll_title);
                if (llTitle != null) {
                    llTitle.setOnClickListener((View.OnClickListener) view ->  onTitleClick(ForecastInfoDialog.this, llTitle, view));
                }
            }
            if (AppPreferences.isDarkBackgroundEnabled(activity)) {
                AppCompatImageView bgChart = layoutInflater.findViewById(R.id.iv_chart_title_bg);
                if (bgChart != null) {
                    bgChart.setBackgroundResource(R.drawable.bg_chart_black);
                }
            }
            updateTitle();
            renderChart();
            // Content width becomes the screen width minus 20 pixels; for example, a
            // 1080-pixel-wide screen gives 1060.
            ViewGroup.LayoutParams layoutParams = linearLayoutHourly.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ScreenUtils.getScreenWidth() - 20;
                linearLayoutHourly.setLayoutParams(layoutParams);
            }
            // Remote config decides between a native ad and a banner in the same container.
            if (RemoteConfigManager2.factory.getInstance().isNativeAdDialogEnabled()) {
                AdManager.holder.getInstance().showNativeAd(adViewGroup);
            } else {
                AdManager.holder.getInstance().showBannerAd(activity, adViewGroup);
            }
            setDialog(dialog);
            if (DialogHelper.isActivityAlive(activity)) {
                Dialog dialog2 = getDialog();
                if (dialog2 != null) {
                    dialog2.show();
                }
            }
        }
    }

    /**
     * Replaces the map's contents in place rather than the map itself. If a chart exists, it gets
     * the current type's list straight from the new map, or an empty list, with the offset i
     * passed here; selectedItems is not touched.
     */
    public final void setChartData(HashMap<ForecastInfoType, ArrayList<TimedValue>> chartMappingData, int i) {
        this.chartMapping.clear();
        this.chartMapping.putAll(chartMappingData);
        ForecastInfoView foreChartView = this.chartView;
        if (foreChartView != null) {
            ArrayList<TimedValue> arrayList = chartMappingData.get(this.selectedType);
            if (arrayList == null) {
                arrayList = new ArrayList<>();
            }
            foreChartView.setData(arrayList, i, this.selectedType);
        }
    }
}
