package com.studio.weather.ui.hourly;

import app.preferences.AppPreferences;
import app.ui.BaseViewHolder;
import app.weather.util.DateUtils;
import app.weather.util.WeatherFormatter;
import app.weather.util.WeatherUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.weather.R;
import com.studio.weather.data.models.weather.DataHour;
import com.studio.weather.ui.main.weather.subviews.HourlySubView;

import java.util.List;

/**
 * Lists hourly forecasts. A null at position 0 is drawn as a header row hosting the shared
 * HourlySubView; every other position is an hour row. The list is the caller's own, so changes made
 * there show after a notify call. Hour times are epoch seconds, shown in the location's offset.
 */
public class HourlyAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_HOUR = 2;

    private final Context context;
    private final List<DataHour> hours;
    private int timeOffset;
    private HourlySubView subView;

    public HourlyAdapter(Context context, List<DataHour> hours, int timeOffset) {
        this.context = context;
        this.hours = hours;
        this.timeOffset = timeOffset;
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setSubView(HourlySubView subView) {
        this.subView = subView;
    }

    @Override
    public int getItemCount() {
        return hours.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && hours.get(0) == null ? TYPE_HEADER : TYPE_HOUR;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new SubViewHolder(LayoutInflater.from(context).inflate(R.layout.item_daily_header, parent, false));
        }
        return new HourViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hourly_details, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    /** One hour: time, icon, temperature, condition and chance of precipitation. */
    public class HourViewHolder extends BaseViewHolder {
        private final TextView timeText;
        private final ImageView iconView;
        private final TextView temperatureText;
        private final TextView summaryText;
        private final TextView rainText;

        public HourViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_hour_time);
            iconView = itemView.findViewById(R.id.iv_hour_icon);
            temperatureText = itemView.findViewById(R.id.tv_hour_temperature);
            summaryText = itemView.findViewById(R.id.tv_hour_summary);
            rainText = itemView.findViewById(R.id.tv_hour_rain);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            DataHour hour = hours.get(position);
            long timeMillis = hour.getTime() * 1000L;
            String pattern = AppPreferences.is12HourFormat(context) ? "hh:mm a" : "HH:mm";
            timeText.setText(DateUtils.format(timeMillis, timeOffset, pattern));
            int hourOfDay = Integer.parseInt(DateUtils.format(timeMillis, timeOffset, "HH"));
            iconView.setImageResource(WeatherFormatter.parseCompact(hour.getIcon(), hourOfDay));
            // Temperatures arrive in Fahrenheit.
            if (AppPreferences.isTemperatureFahrenheit(context)) {
                temperatureText.setText(Math.round(hour.getTemperature()) + "°F");
            } else {
                temperatureText.setText(Math.round(WeatherUtils.fahrenheitToCelsius(hour.getTemperature())) + "°C");
            }
            summaryText.setText(WeatherFormatter.translateCondition(hour.getSummary(), context, false));
            rainText.setText("(" + WeatherUtils.getPrecipTypeText(context, hour.getPrecipType()) + ") "
                    + Math.round(hour.getPrecipProbability() * 100) + "%");
        }
    }

    /** Hosts the single HourlySubView, moved here from wherever it was attached before. */
    public class SubViewHolder extends BaseViewHolder {
        private final FrameLayout container;

        public SubViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.subviewContainer);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            if (subView != null) {
                ViewParent parent = subView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(subView);
                }
                container.removeAllViews();
                container.addView(subView);
            }
        }
    }
}
