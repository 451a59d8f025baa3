/*
 * Lists daily forecasts, one row per DataDay, showing the weekday, date, weather icon and chance
 * of precipitation in the address's time zone. Rows work in two modes set by configureSelection:
 * normally, tapping the weekday asks the DayTimeClickListener to open hourly data for that day,
 * while in selection mode the ItemClickListener receives the day's id from either the weekday or
 * the whole row. The address id and time-zone offset are adapter state shared by all rows and are
 * read when a row is bound or clicked.
 */
package com.studio.weather.ui.main.weather.adapters;

import app.weather.util.DateUtils;
import app.weather.util.WeatherFormatter;

import app.ui.BaseViewHolder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.studio.weather.R;
import com.studio.weather.data.models.weather.DataDay;
import com.weathertheme.theme.customview.themeview.ThemeIconImageView;

import app.forecast.ItemClickListener;

import java.math.BigDecimal;
import java.util.List;

import app.weather.details.DayTimeClickListener;

public class AdapterDailyWeatherLive extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<DataDay> days;
    /**
     * Passed to openHourlyByTime; it stays 0 until setAddressId is called.
     */
    private long addressId = 0;
    private int timeZoneOffset = 0;
    private boolean selectionMode = false;

    private final DayTimeClickListener callback;
    private ItemClickListener listener;

    protected final Context context;

    public AdapterDailyWeatherLive(Context context, List<DataDay> days, int timeZoneOffset, DayTimeClickListener callback) {
        this.context = context;
        // Holds the caller's list, not a copy, so changes to it need a notify call before they
        // appear.
        this.days = days;
        this.timeZoneOffset = timeZoneOffset;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_daily_view_live,
                        parent, false);
        return new ViewHolder(v);
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public void setTimeZoneOffset(int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    /**
     * Rows bound earlier keep their old click wiring, so a mode change shows only after the rows
     * are bound again.
     */
    public void configureSelection(boolean selectionMode, ItemClickListener listener) {
        this.selectionMode = selectionMode;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.days.size();
    }

    @SuppressLint("NonConstantResourceId")
    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_daily_day_of_week)
        TextView tvDailyDayOfWeek;
        @BindView(R.id.tv_daily_date)
        TextView tvDailyDate;
        @BindView(R.id.iv_summary)
        ThemeIconImageView ivSummary;
        @BindView(R.id.iv_chance_of_rain)
        ImageView ivChanceOfRain;
        @BindView(R.id.tv_chance_of_rain)
        TextView tvChanceOfRain;
        @BindView(R.id.item_container)
        ViewGroup itemContainer;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Selection mode takes priority; the hourly callback runs only when that mode is off, and
         * a null listener or callback makes the tap do nothing.
         */
        private void onSummaryClicked(DataDay day, View view) {
            if (selectionMode) {
                if (listener != null) {
                    listener.onItemSelected(day.getId());
                }
            } else if (callback != null) {
                callback.openHourlyByTime(addressId,
                        day.getTime(),
                        timeZoneOffset);
            }
        }

        private void onContainerClicked(DataDay day, View view) {
            if (listener != null) {
                listener.onItemSelected(day.getId());
            }
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            DataDay day = days.get(position);
            // Day times are in epoch seconds, so they are scaled to milliseconds; for example
            // 1700000000 becomes 1700000000000.
            String dayOfWeek = DateUtils.formatWithPattern(day.getTime() * 1000L,
                    timeZoneOffset,
                    "EEE").toUpperCase();
            tvDailyDayOfWeek.setText(Html.fromHtml("<u>"+dayOfWeek+"</u>"));
            tvDailyDate.setText(DateUtils.formatWithPattern(day.getTime() * 1000L,
                    timeZoneOffset,
                    "MM/dd"));
            ivSummary.withIconStyle(12).setWeatherStatus(day.getIcon());
            StringBuilder percentage = new StringBuilder();
            // The probability is a 0-to-1 fraction: 0.45 moved two places right gives 45, shown as
            // "45%".
            try {
                percentage.append(new BigDecimal(day.getPrecipProbability()).movePointRight(2).intValue());
            }catch (NumberFormatException e){
                // An unparsable value still shows a percentage, " 0%", rather than failing the
                // whole row.
                percentage.append(" 0");
            }
            percentage.append("%");
            tvChanceOfRain.setText(percentage.toString());
            // Snow and sleet (any letter case) get the weatherThemeRain colour; rain, other types
            // and an empty or null type all get weatherThemeRainDark.
            if(!TextUtils.isEmpty(day.getPrecipType()) && (day.getPrecipType().equalsIgnoreCase("snow") || day.getPrecipType().equalsIgnoreCase("sleet"))){
                tvChanceOfRain.setTextColor(context.getResources().getColor(R.color.weatherThemeRain));
            }else{
                tvChanceOfRain.setTextColor(context.getResources().getColor(R.color.weatherThemeRainDark));
            }
            ivChanceOfRain.setImageResource(WeatherFormatter.getPrecipitationIcon(context, 
                    day.getPrecipType()));
            // Set again on each bind because recycled holders must act on the day now shown, not
            // the one bound before.
            tvDailyDayOfWeek.setOnClickListener(view -> onSummaryClicked(day, view));
            // Outside selection mode no container listener is set here.
            if (selectionMode) {
                itemContainer.setOnClickListener(view -> onContainerClicked(day, view));
            }
        }
    }
}
