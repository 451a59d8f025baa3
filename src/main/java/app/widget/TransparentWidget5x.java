/*
 * Renders one transparent-background weather widget for the address stored against a widget id,
 * and logs add and delete events through AnalyticsLogger. renderWidget sets the background opacity
 * of a fresh RemoteViews from WidgetSettings and uses buildLargeViews when no address loads.
 * Otherwise it writes the time, the date, an address label that depends on getRowCount, current
 * conditions, today's high and low, precipitation, wind, humidity, UV and a day image. Stale or
 * absent weather leads to startRefreshService, and that choice also decides whether the progress
 * view or the refresh button shows. The views go out in one updateAppWidget call, which is
 * skipped, with the error logged, if anything throws.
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
 * Its helpers getLayoutRes, setBackgroundAlpha, buildLargeViews, getTimeZoneOffset, getRowCount,
 * rowCount, startRefreshService and bindViewActions are not declared here, so they come from
 * AppWidgetBase or a class above it.
 */
public abstract class TransparentWidget5x extends AppWidgetBase {
    /**
     * A new object is created every render and replaced entirely on the no-address path.
     */
    protected RemoteViews remoteViews;

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // One event is logged per call, after base cleanup, whatever the length of appWidgetIds.
        super.onDeleted(context, appWidgetIds);
        AnalyticsLogger.logEvent("widget_deleted", "transparent_widget_5x");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AnalyticsLogger.logEvent("widget_added", "transparent_widget_5x");
    }

    @Override
    public void renderWidget(Context context, AppWidgetManager gm, int id) {
        try {
            long idAddress = WidgetPrefs.getAddressId(context, id);
            // The position read here, together with the widget id, selects the address to load.
            int r = WidgetPrefs.getAddressPosition(context, id);
            Address address = WidgetPrefs.loadAddressForWidget(context, r, id);
            // Reread after loading, so later refresh decisions use the id stored after
            // loadAddressForWidget has run.
            idAddress = WidgetPrefs.getAddressId(context, id);
            remoteViews = new RemoteViews(context.getPackageName(), getLayoutRes(context));
            // Applied to the views just built; on the no-address path buildLargeViews replaces
            // them.
            float alpha = WidgetSettings.getTransparentOpacity(context);
            setBackgroundAlpha(context, remoteViews, id, alpha);
            boolean failedRefresh = false;
            if (address == null) {
                remoteViews = buildLargeViews(context, id);
            } else {
                WeatherEntity weatherEntity = address.getWeatherEntity();
                // A first pass at the clock and date in device time; the weather branch rewrites
                // both.
                remoteViews.setTextViewText(R.id.widget_text_view_time, CommonUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
                remoteViews.setTextViewText(R.id.widget_text_view_am_pm, "");

                if (AppPreferences.is12HourFormat(context)) {
                    remoteViews.setTextViewText(R.id.widget_text_view_time,CommonUtils.formatTime(System.currentTimeMillis(), "hh:mm"));
                    remoteViews.setTextViewText(R.id.widget_text_view_am_pm,CommonUtils.formatTime(System.currentTimeMillis(), "a"));
                }
                remoteViews.setTextViewText(R.id.widget_text_view_date, DateUtils.formatDayAndDate(context, TimeZone.getDefault().getRawOffset()));


                // Exactly one row shows the short name, while 0 rows or 2 or more show the
                // formatted address. The no-weather branch overwrites either one with "--".
                String addressText = getRowCount() == 1 ? address.getShortName() : address.getFormattedAddress();
                remoteViews.setTextViewText(R.id.widget_text_view_address, addressText);
                //=================weatherEntity not Null
                if (weatherEntity != null) {
                    // This offset drives the clock and the icon hour; the date below uses
                    // getOffsetMillis instead.
                    int offset = getTimeZoneOffset(address, weatherEntity);
                    // getTime times 1000L gives milliseconds, formatted as the location's "HH", so
                    // "00" parses to 0 at midnight. A failed parse throws to the outer catch, and
                    // nothing is pushed.
                    String todayHourString = CommonUtils.formatTimeWithOffset(weatherEntity.getCurrently().getTime() * 1000L, offset, "HH");

                    int todayHour = Integer.parseInt(todayHourString);
                    StringBuilder updateBuilder = new StringBuilder();
                    // Produces "<current> <date> <time> (<update>)" in device time, because the
                    // date uses the device raw offset and the time appended below uses none.
                    updateBuilder.append(context.getString(R.string.current)).append(" ")
                            .append(DateUtils.formatDate(context, weatherEntity.getUpdated(), TimeZone.getDefault().getRawOffset())).append(" ");
                    remoteViews.setTextViewText(R.id.widget_text_view_time, CommonUtils.formatTimeWithOffset(System.currentTimeMillis(), offset, "HH:mm"));
                    remoteViews.setTextViewText(R.id.widget_text_view_am_pm, "");
                    remoteViews.setTextViewText(R.id.widget_text_view_date, DateUtils.formatDayAndDate(context, weatherEntity.getOffsetMillis()));

                    // In 12-hour mode an 18:20 update reads 06:20 with the "a" marker, and the
                    // clock switches the same way.
                    if (AppPreferences.is12HourFormat(context)) {
                        remoteViews.setTextViewText(R.id.widget_text_view_time,CommonUtils.formatTimeWithOffset(System.currentTimeMillis(), offset, "hh:mm"));
                        remoteViews.setTextViewText(R.id.widget_text_view_am_pm,CommonUtils.formatTimeWithOffset(System.currentTimeMillis(), offset, "a"));
                        updateBuilder.append(CommonUtils.formatTime(weatherEntity.getUpdated(), "hh:mm a"));
                    } else {
                        updateBuilder.append(CommonUtils.formatTime(weatherEntity.getUpdated(), "HH:mm"));
                    }
                    updateBuilder.append(" (").append(context.getString(R.string.update)).append(")");
                    remoteViews.setTextViewText(R.id.widget_text_view_last_updated, updateBuilder.toString());

                    //================TODAY========================
                    remoteViews.setTextViewText(R.id.widget_text_view_summary, WeatherFormatter.translateCondition(weatherEntity.getCurrently().getSummary(), context, true));
                    // Picked from the icon code and the local hour parsed above.
                    remoteViews.setImageViewResource(R.id.widget_image_view_icon, WeatherFormatter.parseCompactOrDefault(weatherEntity.getCurrently().getIcon(), todayHour));

                    // Used when getDaily() returns null, so the temperature and moon-phase reads
                    // below have an object.
                    DataDay dataDay = new DataDay();
                    if (weatherEntity.getDaily() != null) {
                        dataDay = weatherEntity.getDaily().getFirstDataDaySafety();
                    }
                    // Source values are Fahrenheit. The Celsius path rounds, converts and rounds
                    // again, so a current 32.4 is converted as 32.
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
                    StringBuilder stringBuilder1 = new StringBuilder();
                    // "(<type label>) <percent>%", with no leading label.
                    stringBuilder1.append("(");
                    stringBuilder1.append(WeatherFormatter.getPrecipitationLabel(context, weatherEntity.getCurrently().getPrecipType()));
                    stringBuilder1.append(")");
                    try {

                        stringBuilder1.append(" ");
                        // Shifts two decimal places and truncates, so 0.999 gives 99.9 and shows
                        // as 99.
                        stringBuilder1.append(BigDecimal.valueOf(weatherEntity.getCurrently().getPrecipProbability()).movePointRight(2).intValue());
                    } catch (NumberFormatException exception) {
                        // A NaN or infinite probability makes BigDecimal.valueOf throw
                        // NumberFormatException, and 0 is shown.
                        stringBuilder1.append(" 0");
                    }
                    stringBuilder1.append("%");
                    remoteViews.setTextViewText(R.id.widget_text_view_rain_snow, stringBuilder1.toString());
                    String wind = WeatherFormatter.formatCurrentWindSpeed(context, weatherEntity);
                    remoteViews.setTextViewText(R.id.widget_text_view_wind, wind);
                    // Rounded half up, so 0.875 gives 87.5 and shows as "88%".
                    long l = Math.round(weatherEntity.getCurrently().getHumidity() * 100);
                    String humidity = l + "%";
                    remoteViews.setTextViewText(R.id.widget_text_view_humidity, humidity);
                    String uvIndex = WeatherFormatter.getUvIndexLabel(context, weatherEntity.getCurrently().getUvIndex());
                    remoteViews.setTextViewText(R.id.widget_text_view_uv, uvIndex);
                    // The image resource is looked up from the day's getMoonPhase value.
                    remoteViews.setImageViewResource(R.id.widget_image_view_moon_phase, WeatherUtils.getCloudCoverIconRes(dataDay.getMoonPhase()));
                    //===============Update Weather==========
                    // refresh once the data is at least 15 minutes old
                    if (System.currentTimeMillis() - weatherEntity.getUpdated() >= 900000L
                            && CommonUtils.isNetworkAvailable(context) && WidgetPrefs.canRefresh(context, idAddress)) {
                        // Data from 10 minutes ago gives 600,000 ms, which is under the limit, so
                        // no refresh starts even with a network.
                        startRefreshService(context, idAddress, id);
                    }
                } else {
                    //==============weatherEntity Null==================
                    if (!WidgetPrefs.hasFailedRefresh(context, idAddress) && CommonUtils.isNetworkAvailable(context) && WidgetPrefs.canRefresh(context, idAddress)) {
                        // Reached only while hasFailedRefresh is false, the network is up and
                        // canRefresh permits it; failedRefresh then keeps the progress view on
                        // below.
                        startRefreshService(context, idAddress, id);
                        failedRefresh = true;
                    }
                    // Placeholders: weather_icon_high_missing as the icon, "--" for the address,
                    // update time, summary, wind and UV, and blanks for the temperature,
                    // precipitation and humidity.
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
                    // With 0 or 1 rows both arrows are hidden; 2 or more shows them.
                    remoteViews.setViewVisibility(R.id.widget_image_view_setting_next_address, View.GONE);
                    remoteViews.setViewVisibility(R.id.widget_image_view_setting_pre_address, View.GONE);
                } else {
                    remoteViews.setViewVisibility(R.id.widget_image_view_setting_next_address, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.widget_image_view_setting_pre_address, View.VISIBLE);
                }
                // While isWidgetMapped is true, the progress view replaces the refresh button.
                if (WidgetPrefs.isWidgetMapped(context, id, idAddress)) {
                    remoteViews.setViewVisibility(R.id.refresh, View.GONE);
                    remoteViews.setViewVisibility(R.id.progress, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.refresh, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.progress, View.GONE);
                }
                // Must come after the mapped check so it overrides that result for a refresh
                // started now.
                if (failedRefresh) {
                    remoteViews.setViewVisibility(R.id.refresh, View.GONE);
                    remoteViews.setViewVisibility(R.id.progress, View.VISIBLE);
                }
                // Binds actions only on the address path, on the views about to be pushed.
                bindViewActions(context, remoteViews, id, address);
            }

            gm.updateAppWidget(id, remoteViews);
        } catch (Exception e) {
            // Logged, and this render pushes nothing.
            ErrorLogger.logError(e);
        }
    }


}
