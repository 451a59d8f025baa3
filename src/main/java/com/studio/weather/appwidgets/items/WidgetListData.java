package com.studio.weather.appwidgets.items;

import android.content.Context;

import com.studio.weather.data.models.weather.WeatherEntity;

import app.address.AddressRepository;
import app.preferences.AppPreferences;
import app.weather.util.WeatherUtils;
import app.widget.WidgetPrefs;
import database.AppDatabase2;

/**
 * What the two list services share: the widget's stored weather and the temperature text.
 */
final class WidgetListData {
    private WidgetListData() {
    }

    static WeatherEntity weatherOf(Context context, int appWidgetId) {
        AddressRepository repository = AppDatabase2.getInstance().getAddressRepository(context);
        if (repository == null) {
            return null;
        }
        return repository.getWeatherEntityByAddress(WidgetPrefs.getAddressId(context, appWidgetId));
    }

    /** Stored values are Fahrenheit; Celsius is rounded before and after conversion, as the widgets do. */
    static String temperature(Context context, double fahrenheit) {
        if (AppPreferences.isTemperatureFahrenheit(context)) {
            return Math.round(fahrenheit) + "°";
        }
        return Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(fahrenheit))) + "°";
    }
}
