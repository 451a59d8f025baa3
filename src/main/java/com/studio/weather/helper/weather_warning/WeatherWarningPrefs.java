/*
 * Reads and writes the weather warning settings through PrefsStore under fixed keys, with defaults
 * that depend on AppConfig.restricted. The enable and threshold setters post a NotificationEvent
 * on the default EventBus so listeners can react. Enabling or disabling also calls
 * WeatherWarningHelper to update.
 */
package com.studio.weather.helper.weather_warning;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;

import config.AppConfig;

import app.events.NotificationEvent;
import app.events.NotificationType;

import common.ErrorLogger;
import app.util.PrefsStore;

public final class WeatherWarningPrefs {
    public static final WeatherWarningPrefs INSTANCE = new WeatherWarningPrefs();

    private WeatherWarningPrefs() {
    }

    public static final boolean isEnabled(Context context) {
        // Warnings default to on unless the build is restricted.
        return PrefsStore.getBoolean(context, "pref_weather_warning_enable", !AppConfig.restricted);
    }

    /**
     * The value is stored before the event is posted and the helper update runs. The update is
     * skipped when context is null.
     */
    public static final void setEnabled(Context context, boolean z) {
        PrefsStore.putBoolean(context, "pref_weather_warning_enable", z);
        EventBus.getDefault().post(new NotificationEvent(NotificationType.WEATHER_WARNING_ENABLE));
        if (context != null) {
            WeatherWarningHelper.Companion.update(context);
        }
    }

    public static final long getAddressId(Context context) {
        // Returns -1 when no address has been chosen.
        return PrefsStore.getLong(context,
                "pref_weather_warning_address_id", -1L);
    }

    /**
     * Unlike the other setters, this one posts no event and only logs the new id.
     */
    public static final void setAddressId(Context context, long addressId) {
        PrefsStore.putLong(context, "pref_weather_warning_address_id", addressId);
        ErrorLogger.log("setWeatherWarningAddressId " + addressId);
    }

    /**
     * The config is returned as a raw string and is not parsed here. In the default, uv 6 and
     * humidity 71 equal the lower bounds of UvLevel.HIGH and HumidityLevel.TOO_HUMID.
     */
    public static final String getThresholdConfig(Context context) {
        String thresholdConfig = PrefsStore.getString(context,
                "pref_weather_warning_threshold_config",
                "{\n            \"uv\": 6,\n            \"humidity\":71,\n            \"rain_probability\": 80,\n            \"air_quality\": 101\n            }");

        return thresholdConfig;
    }

    public static final void setThresholdConfig(Context context, String options) {

        // The string is stored verbatim, without validation.
        PrefsStore.putString(context, "pref_weather_warning_threshold_config", options);
        EventBus.getDefault().post(new NotificationEvent(NotificationType.WEATHER_WARNING_THRESHOLD_CHANGED));
    }

    public static final String getIndicators(Context context) {
        // The value is a comma-separated list of indicator names. The restricted default omits
        // AQI_INDEX.
        String indicators = PrefsStore.getString(context,
                "pref_weather_warning_indicators_enable", AppConfig.restricted ? "RAIN_PROBABILITY,UV"
                        : "AQI_INDEX,RAIN_PROBABILITY,UV");
        return indicators;
    }

    public static final void setIndicators(Context context, String options) {

        PrefsStore.putString(context, "pref_weather_warning_indicators_enable", options);
    }
}
