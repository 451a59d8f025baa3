/*
 * Shows a list of hourly forecast entries on the lock screen, one row per DataHour.
 * onCreateViewHolder inflates each row, and the inner ViewHolder gets its views through
 * ButterKnife. bind(position) fills the row from the list entry, the time-zone offset and the
 * user's preferences. The inner holder reads the adapter's hours, context and offset directly.
 */
package com.studio.weather.ui.lockscreen;

import app.preferences.AppPreferences;
import app.ui.BaseViewHolder;
import app.weather.util.WeatherFormatter;
import app.weather.util.WeatherUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.studio.weather.R;
import com.studio.weather.data.models.weather.DataHour;

import java.util.ArrayList;
import java.util.Locale;

public class HourlyLockScreenAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private ArrayList<DataHour> hours;
    protected Context context;
    private int timeZoneOffset;
    public HourlyLockScreenAdapter(Context context, ArrayList<DataHour> hours, int timeZoneOffset) {
        this.context = context;
        this.hours = hours;
        this.timeZoneOffset = timeZoneOffset;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All per-row work happens in ViewHolder.bind, so the empty onBind adds nothing.
        holder.bind(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hourly_lockscreen, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return hours.size();
    }

    /**
     * Non-static, so it can read the adapter's list, context and offset.
     */
    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_hour)
        TextView tvHour;
        @BindView(R.id.tv_hour_type)
        TextView tvHourType;
        @BindView(R.id.iv_icon_hourly)
        ImageView ivIconHourly;
        @BindView(R.id.tv_temperature)
        TextView tvTemperature;
        @BindView(R.id.tv_temperature_type)
        TextView tvTemperatureType;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onBind() {

        }

        @Override
        public void bind(int position) {
            super.bind(position);
            DataHour hour = hours.get(position);
            // Sets the 24-hour label first; 12-hour mode below overwrites it.
            tvHour.setText(WeatherUtils.formatHourMinute(hour.getTime(), timeZoneOffset, true));
            tvTemperatureType.setText(AppPreferences.getTemperatureUnit(context));
            // Clears the suffix so a recycled row doesn't keep an old AM/PM.
            tvHourType.setText("");
            if (AppPreferences.is12HourFormat(context)) {
                tvHour.setText(WeatherUtils.formatHourMinute(hour.getTime(), timeZoneOffset, false));
                tvHourType.setText(WeatherUtils.getAmPm(hour.getTime(), timeZoneOffset));
            }
            // Parses the hour of day (0 to 23) with the English locale so the digits can be read
            // by parseInt; the icon lookup takes it along with the icon code.
            int hoursInt = Integer.parseInt(WeatherUtils.formatDateWithLocale(hour.getTime(), timeZoneOffset, "HH", Locale.ENGLISH));
            ivIconHourly.setImageResource(WeatherFormatter.parseCompactOrDefault(hour.getIcon(), hoursInt));
            // The stored temperature is shown unchanged only for Fahrenheit, so stored values are
            // in Fahrenheit; Math.round returns a long (71.5 becomes 72), which is why
            // padTwoDigitsLong is used.
            if (AppPreferences.isTemperatureFahrenheit(context)) tvTemperature.setText(String.valueOf(WeatherUtils.padTwoDigitsLong(Math.round(hour.getTemperature()))));
            else tvTemperature.setText(String.valueOf(WeatherUtils.padTwoDigitsLong(Math.round(WeatherUtils.fahrenheitToCelsius(hour.getTemperature())))));
        }
    }
}
