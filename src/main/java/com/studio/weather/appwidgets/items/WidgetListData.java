package com.studio.weather.appwidgets.items;

import android.content.Context;

import java.util.List;

import com.studio.weather.data.models.weather.WeatherEntity;

import app.address.AddressRepository;
import app.preferences.AppPreferences;
import app.weather.util.WeatherUtils;
import app.widget.WidgetPrefs;
import database.AppDatabase2;

/**
 * What the two list services share: the widget's stored weather, its pages and the temperature text.
 */
final class WidgetListData {
    static final int PAGE_SIZE = 5;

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

    /**
     * Adds the page-th run of PAGE_SIZE items to into, wrapping after the last page, and returns the
     * page taken (the given one when there are no items).
     */
    static <T> int takePage(List<T> coming, int page, List<T> into) {
        int pages = (coming.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        if (pages == 0) {
            return page;
        }
        page = page % pages;
        into.addAll(coming.subList(page * PAGE_SIZE, Math.min(coming.size(), (page + 1) * PAGE_SIZE)));
        return page;
    }
}
