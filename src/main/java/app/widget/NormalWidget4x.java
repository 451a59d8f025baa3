/*
 * Renders one home-screen weather widget for the address that WidgetPrefs maps to a widget id, and
 * logs add and delete events through AnalyticsLogger. renderWidget builds a new RemoteViews from
 * getLayoutRes and swaps in buildCompactViews when no address loads. Otherwise it fills the clock,
 * date, address, current conditions, today's high and low, precipitation and humidity from the
 * address's WeatherEntity. Stale or missing data triggers startRefreshService, and the refresh and
 * progress views follow that choice. Each render ends in one updateAppWidget call; an exception
 * anywhere is logged instead, so the widget keeps what it showed before.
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
 * getLayoutRes, rowCount, buildCompactViews, startRefreshService and bindViewActions are not
 * declared here, so they come from AppWidgetBase or a class above it, and subclasses supply any
 * abstract ones.
 */
public abstract class NormalWidget4x extends AppWidgetBase {
    /**
     * A new instance is assigned at the start of each renderWidget call and replaced outright when
     * no address loads, so nothing set in one render carries into the next.
     */
    protected RemoteViews remoteViews;


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Base handling runs first, and one event is logged per call however many ids appWidgetIds
        // holds.
        super.onDeleted(context, appWidgetIds);
        AnalyticsLogger.logEvent("widget_deleted", "normal_widget_4x");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AnalyticsLogger.logEvent("widget_added", "normal_widget_4x");
    }

    @Override
    public void renderWidget(Context context, AppWidgetManager gm, int id) {
        try {
            // The widget id yields both a stored address id and a position; loadAddressForWidget
            // takes the position and the widget id, not the address id.
            long idAddress = WidgetPrefs.getAddressId(context, id);
            int r = WidgetPrefs.getAddressPosition(context, id);
            Address address = WidgetPrefs.loadAddressForWidget(context, r, id);
            // Read again after the load, so the refresh checks and startRefreshService calls below
            // use the value stored once loadAddressForWidget has run.
            idAddress = WidgetPrefs.getAddressId(context, id);
            remoteViews = new RemoteViews(context.getPackageName(), getLayoutRes(context));
            boolean failedRefresh = false;

            if (address == null) {
                // Without an address the compact views replace these, no weather binding or
                // bindViewActions runs, and the compact views are still pushed at the end.
                remoteViews = buildCompactViews(context, id);
            } else {
                WeatherEntity weatherEntity = address.getWeatherEntity();
                // Device-clock time is a first value only; when weather data exists it is
                // rewritten below in the location's offset.
                remoteViews.setTextViewText(R.id.widget_text_view_time, CommonUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
                // Cleared first so 24-hour mode shows no marker; only the 12-hour branch fills it.
                remoteViews.setTextViewText(R.id.widget_text_view_am_pm, "");

                if (AppPreferences.is12HourFormat(context)) {
                    remoteViews.setTextViewText(R.id.widget_text_view_time,CommonUtils.formatTime(System.currentTimeMillis(), "hh:mm"));
                    remoteViews.setTextViewText(R.id.widget_text_view_am_pm,CommonUtils.formatTime(System.currentTimeMillis(), "a"));
                }
                // Last-updated is cleared after the clock is set, so without weather data it stays
                // blank. The weather branch writes it again.
                remoteViews.setTextViewText(R.id.widget_text_view_last_updated, "");
                // getRawOffset is the device zone's standard offset without a daylight-saving
                // shift; the weather branch replaces this date.
                remoteViews.setTextViewText(R.id.widget_text_view_date, DateUtils.formatDayAndDate(context, TimeZone.getDefault().getRawOffset()));
                remoteViews.setTextViewText(R.id.widget_text_view_address, address.getFormattedAddress());
                remoteViews.setImageViewResource(R.id.widget_image_view_pop_up, R.drawable.widget_pop_up);
                //=================weatherEntity not Null
                if (weatherEntity != null) {
                    int offset = weatherEntity.getOffsetMillis();
                    // The current time is scaled by 1000L to milliseconds in long arithmetic and
                    // formatted as the location's hour, so "07" parses to 7 for the icon lookups.
                    // A non-numeric result would throw into the outer catch and skip
                    // updateAppWidget.
                    String todayHourString = CommonUtils.formatTimeWithOffset(weatherEntity.getCurrently().getTime() * 1000L, offset, "HH");

                    int todayHour = Integer.parseInt(todayHourString);
                    StringBuilder updateBuilder = new StringBuilder();
                    // Produces "<current> <date> <time> (<update>)". The date uses the device raw
                    // offset and the time has no offset, so this text is in device time while the
                    // clock shows location time.
                    updateBuilder.append(context.getString(R.string.current)).append(" ")
                            .append(DateUtils.formatDate(context, weatherEntity.getUpdated(), TimeZone.getDefault().getRawOffset())).append(" ");
                    remoteViews.setTextViewText(R.id.widget_text_view_time, CommonUtils.formatTimeWithOffset(System.currentTimeMillis(), offset, "HH:mm"));
                    remoteViews.setTextViewText(R.id.widget_text_view_am_pm, "");
                    remoteViews.setTextViewText(R.id.widget_text_view_date, DateUtils.formatDayAndDate(context, weatherEntity.getOffsetMillis()));

                    // 12-hour mode uses "hh" plus the "a" marker for both the clock and the update
                    // time, so 13:05 shows as 01:05 with the marker.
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
                    remoteViews.setTextViewText(R.id.widget_text_view_address, address.getFormattedAddress());
                    remoteViews.setTextViewText(R.id.widget_text_view_summary, WeatherFormatter.translateCondition(weatherEntity.getCurrently().getSummary(), context, true));
                    // Both icon views are picked from the same icon code and local hour, through
                    // two different WeatherFormatter lookups.
                    remoteViews.setImageViewResource(R.id.widget_image_view_icon, WeatherFormatter.parseCompactOrDefault(weatherEntity.getCurrently().getIcon(), todayHour));
                    remoteViews.setImageViewResource(R.id.widget_image_view_pop_up, WeatherFormatter.parseCompactStrict(weatherEntity.getCurrently().getIcon(), todayHour));

                    // Used when getDaily() is null, so the high and low reads below always have an
                    // object to read from.
                    DataDay dataDay = new DataDay();
                    if (weatherEntity.getDaily() != null) {
                        dataDay = weatherEntity.getDaily().getFirstDataDaySafety();
                    }
                    // Source values are treated as Fahrenheit. Celsius mode rounds, converts and
                    // then rounds again, so a max of 68.4 is converted as 68.
                    if (!AppPreferences.isTemperatureFahrenheit(context)) {
                        remoteViews.setTextViewText(R.id.widget_text_view_high_temperature, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(dataDay.getTemperatureMax())))));
                        remoteViews.setTextViewText(R.id.widget_text_view_low_temperature, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(dataDay.getTemperatureMin())))));
                        remoteViews.setTextViewText(R.id.widget_text_view_temperature,
                                String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(weatherEntity.getCurrently().getTemperature())))));
                        remoteViews.setTextViewText(R.id.widget_text_view_unit_temperature, context.getString(R.string.temperature_unit_celsius_short));
                    } else {
                        // Math.round rounds halves up, so 68.5 shows as 69.
                        remoteViews.setTextViewText(R.id.widget_text_view_high_temperature, String.valueOf(Math.round(dataDay.getTemperatureMax())));
                        remoteViews.setTextViewText(R.id.widget_text_view_low_temperature, String.valueOf(Math.round(dataDay.getTemperatureMin())));
                        remoteViews.setTextViewText(R.id.widget_text_view_temperature,
                                String.valueOf(Math.round(weatherEntity.getCurrently().getTemperature())));
                        remoteViews.setTextViewText(R.id.widget_text_view_unit_temperature, context.getString(R.string.temperature_unit_fahrenheit_short));
                    }
                    StringBuilder stringBuilder1 = new StringBuilder();
                    stringBuilder1.append(context.getString(R.string.chance_of_rain_snow)).append(" ");
                    stringBuilder1.append("(");
                    stringBuilder1.append(WeatherFormatter.getPrecipitationLabel(context, weatherEntity.getCurrently().getPrecipType()));
                    stringBuilder1.append(")");
                    try {
                        stringBuilder1.append(" ");
                        // The decimal point moves two places and intValue truncates, so 0.355
                        // becomes 35.5 and shows as 35%.
                        stringBuilder1.append(BigDecimal.valueOf(weatherEntity.getCurrently().getPrecipProbability()).movePointRight(2).intValue());
                    } catch (NumberFormatException exception) {
                        // BigDecimal.valueOf throws NumberFormatException for NaN or infinite
                        // doubles, and the percentage then falls back to 0.
                        stringBuilder1.append(" 0");
                    }
                    stringBuilder1.append("%");
                    remoteViews.setTextViewText(R.id.widget_text_view_rain_snow, stringBuilder1.toString());
                    String precip = context.getString(R.string.humidity);
                    // Scaled by 100 and rounded half up, so 0.625 gives 62.5 and shows as 63%.
                    long l = Math.round(weatherEntity.getCurrently().getHumidity() * 100);
                    String humidity = precip + " " + l + "%";
                    remoteViews.setTextViewText(R.id.widget_text_view_humidity, humidity);

                    //===============Update Weather==========
                    // refresh once the data is at least 15 minutes old
                    if (System.currentTimeMillis() - weatherEntity.getUpdated() >= 900000L
                            && CommonUtils.isNetworkAvailable(context) && WidgetPrefs.canRefresh(context, idAddress)) {
                        // Data stamped 20 minutes ago gives 1,200,000 ms, past 900,000. A refresh
                        // then starts when the network is up and canRefresh allows this address,
                        // and the old values stay on screen meanwhile.
                        startRefreshService(context, idAddress, id);
                    }
                } else {
                    //==============weatherEntity Null==================
                    if (!WidgetPrefs.hasFailedRefresh(context, idAddress) && CommonUtils.isNetworkAvailable(context) && WidgetPrefs.canRefresh(context, idAddress)) {
                        // With no weather, a refresh is tried only while hasFailedRefresh is false
                        // for this address, the network is available and canRefresh allows it.
                        startRefreshService(context, idAddress, id);
                        // Forces the progress view on further down, even when the widget is not
                        // mapped.
                        failedRefresh = true;
                    }
                    // Text that names the data gets "--", the numeric fields are blanked and the
                    // icon becomes weather_icon_high_missing.
                    remoteViews.setTextViewText(R.id.widget_text_view_address, "--");
                    remoteViews.setTextViewText(R.id.widget_text_view_last_updated, "--");
                    remoteViews.setTextViewText(R.id.widget_text_view_summary, "--");
                    remoteViews.setImageViewResource(R.id.widget_image_view_icon, R.drawable.weather_icon_high_missing);
                    remoteViews.setImageViewResource(R.id.widget_image_view_pop_up, R.drawable.widget_pop_up);
                    remoteViews.setTextViewText(R.id.widget_text_view_temperature, "");
                    remoteViews.setTextViewText(R.id.widget_text_view_unit_temperature, "");
                    remoteViews.setTextViewText(R.id.widget_text_view_rain_snow, "");
                    remoteViews.setTextViewText(R.id.widget_text_view_humidity, "");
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
                // While isWidgetMapped holds for this widget and address, the progress view
                // replaces the refresh button.
                if (WidgetPrefs.isWidgetMapped(context, id, idAddress)) {
                    remoteViews.setViewVisibility(R.id.refresh, View.GONE);
                    remoteViews.setViewVisibility(R.id.progress, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.refresh, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.progress, View.GONE);
                }
                // Has to follow the mapped check, because it overrides that result for a refresh
                // started in this render.
                if (failedRefresh) {
                    remoteViews.setViewVisibility(R.id.refresh, View.GONE);
                    remoteViews.setViewVisibility(R.id.progress, View.VISIBLE);
                }
                // Runs only on the address path, on this views object, before it is pushed.
                bindViewActions(context, remoteViews, id, address);
            }
            gm.updateAppWidget(id, remoteViews);
        } catch (Exception e) {
            // Logged and swallowed, so the widget keeps its previous content.
            ErrorLogger.logError(e);
        }
    }


}
