package com.studio.weather.appwidgets.items;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.studio.weather.R;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.data.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtils;
import app.weather.util.WeatherFormatter;
import app.widget.WidgetPrefs;

/**
 * The daily list of the 4x3 to 5x4 widgets: one page of days of the widget's address, from
 * today. A tap on the list (AppWidgetBase puts the widget in WidgetPrefs.pendingUpdateIds) moves
 * it to the next page, wrapping after the last.
 */
public class WidgetDailyService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new DailyFactory(getApplicationContext(), intent.getIntExtra("appWidgetId", 0));
    }

    static class DailyFactory implements RemoteViewsFactory {
        private final Context context;
        private final int appWidgetId;
        private final List<DataDay> days = new ArrayList<>();
        private int offsetMillis;
        private int page;

        DailyFactory(Context context, int appWidgetId) {
            this.context = context;
            this.appWidgetId = appWidgetId;
        }

        @Override
        public void onCreate() {
            load();
        }

        @Override
        public void onDataSetChanged() {
            if (WidgetPrefs.pendingUpdateIds.remove(String.valueOf(appWidgetId))) {
                page++;
            }
            load();
        }

        private void load() {
            days.clear();
            WeatherEntity entity = WidgetListData.weatherOf(context, appWidgetId);
            if (entity == null || entity.getDaily() == null || entity.getDaily().getData() == null) {
                return;
            }
            offsetMillis = entity.getOffsetMillis();
            // From today on (a day that ended yesterday is left out).
            long from = System.currentTimeMillis() / 1000L - 86400L;
            List<DataDay> coming = new ArrayList<>();
            for (DataDay day : entity.getDaily().getData()) {
                if (day.getTime() > from) {
                    coming.add(day);
                }
            }
            page = WidgetListData.takePage(coming, page, days);
        }

        @Override
        public RemoteViews getViewAt(int position) {
            DataDay day = days.get(position);
            long millis = day.getTime() * 1000L;
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.item_widget_daily);
            views.setTextViewText(R.id.tv_widget_day_name, CommonUtils.formatTimeWithOffset(millis, offsetMillis, "EEE dd/MM"));
            views.setImageViewResource(R.id.iv_widget_day_icon, WeatherFormatter.getWeatherIcon(day.getIcon(), 12));
            views.setTextViewText(R.id.tv_widget_day_max, WidgetListData.temperature(context, day.getTemperatureMax()));
            views.setTextViewText(R.id.tv_widget_day_min, WidgetListData.temperature(context, day.getTemperatureMin()));
            views.setOnClickFillInIntent(R.id.item_widget_daily, new Intent());
            return views;
        }

        @Override
        public int getCount() {
            return days.size();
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
            days.clear();
        }
    }
}
