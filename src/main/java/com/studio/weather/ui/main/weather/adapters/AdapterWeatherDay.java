/*
 * Shows daily forecasts in a RecyclerView, one row per DataDay with weekday, icon, minimum and
 * maximum temperature and chance of precipitation. setDays replaces the list and dispatches a
 * computed diff; RecyclerView then calls onCreateViewHolder and onBindViewHolder, which passes the
 * position to the holder's bind. The selected time, time zone offset and click listener are
 * adapter-wide state that each row reads at bind or click time. Their setters never trigger a
 * redraw.
 */
package com.studio.weather.ui.main.weather.adapters;

import app.weather.details.DayTimeClickListener;
import app.ui.BaseViewHolder;
import app.weather.util.DateUtils;
import app.weather.util.WeatherFormatter;
import app.weather.util.WeatherUtils;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.studio.weather.R;
import com.studio.weather.data.models.weather.DataDay;
import com.weathertheme.theme.customview.themeview.ThemeIconImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.preferences.AppPreferences;
import diff.DayDiffCallback;

public class AdapterWeatherDay extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<DataDay> days = new ArrayList<>();
    /**
     * Sent unchanged to the listener from any row click, whichever row was tapped.
     */
    private long selectedTime = 0;
    private DayTimeClickListener listener;
    private int timeZoneOffset;
    protected Context context;

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tvDay)
        public TextView tvDay;

        @BindView(R.id.tvMinTemperature)
        public TextView tvMinTemperature;

        @BindView(R.id.tvMaxTemperature)
        public TextView tvMaxTemperature;

        @BindView(R.id.ivSummary)
        public ThemeIconImageView ivSummary;

        @BindView(R.id.iv_chance_of_rain)
        ImageView ivChanceOfRain;

        @BindView(R.id.tv_chance_of_rain)
        TextView tvChanceOfRain;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void onRootClick(View view) {
            if (listener != null) {
                listener.openDailyDetails(selectedTime);
            }
        }

        private void onDayTimeClick(DataDay day, View view) {
            if (listener != null) {
                listener.openHourlyByTime(selectedTime, day.getTime(), timeZoneOffset);
            }
        }

        @Override
        protected void onBind() {

        }

        @Override
        public void bind(int position) {
            super.bind(position);

            DataDay day = days.get(position);

            // Times are in seconds, so they are multiplied by 1000 to get milliseconds. Pattern
            // EEEE gives the full weekday name, shown underlined; tapping it calls
            // openHourlyByTime for this day.
            String dayString = DateUtils.formatWithPattern(day.getTime() * 1000L, timeZoneOffset, "EEEE");
            tvDay.setText(Html.fromHtml("<u>" + dayString + "</u>"));

            // Day rows always pass hour 12 to the icon view, while hourly rows pass the real hour
            // of day.
            ivSummary.withHour(12)
                    .setWeatherStatus(day.getIcon());

            // Temperatures arrive in Fahrenheit. In Fahrenheit mode they are only rounded, so 71.6
            // becomes 72; otherwise they are converted to Celsius first and then rounded before
            // padding.
            if (AppPreferences.isTemperatureFahrenheit(context)) {
                long minTemp =
                        Math.round(day.getTemperatureMin());
                long maxTemp =
                        Math.round(day.getTemperatureMax());

                tvMinTemperature.setText(String.format("%s°", WeatherUtils.padTwoDigitsLong(minTemp)));
                tvMaxTemperature.setText(String.format("%s°", WeatherUtils.padTwoDigitsLong(maxTemp)));
            } else {
                long minTemp =
                        Math.round(WeatherUtils.fahrenheitToCelsius(day.getTemperatureMin()));
                long maxTemp =
                        Math.round(WeatherUtils.fahrenheitToCelsius(day.getTemperatureMax()));

                tvMinTemperature.setText(String.format("%s°", WeatherUtils.padTwoDigitsLong(minTemp)));
                tvMaxTemperature.setText(String.format("%s°", WeatherUtils.padTwoDigitsLong(maxTemp)));
            }

            StringBuilder chanceOfRain = new StringBuilder();

            try {
                // The fraction is scaled by 100 and cut toward zero to an int, so 0.5 gives 50. If
                // BigDecimal rejects the value, for example NaN, the text becomes " 0%".
                chanceOfRain.append(new BigDecimal(day.getPrecipProbability()).movePointRight(2).intValue());
            } catch (NumberFormatException e) {
                chanceOfRain.append(" 0");
            }

            chanceOfRain.append("%");
            tvChanceOfRain.setText(chanceOfRain.toString());

            // Snow or sleet, in any letter case, gives white text; anything else, including a null
            // or empty type, gives blue.
            if (!TextUtils.isEmpty(day.getPrecipType()) && (day.getPrecipType().equalsIgnoreCase("snow") || day.getPrecipType().equalsIgnoreCase("sleet"))) {
                tvChanceOfRain.setTextColor(context.getResources().getColor(R.color.colorWhite));
            } else {
                tvChanceOfRain.setTextColor(context.getResources().getColor(R.color.colorBlue));
            }
            ivChanceOfRain.setImageResource(WeatherFormatter.getPrecipitationIcon(context, day.getPrecipType()));

            // Listeners are set again on each bind so that a recycled row never keeps the day
            // captured by an earlier tvDay lambda.
            itemView.setOnClickListener(this::onRootClick);
            tvDay.setOnClickListener((v) -> onDayTimeClick(day, v));
        }
    }

    public AdapterWeatherDay(Context context, int timeZoneOffset) {
        this.context = context;
        this.timeZoneOffset = timeZoneOffset;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup p, int vt) {
        View v = LayoutInflater.from(p.getContext())
                .inflate(R.layout.item_weather_day, p, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder h, int p) {
        h.bind(p);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    /**
     * Read when a row is clicked, so a new value applies to later clicks without rebinding.
     */
    public void setSelectedTime(long selectedTime) {
        this.selectedTime = selectedTime;
    }

    public void setListener(DayTimeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Affects rows bound afterwards and the offset sent on tvDay clicks. Weekdays already on
     * screen keep their old text until rebound.
     */
    public void setTimeZoneOffset(int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public void setDays(List<DataDay> items) {
        // The diff must be computed before days is cleared, because the callback receives the live
        // days list as its old data; clearing first would compare against an empty list. Updates
        // are dispatched only after the swap so that getItemCount matches them.
        DiffUtil.DiffResult diff =
                DiffUtil.calculateDiff(new DayDiffCallback(items, days), true);
        days.clear();
        days.addAll(items);
        diff.dispatchUpdatesTo(this);
    }
}
