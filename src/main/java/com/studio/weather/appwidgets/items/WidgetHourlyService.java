package com.studio.weather.appwidgets.items;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.studio.weather.R;
import com.studio.weather.data.models.weather.DataHour;
import com.studio.weather.data.models.weather.WeatherEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.preferences.AppPreferences;
import app.util.CommonUtils;
import app.weather.util.WeatherFormatter;
import app.widget.WidgetPrefs;

/**
 * The hourly list of the 4x3 to 5x4 widgets: one page of the coming hours of the widget's
 * address. A tap on the list (AppWidgetBase puts the widget in WidgetPrefs.pendingRefreshIds)
 * moves it to the next page, wrapping after the last.
 */
public class WidgetHourlyService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new HourlyFactory(getApplicationContext(), intent.getIntExtra("appWidgetId", 0));
    }

    static class HourlyFactory implements RemoteViewsFactory {
        private final Context context;
        private final int appWidgetId;
        private final List<DataHour> hours = new ArrayList<>();
        private int offsetMillis;
        private int page;

        HourlyFactory(Context context, int appWidgetId) {
            this.context = context;
            this.appWidgetId = appWidgetId;
        }

        @Override
        public void onCreate() {
            load();
        }

        @Override
        public void onDataSetChanged() {
            if (WidgetPrefs.pendingRefreshIds.remove(String.valueOf(appWidgetId))) {
                page++;
            }
            load();
        }

        private void load() {
            hours.clear();
            WeatherEntity entity = WidgetListData.weatherOf(context, appWidgetId);
            if (entity == null || entity.getHourly() == null || entity.getHourly().getData() == null) {
                return;
            }
            offsetMillis = entity.getOffsetMillis();
            // From the hour under way on.
            long from = System.currentTimeMillis() / 1000L - 3600L;
            List<DataHour> coming = new ArrayList<>();
            for (DataHour hour : entity.getHourly().getData()) {
                if (hour.getTime() > from) {
                    coming.add(hour);
                }
            }
            page = WidgetListData.takePage(coming, page, hours);
        }

        @Override
        public RemoteViews getViewAt(int position) {
            DataHour hour = hours.get(position);
            long millis = hour.getTime() * 1000L;
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.item_widget_hourly);
            String pattern = AppPreferences.is12HourFormat(context) ? "hh:mm a" : "HH:mm";
            views.setTextViewText(R.id.tv_widget_hour_time, CommonUtils.formatTimeWithOffset(millis, offsetMillis, pattern));
            int hourOfDay = Integer.parseInt(CommonUtils.formatTimeWithOffset(millis, offsetMillis, "HH"));
            views.setImageViewResource(R.id.iv_widget_hour_icon, WeatherFormatter.getWeatherIcon(hour.getIcon(), hourOfDay));
            views.setTextViewText(R.id.tv_widget_hour_temperature, WidgetListData.temperature(context, hour.getTemperature()));
            views.setTextViewText(R.id.tv_widget_hour_precip, BigDecimal.valueOf(hour.getPrecipProbability()).movePointRight(2).intValue() + "%");
            views.setOnClickFillInIntent(R.id.item_widget_hourly, new Intent());
            return views;
        }

        @Override
        public int getCount() {
            return hours.size();
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public void onDestroy() {
            hours.clear();
        }
    }
}
