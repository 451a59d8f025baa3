/*
 * Shows a dialog that describes one weather metric, chosen from the array given at construction,
 * with its icon, title and description text. When the array holds more than one metric, the title
 * is bolded and tapping it opens a popup menu. A menu pick maps an item id back to a metric, and
 * selectType then refreshes the views. show() inflates the layout and fills it for the current
 * metric. It sizes the container and sets up a native ad according to a remote config flag. It
 * then hands the Dialog to the lifecycle base through setDialog before showing it, and only does
 * so when the activity is still alive.
 */
package app.weather.ui;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Triple;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import app.util.DialogHelper;
import app.weather.util.TextStyleUtils;
import app.weather.util.ViewUtils;

import app.preferences.AppPreferences;
import app.ui.BaseActivity2;
import com.studio.weather.R;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

import app.config.RemoteConfigManager2;
import v4.AdManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;

public final class WeatherMetricsDialog extends LifecycleDialogController implements PopupMenu.OnMenuItemClickListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Same object passed to the base constructor, kept with its own type here for getString,
     * getLayoutInflater and preference lookups.
     */
    private final BaseActivity2 activity;
    /**
     * Null until show() inflates the layout; updateViews skips any view that is still null.
     */
    private ImageView iconView;
    private TextView titleView;
    /**
     * Holds the metric's description text, set from the third resource id.
     */
    private TextView valueView;
    /**
     * Must be non-empty, since the constructor reads types[0]; more than one entry enables the
     * title menu and bold title.
     */
    private final WeatherMetric[] types;
    private WeatherMetric selectedType;

    public static final class Companion {

        /**
         * Parameter is ignored; the static Companion field passes null here.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the icon, label and description resource ids of a metric.
         *
         * @param type Weather metric type.
         */
        public final Triple<Integer, Integer, Integer> getMetricResources(WeatherMetric type) {
            // A null type makes the switch throw NullPointerException; every current constant has
            // a case, so the default is reached only by a constant added without one. FEELS_LIKE
            // and DEW_POINT share the temperature icon but have their own label and description.
            switch (type) {
                case FEELS_LIKE:
                    return new Triple<>(Integer.valueOf(R.drawable.ic_metric_temperature), Integer.valueOf(R.string.label_feels_like), Integer.valueOf(R.string.desc_feels_like));
                case HUMIDITY:
                    return new Triple<>(Integer.valueOf(R.drawable.ic_metric_humidity), Integer.valueOf(R.string.label_humidity), Integer.valueOf(R.string.desc_humidity));
                case CLOUD_COVER:
                    return new Triple<>(Integer.valueOf(R.drawable.ic_metric_cloud_cover), Integer.valueOf(R.string.label_cloud_cover), Integer.valueOf(R.string.desc_cloud_cover));
                case RAIN_PROBABILITY:
                    return new Triple<>(Integer.valueOf(R.drawable.ic_metric_rain_probability), Integer.valueOf(R.string.label_rain_probability), Integer.valueOf(R.string.desc_rain_probability));
                case VISIBILITY:
                    return new Triple<>(Integer.valueOf(R.drawable.ic_metric_visibility), Integer.valueOf(R.string.label_visibility), Integer.valueOf(R.string.desc_visibility));
                case DEW_POINT:
                    return new Triple<>(Integer.valueOf(R.drawable.ic_metric_temperature), Integer.valueOf(R.string.label_dew_point), Integer.valueOf(R.string.desc_dew_point));
                case OZONE:
                    return new Triple<>(Integer.valueOf(R.drawable.ic_metric_ozone), Integer.valueOf(R.string.label_ozone), Integer.valueOf(R.string.desc_ozone));
                case UV_INDEX:
                    return new Triple<>(Integer.valueOf(R.drawable.ic_metric_uv_index), Integer.valueOf(R.string.label_uv_index), Integer.valueOf(R.string.desc_uv_index));
                case WIND_SPEED:
                    return new Triple<>(Integer.valueOf(R.drawable.ic_weather_wind), Integer.valueOf(R.string.label_wind_speed), Integer.valueOf(R.string.desc_wind_speed));
                case WIND_DIRECTION:
                    return new Triple<>(Integer.valueOf(R.drawable.ic_metric_wind_direction), Integer.valueOf(R.string.label_wind_direction), Integer.valueOf(R.string.desc_wind_direction));
                case PRECIPITATION:
                    return new Triple<>(Integer.valueOf(R.drawable.ic_metric_precipitation), Integer.valueOf(R.string.label_precipitation), Integer.valueOf(R.string.desc_precipitation));
                case PRESSURE:
                    return new Triple<>(Integer.valueOf(R.drawable.ic_metric_pressure), Integer.valueOf(R.string.label_pressure), Integer.valueOf(R.string.desc_pressure));
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        /**
         * Returns the icon and label resource ids of a metric.
         */
        public final app.common.ResourcePair getIconAndTitle(WeatherMetric type) {
            // Drops the description id and keeps icon then label, e.g. HUMIDITY gives
            // (ic_metric_humidity, label_humidity).
            Triple<Integer, Integer, Integer> resources = getMetricResources(type);
            return new app.common.ResourcePair(resources.getFirst(), resources.getSecond());
        }

        private Companion() {
        }
    }

    public WeatherMetricsDialog(BaseActivity2 activity, WeatherMetric[] types) {
        super(activity);
        this.activity = activity;
        this.types = types;
        // The first metric in the array is shown when the dialog opens.
        this.selectedType = types[0];
    }

    private final void selectType(WeatherMetric type) {
        // Skips the view refresh when the menu picks the metric already shown.
        if (type == this.selectedType) {
            return;
        }
        this.selectedType = type;
        updateViews();
    }

    // Cases follow the declaration order of WeatherMetric.
    private final Integer getMenuItemId(WeatherMetric type) {
        // FEELS_LIKE (ordinal 0) and UV_INDEX (ordinal 7) map to null, so showMenu reveals no item
        // for them and onMenuItemClick has no case for them; e.g. WIND_SPEED is ordinal 8 and
        // gives mWind. Reordering the enum shifts every mapping.
        switch (type.ordinal()) {
            case 0:
                return null;
            case 1:
                return Integer.valueOf(R.id.mHumidity);
            case 2:
                return Integer.valueOf(R.id.mCloudiness);
            case 3:
                return Integer.valueOf(R.id.mRainProb);
            case 4:
                return Integer.valueOf(R.id.mVisibility);
            case 5:
                return Integer.valueOf(R.id.mDewPoint);
            case 6:
                return Integer.valueOf(R.id.mOzone);
            case 7:
                return null;
            case 8:
                return Integer.valueOf(R.id.mWind);
            case 9:
                return Integer.valueOf(R.id.m_wind_direction);
            case 10:
                return Integer.valueOf(R.id.mPrecipitation);
            case 11:
                return Integer.valueOf(R.id.mPressure);
            default:
                return null;
        }
    }

    private final void updateViews() {
        // Resource ids come in icon, label, description order from the Triple.
        Triple<Integer, Integer, Integer> metricResources = Companion.getMetricResources(this.selectedType);
        int iconResId = metricResources.getFirst().intValue();
        int labelResId = metricResources.getSecond().intValue();
        int descResId = metricResources.getThird().intValue();
        String label = this.activity.getString(labelResId);
        // Removes every colon from the label, so a label such as "Humidity:" is shown as
        // "Humidity".
        String title = StringsKt.replace(label, ":", "", false);
        ImageView imageView = this.iconView;
        if (imageView != null) {
            imageView.setImageResource(iconResId);
        }
        TextView textView = this.titleView;
        if (textView != null) {
            WeatherMetric[] metrics = this.types;
            // Bold marks the title as tappable, which is true only when more than one metric can
            // be chosen.
            textView.setText(metrics.length > 1 ? TextStyleUtils.toBoldText(title) : title);
        }
        TextView descView = this.valueView;
        if (descView != null) {
            // The int overload of setText resolves the string resource itself.
            descView.setText(descResId);
        }
    }

    private static final void onCloseClick(WeatherMetricsDialog metricsDialog, View view) {
        // Goes through the base dismiss, which also unregisters the lifecycle observer.
        metricsDialog.dismiss();
    }

    private static final void onMenuClick(WeatherMetricsDialog metricsDialog, ViewGroup llTitle, View view) {
        metricsDialog.showMenu(llTitle);
    }

    private final void showMenu(View anchor) {
        FragmentActivity activity = getActivity();
        // getActivity returns the base's copy of the activity; a null one means no menu is shown.
        if (activity != null) {
            PopupMenu popupMenu = new PopupMenu(activity, anchor);
            popupMenu.inflate(R.menu.menu_weather_metrics);
            // Items whose ids match a metric in types are made visible; other items keep the
            // visibility given in the menu resource.
            for (WeatherMetric weatherMetric : this.types) {
                Integer menuItemId = getMenuItemId(weatherMetric);
                if (menuItemId != null) {
                    int itemId = menuItemId.intValue();
                    MenuItem menuItem = popupMenu.getMenu().findItem(itemId);
                    if (menuItem != null) {
                        menuItem.setVisible(true);
                    }
                }
            }
            // This dialog handles the clicks, which feed onMenuItemClick and then selectType.
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.show();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // A null item is reported as not handled.
        if (item == null) {
            return false;
        }
        // Each case reverses the id chosen in getMenuItemId. Unknown ids still return true,
        // consuming the click without changing the selection.
        switch (item.getItemId()) {
            case R.id.mCloudiness /* R.id.mCloudiness */:
                selectType(WeatherMetric.CLOUD_COVER);
                return true;
            case R.id.mDewPoint /* R.id.mDewPoint */:
                selectType(WeatherMetric.DEW_POINT);
                return true;
            case R.id.mHumidity /* R.id.mHumidity */:
                selectType(WeatherMetric.HUMIDITY);
                return true;
            case R.id.mOzone /* R.id.mOzone */:
                selectType(WeatherMetric.OZONE);
                return true;
            case R.id.mPrecipitation /* R.id.mPrecipitation */:
                selectType(WeatherMetric.PRECIPITATION);
                return true;
            case R.id.mPressure /* R.id.mPressure */:
                selectType(WeatherMetric.PRESSURE);
                return true;
            case R.id.mRainProb /* R.id.mRainProb */:
                selectType(WeatherMetric.RAIN_PROBABILITY);
                return true;
            case R.id.mVisibility /* R.id.mVisibility */:
                selectType(WeatherMetric.VISIBILITY);
                return true;
            case R.id.m_wind_direction /* R.id.m_wind_direction */:
                selectType(WeatherMetric.WIND_DIRECTION);
                return true;
            case R.id.mWind /* R.id.mWind */:
                selectType(WeatherMetric.WIND_SPEED);
                return true;
            default:
                return true;
        }
    }

    public final void show() {
        // Inflated with no parent; the dialog becomes the parent through setContentView.
        View contentView = this.activity.getLayoutInflater().inflate(R.layout.dialog_weather_metrics, null);
        this.iconView = (ImageView) contentView.findViewById(R.id.iv_metric_icon);
        this.titleView = (TextView) contentView.findViewById(R.id.tv_metric_title);
        this.valueView = (TextView) contentView.findViewById(R.id.tv_metric_desc);
        final ViewGroup dialogContainer = (ViewGroup) contentView.findViewById(R.id.ll_dialog);
        ViewGroup adContainer = (ViewGroup) contentView.findViewById(R.id.nativeAdContainer);
        // The close button is the only control here that ends the dialog, because it is made
        // non-cancelable below.
        View closeButton = contentView.findViewById(R.id.main_ad_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                // android.view.View.OnClickListener
                public final void onClick(View it) {
                    WeatherMetricsDialog.onCloseClick(WeatherMetricsDialog.this, it);
                }
            });
        }
        // With a single metric the divider stays and the title gets no click listener, so no menu
        // can open.
        if (this.types.length > 1) {
            View divider = contentView.findViewById(R.id.dialog_title_divider);
            if (divider != null) {
                ViewUtils.hideView(divider);
            }
            // The title layout is both the click target and the menu's anchor.
            final ViewGroup titleLayout = (ViewGroup) contentView.findViewById(R.id.ll_title);
            if (titleLayout != null) {
                titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    // android.view.View.OnClickListener
                    public final void onClick(View it) {
                        WeatherMetricsDialog.onMenuClick(WeatherMetricsDialog.this, titleLayout, it);
                    }
                });
            }
        }
        // When the dark-background preference is on, the title background is swapped for its dark
        // variant.
        if (AppPreferences.isDarkBackgroundEnabled(this.activity)) {
            AppCompatImageView titleBackground = (AppCompatImageView) contentView.findViewById(R.id.iv_metric_title_bg);
            if (titleBackground != null) {
                titleBackground.setBackgroundResource(R.drawable.bg_metric_title_dark);
            }
        }
        // Fills the views for selectedType before the dialog exists, so it opens with content
        // already in place.
        updateViews();
        Dialog dialog = new Dialog(this.activity);
        DialogHelper.setupWindow(dialog);
        dialog.setContentView(contentView);
        // Back presses and outside touches do not close it; only the close button or the
        // activity's destruction, through the base onDestroy, do.
        dialog.setCancelable(false);
        // With the flag on, the width is the screen width minus 32dp, e.g. 1080 - 96 = 984px at
        // density 3, and showNativeAd is called on the container. Otherwise loadNativeAd gets the
        // activity and container, and the width is fixed at 340dp, 1020px at density 3.
        if (RemoteConfigManager2.Companion.getInstance().isNativeAdDialogEnabled()) {
            ViewGroup.LayoutParams layoutParams = dialogContainer.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32.0f);
                dialogContainer.setLayoutParams(layoutParams);
            }
            AdManager.Companion.getInstance().showNativeAd(adContainer);
        } else {
            AdManager.Companion.getInstance().loadNativeAd(this.activity, adContainer);
            ViewGroup.LayoutParams layoutParams = dialogContainer.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ConvertUtils.dp2px(340.0f);
                dialogContainer.setLayoutParams(layoutParams);
            }
        }
        // Stores the dialog and re-registers the observer before showing, so activity destruction
        // can dismiss it.
        setDialog(dialog);
        // If the activity is no longer alive the dialog stays stored but is never shown.
        if (DialogHelper.isActivityAlive(this.activity)) {
            Dialog shownDialog = getDialog();
            if (shownDialog != null) {
                shownDialog.show();
            }
        }
    }
}
