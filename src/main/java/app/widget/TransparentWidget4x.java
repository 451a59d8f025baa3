/*
 * Renders one transparent-background weather widget for the address WidgetPrefs assigns to a
 * widget id, and logs add and delete events through AnalyticsLogger. renderWidget applies the
 * opacity from WidgetSettings to a fresh RemoteViews and swaps in buildLargeViews when no address
 * loads. Otherwise it fills the clock, date, current conditions, today's high and low,
 * precipitation, wind, humidity, UV and a day image from the address's WeatherEntity. Stale or
 * missing data starts startRefreshService, and the refresh and progress views follow that choice.
 * One updateAppWidget call ends each render; any exception is logged instead, and the widget keeps
 * its earlier content.
 */
package app.widget;

import app.weather.util.DateUtils;
import app.weather.util.WeatherFormatter;
import app.weather.util.WeatherUtils;

import app.config.AnalyticsLogger;

import app.util.CommonUtils;
import common.ErrorLogger;

import app.preferences.AppPreferences;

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

/**
 * Relies on getLayoutRes, setBackgroundAlpha, buildLargeViews, getTimeZoneOffset, rowCount,
 * startRefreshService and bindViewActions. None is declared here, so they come from AppWidgetBase
 * or a class above it.
 */
public abstract class TransparentWidget4x extends AppWidgetBase {
    /**
     * Replaced by a new instance at the start of every render, and again when no address loads, so
     * no state carries between renders.
     */
    protected RemoteViews remoteViews;


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Base cleanup runs first, then a single event is logged per call, whatever number of ids
        // arrives.
        super.onDeleted(context, appWidgetIds);
        AnalyticsLogger.logEvent("widget_deleted", "transparent_widget_4x");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AnalyticsLogger.logEvent("widget_added", "transparent_widget_4x");
    }

    @Override
    public void renderWidget(Context context, AppWidgetManager gm, int id) {
        try {
            long idAddress = WidgetPrefs.getAddressId(context, id);
            // The stored position and the widget id pick the address; the stored address id is not
            // passed.
            Address address = WidgetPrefs.loadAddressForWidget(context, WidgetPrefs.getAddressPosition(context, id), id);
            // Read after the load, so the refresh checks below see the id stored once
            // loadAddressForWidget has run.
            idAddress = WidgetPrefs.getAddressId(context, id);
            remoteViews = new RemoteViews(context.getPackageName(), getLayoutRes(context));
            // Opacity is applied before the address check, to the views built just above; the
            // no-address path replaces those views with buildLargeViews.
            float alpha = WidgetSettings.getTransparentOpacity(context);
            setBackgroundAlpha(context, remoteViews, id, alpha);
            boolean failedRefresh = false;
            if (address == null) {
                remoteViews = buildLargeViews(context, id);
            } else {
                WeatherEntity weatherEntity = address.getWeatherEntity();
                // Device-clock values come first; the weather branch rewrites the time and date in
                // the location's offset.
                remoteViews.setTextViewText(R.id.widget_text_view_time, CommonUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
                remoteViews.setTextViewText(R.id.widget_text_view_am_pm, "");

                if (AppPreferences.is12HourFormat(context)) {
                    remoteViews.setTextViewText(R.id.widget_text_view_time, CommonUtils.formatTime(System.currentTimeMillis(), "hh:mm"));
                    remoteViews.setTextViewText(R.id.widget_text_view_am_pm, CommonUtils.formatTime(System.currentTimeMillis(), "a"));
                }
                // getRawOffset is the device zone's standard offset, without any daylight-saving
                // shift.
                remoteViews.setTextViewText(R.id.widget_text_view_date, DateUtils.formatDayAndDate(context, TimeZone.getDefault().getRawOffset()));
                remoteViews.setTextViewText(R.id.widget_text_view_address, address.getFormattedAddress());
                //=================weatherEntity not Null
                if (weatherEntity != null) {

                    // The clock and the icon hour use this getTimeZoneOffset result, while the
                    // date below uses the entity's own getOffsetMillis.
                    int timezoneOffset = getTimeZoneOffset(address, weatherEntity);
                    // The current time times 1000L gives milliseconds in long arithmetic; it is
                    // formatted as "HH" and parsed, so "21" becomes 21. A non-numeric value would
                    // throw into the outer catch, and no update would be pushed.
                    int hour = Integer.parseInt(CommonUtils.formatTimeWithOffset(weatherEntity.getCurrently().getTime() * 1000L, timezoneOffset, "HH"));
                    StringBuilder updateBuilder = new StringBuilder();
                    // Yields "<current> <date> <time> (<update>)" in device time: the date uses
                    // the device raw offset and the time appended below uses no offset.
                    updateBuilder.append(context.getString(R.string.current)).append(" ")
                            .append(DateUtils.formatDate(context, weatherEntity.getUpdated(), TimeZone.getDefault().getRawOffset())).append(" ");
                    remoteViews.setTextViewText(R.id.widget_text_view_time, CommonUtils.formatTimeWithOffset(System.currentTimeMillis(), timezoneOffset, "HH:mm"));
                    remoteViews.setTextViewText(R.id.widget_text_view_am_pm, "");
                    remoteViews.setTextViewText(R.id.widget_text_view_date, DateUtils.formatDayAndDate(context, weatherEntity.getOffsetMillis()));

                    // 12-hour mode switches both the clock and the update time to "hh" with the
                    // "a" marker, so 21:40 reads 09:40 plus the marker.
                    if (AppPreferences.is12HourFormat(context)) {
                        remoteViews.setTextViewText(R.id.widget_text_view_time, CommonUtils.formatTimeWithOffset(System.currentTimeMillis(), timezoneOffset, "hh:mm"));
                        remoteViews.setTextViewText(R.id.widget_text_view_am_pm, CommonUtils.formatTimeWithOffset(System.currentTimeMillis(), timezoneOffset, "a"));
                        updateBuilder.append(CommonUtils.formatTime(weatherEntity.getUpdated(), "hh:mm a"));
                    } else {
                        updateBuilder.append(CommonUtils.formatTime(weatherEntity.getUpdated(), "HH:mm"));
                    }
                    updateBuilder.append(" (").append(context.getString(R.string.update)).append(")");
                    remoteViews.setTextViewText(R.id.widget_text_view_last_updated, updateBuilder.toString());

                    //================TODAY========================
                    remoteViews.setTextViewText(R.id.widget_text_view_address, address.getFormattedAddress());
                    remoteViews.setTextViewText(R.id.widget_text_view_summary,
                            WeatherFormatter.translateCondition(weatherEntity.getCurrently().getSummary(), context, true));
                    // Chosen from the icon code together with the local hour parsed above.
                    remoteViews.setImageViewResource(R.id.widget_image_view_icon, WeatherFormatter.parseCompactOrDefault(
                            weatherEntity.getCurrently().getIcon(), hour));

                    // Used when getDaily() is null, so the high, low and moon-phase reads below
                    // always have an object.
                    DataDay dataDay = new DataDay();
                    if (weatherEntity.getDaily() != null) {
                        dataDay = weatherEntity.getDaily().getFirstDataDaySafety();
                    }
                    // Values are taken as Fahrenheit. For Celsius each is rounded, converted with
                    // fahrenheitToCelsius and rounded again, so a min of 50.6 is converted as 51.
                    if (!AppPreferences.isTemperatureFahrenheit(context)) {
                        remoteViews.setTextViewText(R.id.widget_text_view_high_temperature, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(dataDay.getTemperatureMax())))));
                        remoteViews.setTextViewText(R.id.widget_text_view_low_temperature, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(dataDay.getTemperatureMin())))));
                        remoteViews.setTextViewText(R.id.widget_text_view_temperature,
                                String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(weatherEntity.getCurrently().getTemperature())))));
                        remoteViews.setTextViewText(R.id.widget_text_view_unit_temperature, context.getString(R.string.temperature_unit_celsius_short));
                    } else {
                        remoteViews.setTextViewText(R.id.widget_text_view_high_temperature, String.valueOf(Math.round(dataDay.getTemperatureMax())));
                        remoteViews.setTextViewText(R.id.widget_text_view_low_temperature, String.valueOf(Math.round(dataDay.getTemperatureMin())));
                        remoteViews.setTextViewText(R.id.widget_text_view_temperature,
                                String.valueOf(Math.round(weatherEntity.getCurrently().getTemperature())));
                        remoteViews.setTextViewText(R.id.widget_text_view_unit_temperature, context.getString(R.string.temperature_unit_fahrenheit_short));
                    }
                    // This text has no leading label: "(<type label>) <percent>%".
                    StringBuilder stringBuilder1 = new StringBuilder();
                    stringBuilder1.append("(");
                    stringBuilder1.append(WeatherFormatter.getPrecipitationLabel(context, weatherEntity.getCurrently().getPrecipType()));
                    stringBuilder1.append(")");
                    try {

                        stringBuilder1.append(" ");
                        // The decimal point moves two places and intValue truncates, so 0.079
                        // gives 7.9 and shows as 7.
                        stringBuilder1.append(BigDecimal.valueOf(weatherEntity.getCurrently().getPrecipProbability()).movePointRight(2).intValue());
                    } catch (NumberFormatException exception) {
                        // Reached when BigDecimal.valueOf gets a NaN or infinite double and throws
                        // NumberFormatException; 0 is shown instead.
                        stringBuilder1.append(" 0");
                    }
                    stringBuilder1.append("%");
                    remoteViews.setTextViewText(R.id.widget_text_view_rain_snow, stringBuilder1.toString());
                    // The wind text comes whole from WeatherFormatter, which is given the full
                    // entity.
                    String wind = WeatherFormatter.formatCurrentWindSpeed(context, weatherEntity);
                    remoteViews.setTextViewText(R.id.widget_text_view_wind, wind);
                    // A number only, with no label: 0.48 times 100 rounds to 48 and shows as
                    // "48%".
                    long l = Math.round(weatherEntity.getCurrently().getHumidity() * 100);
                    String humidity = l + "%";
                    remoteViews.setTextViewText(R.id.widget_text_view_humidity, humidity);
                    // The UV text comes from the label lookup on the raw index.
                    String uvIndex = WeatherFormatter.getUvIndexLabel(context, weatherEntity.getCurrently().getUvIndex());
                    remoteViews.setTextViewText(R.id.widget_text_view_uv, uvIndex);
                    // The image resource is looked up from the first day's getMoonPhase value.
                    remoteViews.setImageViewResource(R.id.widget_image_view_moon_phase, WeatherUtils.getCloudCoverIconRes(dataDay.getMoonPhase()));
                    //===============Update Weather==========
                    // refresh once the data is at least 15 minutes old
                    if (System.currentTimeMillis() - weatherEntity.getUpdated() >= 900000L
                            && CommonUtils.isNetworkAvailable(context) && WidgetPrefs.canRefresh(context, idAddress)) {
                        // Data stamped 16 minutes ago gives 960,000 ms, which meets the 900,000
                        // limit. A refresh then starts if the network is up and canRefresh permits
                        // this address.
                        startRefreshService(context, idAddress, id);
                    }
                } else {
                    //==============weatherEntity Null==================
                    if (!WidgetPrefs.hasFailedRefresh(context, idAddress) && CommonUtils.isNetworkAvailable(context) && WidgetPrefs.canRefresh(context, idAddress)) {
                        // Reached only while hasFailedRefresh is false for the address, the
                        // network is available and canRefresh agrees. The flag then forces the
                        // progress view below.
                        startRefreshService(context, idAddress, id);
                        failedRefresh = true;
                    }
                    // Placeholder state: weather_icon_high_missing as the icon, "--" for the
                    // address, update time, summary, wind and UV, and empty text for the
                    // temperature, precipitation and humidity.
                    remoteViews.setImageViewResource(R.id.widget_image_view_icon, R.drawable.weather_icon_high_missing);
                    remoteViews.setTextViewText(R.id.widget_text_view_address, "--");
                    remoteViews.setTextViewText(R.id.widget_text_view_last_updated, "--");
                    remoteViews.setTextViewText(R.id.widget_text_view_summary, "--");
                    remoteViews.setTextViewText(R.id.widget_text_view_temperature, "");
                    remoteViews.setTextViewText(R.id.widget_text_view_unit_temperature, "");
                    remoteViews.setTextViewText(R.id.widget_text_view_rain_snow, "");
                    remoteViews.setTextViewText(R.id.widget_text_view_humidity, "");
                    remoteViews.setTextViewText(R.id.widget_text_view_wind, "--");
                    remoteViews.setTextViewText(R.id.widget_text_view_uv, "--");
                }
                //===============Setting=================
                if (rowCount <= 1) {
                    // A rowCount of 0 or 1 hides both address arrows; 2 or more shows them.
                    remoteViews.setViewVisibility(R.id.widget_image_view_setting_next_address, View.GONE);
                    remoteViews.setViewVisibility(R.id.widget_image_view_setting_pre_address, View.GONE);
                } else {
                    remoteViews.setViewVisibility(R.id.widget_image_view_setting_next_address, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.widget_image_view_setting_pre_address, View.VISIBLE);
                }
                // A mapped widget-and-address pair shows the progress view in place of the refresh
                // button.
                if (WidgetPrefs.isWidgetMapped(context, id, idAddress)) {
                    remoteViews.setViewVisibility(R.id.refresh, View.GONE);
                    remoteViews.setViewVisibility(R.id.progress, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.refresh, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.progress, View.GONE);
                }
                // Placed after the mapped check, so a refresh started in this render overrides
                // that result.
                if (failedRefresh) {
                    remoteViews.setViewVisibility(R.id.refresh, View.GONE);
                    remoteViews.setViewVisibility(R.id.progress, View.VISIBLE);
                }
                // Runs on the address path only, on the views about to be pushed.
                bindViewActions(context, remoteViews, id, address);
            }

            gm.updateAppWidget(id, remoteViews);
        } catch (Exception e) {
            // Logged and swallowed; no update is pushed for this render.
            ErrorLogger.logError(e);
        }
    }


}
