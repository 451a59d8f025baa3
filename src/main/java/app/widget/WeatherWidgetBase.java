/*
 * Renders one weather home-screen widget from the address chosen for it and that address's cached
 * weather, and starts a background refresh when the data is stale or missing. renderWidget
 * resolves the address through WidgetPrefs and fills a fresh RemoteViews with clock, date, place,
 * conditions, temperatures, rain, wind, humidity, UV and sun times. It then picks the spinner or
 * refresh-button state, binds click actions and pushes the views to AppWidgetManager. Refresh
 * decisions share state with WidgetPrefs: the per-address failure timestamp gates retries, and the
 * address-to-widget mapping decides which widget shows the spinner. The layout, row count, size
 * and click bindings come from inherited members.
 */
package app.widget;

import app.config.AnalyticsLogger;

import app.util.CommonUtils;
import common.ErrorLogger;

import app.preferences.AppPreferences;

import app.weather.util.DateUtils;
import app.weather.util.WeatherFormatter;
import app.weather.util.WeatherUtils;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.data.models.weather.WeatherEntity;

import java.math.BigDecimal;
import java.util.TimeZone;

public abstract class WeatherWidgetBase extends AppWidgetBase {
    /**
     * Rebuilt on every renderWidget call, so it holds only the views of the widget this instance
     * rendered most recently; nothing clears it afterwards.
     */
    protected RemoteViews views;

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // The base class handles the removal first; the label passed with the event is fixed here,
        // so every subclass that inherits this method reports the same one.
        super.onDeleted(context, appWidgetIds);
        AnalyticsLogger.logEventWithExtra("widget_deleted", "transparent_widget_5x");
    }

    @Override
    public void onEnabled(Context context) {
        // Android calls onEnabled when the first widget of this provider is placed, so
        // widget_added counts providers switched on, not each widget added.
        super.onEnabled(context);
        AnalyticsLogger.logEventWithExtra("widget_added", "transparent_widget_5x");
    }

    @Override
    public void renderWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Any exception during the build is logged and swallowed; updateAppWidget is then never
        // reached and the widget keeps its previous views.
        try {
            // Read again after loadAddressForWidget rewrites the stored entry, so it matches the
            // shown address. It drives refresh throttling and the
            // loading/refresh toggle below.
            long addressId = WidgetPrefs.getAddressId(context, appWidgetId);
            // The position is -1 when the widget has no stored entry; loadAddressForWidget clamps
            // it into the list range.
            int position = WidgetPrefs.getAddressPosition(context, appWidgetId);
            boolean isUpdateData = false;
            // Side effect: stores the resolved address id and clamped position for this widget, or
            // id 0 and position 0 when there are no addresses.
            Address address = WidgetPrefs.loadAddressForWidget(context, position, appWidgetId);
            addressId = WidgetPrefs.getAddressId(context, appWidgetId);
            views = new RemoteViews(context.getPackageName(), getLayoutRes(context));
            // With no addresses at all, the compact views replace the full layout and the method
            // returns before click actions are bound or any refresh is started.
            if (address == null) {
                views = buildCompactViews(context, appWidgetId);
                appWidgetManager.updateAppWidget(appWidgetId, views);
                return;
            }
            WeatherEntity entity = address.getWeatherEntity();
            // The default clock uses the device time zone; when weather data exists it is
            // overwritten below with the location's offset.
            views.setTextViewText(R.id.tvTimeHour, CommonUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
            // In 12-hour mode the time is split into hh:mm and a separate AM/PM field; in 24-hour
            // mode the AM/PM field stays blank.
            views.setTextViewText(R.id.tvTimeAMPM, "");
            if (AppPreferences.is12HourFormat(context)) {
                views.setTextViewText(R.id.tvTimeHour, CommonUtils.formatTime(System.currentTimeMillis(), "hh:mm"));
                views.setTextViewText(R.id.tvTimeAMPM, CommonUtils.formatTime(System.currentTimeMillis(), "a"));
            }
            views.setTextViewText(R.id.tvLastUpdate, "");
            // getRawOffset is the zone's standard offset and does not include daylight saving
            // time.
            views.setTextViewText(R.id.tvDate, DateUtils.formatDayAndDate(context, TimeZone.getDefault().getRawOffset()));
            // A widget with one row (getRowCount() == 1) shows the short name; taller widgets show
            // the formatted address.
            String add = getRowCount() == 1 ? address.getShortName() : address.getFormattedAddress();
            views.setTextViewText(R.id.tvAddress, add);
            views.setImageViewResource(R.id.imgBg, R.drawable.ic_img_day_sky);
            // This branch reads entity.getCurrently() without a null check, so a missing current
            // block throws and ends in the outer catch.
            if (entity != null) {
                int offset = entity.getOffsetMillis();
                // The current block's time is in seconds, hence the * 1000L. The location's hour,
                // 0 to 23, goes to both icon lookups below; 14:05 local time gives hourNow 14.
                int hourNow = Integer.parseInt(CommonUtils.formatTimeWithOffset(entity.getCurrently().getTime() * 1000L, offset, "HH"));
                // The label reads "Updated <date> <time> (<app name>)". entity.getUpdated() is
                // epoch milliseconds, since the staleness check below compares it with
                // System.currentTimeMillis().
                StringBuilder updatedText = new StringBuilder();
                updatedText.append(context.getString(R.string.updated)).append(" ");
                updatedText.append(DateUtils.formatDate(context, entity.getUpdated(), TimeZone.getDefault().getRawOffset())).append(" ");
                // The clock and date are redrawn in the location's offset, replacing the
                // device-zone values set above.
                views.setTextViewText(R.id.tvTimeHour, CommonUtils.formatTimeWithOffset(System.currentTimeMillis(), offset, "HH:mm"));
                views.setTextViewText(R.id.tvTimeAMPM, "");
                views.setTextViewText(R.id.tvDate, DateUtils.formatDayAndDate(context, entity.getOffsetMillis()));
                if (AppPreferences.is12HourFormat(context)) {
                    views.setTextViewText(R.id.tvTimeHour, CommonUtils.formatTimeWithOffset(System.currentTimeMillis(), offset, "hh:mm"));
                    views.setTextViewText(R.id.tvTimeAMPM, CommonUtils.formatTimeWithOffset(System.currentTimeMillis(), offset, "a"));
                    // Unlike the clock above, the update time is formatted without an offset
                    // argument.
                    updatedText.append(CommonUtils.formatTime(Long.valueOf(entity.getUpdated()), "hh:mm a"));
                } else {
                    updatedText.append(CommonUtils.formatTime(Long.valueOf(entity.getUpdated()), "HH:mm"));
                }
                updatedText.append(" (").append(context.getString(R.string.weather_app_name)).append(")");
                views.setTextViewText(R.id.tvLastUpdate, updatedText.toString());
                views.setTextViewText(R.id.tvWeatherSummary, WeatherFormatter.translateCondition(entity.getCurrently().getSummary(), context, true));
                // The same icon code and hour feed two lookups: one for the condition image and
                // one for the background.
                views.setImageViewResource(R.id.imgWeather, WeatherFormatter.parseCompactOrDefault(entity.getCurrently().getIcon(), hourNow));
                views.setImageViewResource(R.id.imgBg, WeatherFormatter.parseCompactStrict(entity.getCurrently().getIcon(), hourNow));
                // A default DataDay lets the code below run without null checks when there is no
                // daily block; the high and low then show whatever defaults DataDay holds.
                DataDay firstDay = new DataDay();
                if (entity.getDaily() != null) {
                    firstDay = entity.getDaily().getFirstDataDaySafety();
                }
                // Stored temperatures are treated as Fahrenheit. In Celsius mode each value is
                // rounded to a whole degree, passed to fahrenheitToCelsius and rounded again, so
                // 71.6 becomes 72 before the conversion.
                if (!AppPreferences.isTemperatureFahrenheit(context)) {
                    views.setTextViewText(R.id.tvTempHigh, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(firstDay.getTemperatureMax())))));
                    views.setTextViewText(R.id.tvTempLow, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(firstDay.getTemperatureMin())))));
                    views.setTextViewText(R.id.tvTemperature, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(entity.getCurrently().getTemperature())))));
                    views.setTextViewText(R.id.tvUnitTemperature, context.getString(R.string.celsius));
                } else {
                    views.setTextViewText(R.id.tvTempHigh, String.valueOf(Math.round(firstDay.getTemperatureMax())));
                    views.setTextViewText(R.id.tvTempLow, String.valueOf(Math.round(firstDay.getTemperatureMin())));
                    views.setTextViewText(R.id.tvTemperature, String.valueOf(Math.round(entity.getCurrently().getTemperature())));
                    views.setTextViewText(R.id.tvUnitTemperature, context.getString(R.string.fahrenheit));
                }
                StringBuilder rainText = new StringBuilder();
                rainText.append("(").append(WeatherFormatter.getPrecipitationLabel(context, entity.getCurrently().getPrecipType())).append(")");
                try {
                    // movePointRight(2) turns a 0 to 1 probability into a percent, and intValue
                    // truncates: 0.357 gives 35, so the text reads "(label) 35%".
                    // BigDecimal.valueOf throws NumberFormatException for NaN or infinite values,
                    // and 0 is shown instead.
                    rainText.append(" ").append(BigDecimal.valueOf(entity.getCurrently().getPrecipProbability()).movePointRight(2).intValue());
                } catch (NumberFormatException e) {
                    rainText.append(" ").append(0);
                }
                rainText.append("%");
                views.setTextViewText(R.id.tvRainRate, rainText.toString());
                views.setTextViewText(R.id.tvWindSpeed, WeatherUtils.getWindSpeedText(context, entity));
                // Humidity runs from 0 to 1 and is scaled and rounded: 0.835 gives "84%".
                views.setTextViewText(R.id.tvHumidity, String.valueOf(Math.round(entity.getCurrently().getHumidity() * 100.0d)) + "%");
                views.setTextViewText(R.id.tvUVIndex, WeatherFormatter.getUvIndexLabel(context, entity.getCurrently().getUvIndex()));
                // Sun times need a non-empty daily list; otherwise those fields keep the text the
                // layout starts with.
                if (entity.getDaily() != null && !CommonUtils.isEmptyList(entity.getDaily().getData())) {
                    if (AppPreferences.is12HourFormat(context)) {
                        // Sunrise and sunset are epoch seconds, multiplied by 1000L and formatted
                        // in the location's offset.
                        views.setTextViewText(R.id.tvSunSetTime, DateUtils.formatWithPattern(firstDay.getSunsetTime() * 1000L, WeatherFormatter.getTimeZoneOffset(entity), "hh:mm a"));
                        views.setTextViewText(R.id.tvSunRiseTime, DateUtils.formatWithPattern(firstDay.getSunriseTime() * 1000L, WeatherFormatter.getTimeZoneOffset(entity), "hh:mm a"));
                    } else {
                        views.setTextViewText(R.id.tvSunSetTime, DateUtils.formatWithPattern(firstDay.getSunsetTime() * 1000L, WeatherFormatter.getTimeZoneOffset(entity), "HH:mm"));
                        views.setTextViewText(R.id.tvSunRiseTime, DateUtils.formatWithPattern(firstDay.getSunriseTime() * 1000L, WeatherFormatter.getTimeZoneOffset(entity), "HH:mm"));
                    }
                }
                // Refresh when the data is at least 15 minutes old
                if (System.currentTimeMillis() - entity.getUpdated() >= 900000 && CommonUtils.isNetworkAvailable(context)) {
                    // canRefresh holds back a retry for one minute after a failed refresh of this
                    // address.
                    if (WidgetPrefs.canRefresh(context, addressId)) {
                        startRefreshService(context, addressId, appWidgetId);
                    }
                    isUpdateData = false;
                }
            } else {
                // With no data, a refresh starts only if this address has no recorded failure,
                // whatever its age. After one failure this path waits until clearRefreshFailure
                // removes the entry.
                if (!WidgetPrefs.hasFailedRefresh(context, addressId) && CommonUtils.isNetworkAvailable(context)) {
                    if (WidgetPrefs.canRefresh(context, addressId)) {
                        startRefreshService(context, addressId, appWidgetId);
                        isUpdateData = true;
                    }
                }
                // The "--" placeholder also replaces the address text set above.
                views.setTextViewText(R.id.tvAddress, "--");
                views.setTextViewText(R.id.tvLastUpdate, "--");
                views.setTextViewText(R.id.tvWeatherSummary, "--");
                views.setImageViewResource(R.id.imgWeather, R.drawable.ic_day_clear_day);
                views.setImageViewResource(R.id.imgBg, R.drawable.ic_img_day_sky);
                views.setTextViewText(R.id.tvTemperature, "");
                views.setTextViewText(R.id.tvUnitTemperature, "");
                views.setTextViewText(R.id.tvRainRate, "");
                views.setTextViewText(R.id.tvWindSpeed, "");
                views.setTextViewText(R.id.tvHumidity, "");
                views.setTextViewText(R.id.tvUVIndex, "");
                views.setTextViewText(R.id.tvSunSetTime, "");
                views.setTextViewText(R.id.tvSunRiseTime, "");
            }
            // A widgetSize of 1 or less hides both next-hour blocks.
            if (widgetSize <= 1) {
                views.setViewVisibility(R.id.layoutNextHour2, View.GONE);
                views.setViewVisibility(R.id.layoutNextHour1, View.GONE);
            } else {
                views.setViewVisibility(R.id.layoutNextHour2, View.VISIBLE);
                views.setViewVisibility(R.id.layoutNextHour1, View.VISIBLE);
            }
            // The spinner (viewRefresh) shows while this widget is the one recorded for the
            // address, that is while its refresh runs; otherwise the refresh button (viewLoading).
            if (WidgetPrefs.isWidgetMapped(context, appWidgetId, addressId)) {
                views.setViewVisibility(R.id.viewLoading, View.GONE);
                views.setViewVisibility(R.id.viewRefresh, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.viewLoading, View.VISIBLE);
                views.setViewVisibility(R.id.viewRefresh, View.GONE);
            }
            // A refresh started from the no-data branch overrides the mapping check and shows the
            // spinner.
            if (isUpdateData) {
                views.setViewVisibility(R.id.viewLoading, View.GONE);
                views.setViewVisibility(R.id.viewRefresh, View.VISIBLE);
            }
            // Click actions are bound only after every view state is final; the whole RemoteViews
            // then replaces the widget's previous one.
            bindViewActions(context, views, appWidgetId, address);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

}
