/*
 * Shows hourly forecasts in a RecyclerView, one row per DataHour with time, icon, temperature and
 * chance of precipitation, and can make one row blink. setHours replaces the list through a
 * computed diff, and each holder's bind reads shared adapter state: time zone offset, selected
 * time, highlight mode and highlighted position. highlightPosition chooses the row to blink and
 * requests rebinding; that row's bind calls startBlink, which first stops any earlier blink, so a
 * single runnable on the main-thread handler toggles one background at a time. Blinking continues
 * until stopBlink is called, because the runnable reposts itself.
 */
package com.studio.weather.ui.main.weather.adapters;

import app.forecast.ItemClickListener;
import config.ViewFlags;
import app.ui.BaseViewHolder;
import app.weather.details.DayTimeClickListener;
import app.weather.util.WeatherFormatter;
import app.weather.util.WeatherUtils;

import time.TimeUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
import com.studio.weather.data.models.weather.DataHour;
import com.weathertheme.theme.customview.themeview.ThemeIconImageView;

import java.util.ArrayList;
import java.util.List;

import app.preferences.AppPreferences;
import diff.HourDiffCallback;

public class AdapterWeatherHour extends RecyclerView.Adapter<BaseViewHolder> {


    private final List<DataHour> hours = new ArrayList<>();
    private long selectedTime = 0;
    private DayTimeClickListener listener;

    private int timeZoneOffset;
    protected Context context;
    private boolean highlightEnabled;
    /**
     * Uses the main looper so that blink toggles run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The one runnable currently blinking, or null; kept so that stopBlink can remove it from the
     * handler.
     */
    private Runnable blinkRunnable;


    public static int HIGHLIGHT_DURATION = 2000;

    /**
     * Row that should blink, or -1 for none; it is not shifted when setHours changes the list.
     */
    private int highlightedPosition = -1;

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.itemContainer)
        public ViewGroup itemContainer;
        @BindView(R.id.tvHour)
        public TextView tvHour;

        @BindView(R.id.tvHourType)
        public TextView tvHourType;

        @BindView(R.id.tvTemperature)
        public TextView tvTemperature;

        @BindView(R.id.tvTemperatureType)
        public TextView tvTemperatureType;

        @BindView(R.id.ivSummary)
        public ThemeIconImageView ivSummary;
        @BindView(R.id.llHourlyTemp)
        public View llHourlyTemp;

        @BindView(R.id.iv_chance_of_rain)
        ImageView ivChanceOfRain;

        @BindView(R.id.tv_chance_of_rain)
        TextView tvChanceOfRain;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void onHourClick(View view) {
            if (listener != null) {
                listener.openHourlyDetails(selectedTime);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(int position) {
            super.bind(position);
            DataHour hour = hours.get(position);
            tvHour.setText(
                    TimeUtils.formatWithPattern(
                            hour.getTime() * 1000L,
                            timeZoneOffset, "HH:mm"
                    )
            );
            tvTemperatureType.setText(
                    AppPreferences.getTemperatureUnit(
                            context
                    )
            );
            // Cleared first so that a recycled row in 24-hour mode keeps no AM/PM marker. In
            // 12-hour mode, the HH:mm text set above is replaced by hh:mm plus the marker from
            // pattern a.
            tvHourType.setText("");
            if (AppPreferences.is12HourFormat(context)) {
                tvHour.setText(
                        TimeUtils.formatWithPattern(
                                hour.getTime() * 1000L,
                                timeZoneOffset, "hh:mm"
                        )
                );

                tvHourType.setText(
                        TimeUtils.formatWithPattern(
                                hour.getTime() * 1000L,
                                timeZoneOffset, "a"
                        )
                );
            }

            // The 24-hour value, 0 to 23, is passed to the icon view together with the icon code;
            // a time that formats as 07 passes 7.
            int h = Integer.parseInt(
                    TimeUtils.formatWithPattern(
                            hour.getTime() * 1000L,
                            timeZoneOffset, "HH"
                    )
            );
            ivSummary.withHour(h)
            .setWeatherStatus(hour.getIcon());

            // Temperatures are stored in Fahrenheit. Fahrenheit mode shows them rounded, so 71.6
            // becomes 72; otherwise they are converted to Celsius before rounding.
            if (AppPreferences.isTemperatureFahrenheit(context)) {
                tvTemperature.setText("" + WeatherUtils.padTwoDigitsLong(Math.round(hour.getTemperature())));
            } else {
                tvTemperature.setText("" + WeatherUtils.padTwoDigitsLong(Math.round(WeatherUtils.fahrenheitToCelsius(hour.getTemperature()))));
            }

            // Highlight mode hides the temperature block, just as the global flag does.
            if (ViewFlags.hideHourlyTemp || highlightEnabled) {
                llHourlyTemp.setVisibility(View.GONE);
            } else {
                llHourlyTemp.setVisibility(View.VISIBLE);
            }
            // Row clicks send the adapter-wide selected time, not this hour's time.
            itemView.setOnClickListener(this::onHourClick);

            // Only the highlighted position starts a blink; every other row has its background
            // cleared, so a recycled view does not keep the green highlight.
            if (position == highlightedPosition) {
                startBlink(itemContainer, position);
            } else {
                itemContainer.setBackground(null);
            }

            StringBuilder chanceOfRain = new StringBuilder();

            try {
                // The probability is a fraction, rounded to a whole percent: 0.42 becomes 42.
                chanceOfRain.append((int) Math.round(hour.getPrecipProbability() * 100));
            } catch (NumberFormatException e) {
                chanceOfRain.append(" 0");
            }

            chanceOfRain.append("%");
            tvChanceOfRain.setText(chanceOfRain.toString());

            if (!TextUtils.isEmpty(hour.getPrecipType()) && (hour.getPrecipType().equalsIgnoreCase("snow") || hour.getPrecipType().equalsIgnoreCase("sleet"))) {
                tvChanceOfRain.setTextColor(context.getResources().getColor(R.color.colorWhite));
            } else {
                tvChanceOfRain.setTextColor(context.getResources().getColor(R.color.colorBlue));
            }

            ivChanceOfRain.setImageResource(WeatherFormatter.getPrecipitationIcon(context, hour.getPrecipType()));
            // In highlight mode, a tap on the container reports this hour's id to the item
            // listener. The listener is read at tap time, so setHighlight can replace it later.
            if (highlightEnabled) {
                itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemListener != null) {
                            itemListener.onItemSelected(hour.getId());
                        }
                    }
                });
            }
        }
    }

    public AdapterWeatherHour(Context context, int timeZoneOffset) {
        this.context = context;
        this.timeZoneOffset = timeZoneOffset;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup p, int vt) {
        View v = LayoutInflater.from(p.getContext())
                .inflate(R.layout.item_weather_hour, p, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder h, int p) {
        h.bind(p);
    }

    // Toggles the view's highlight background every 200 ms until removed from the handler.
    private Runnable createBlinkRunnable(View view) {
        return new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    if (view.getBackground() == null) {
                        view.setBackgroundResource(R.drawable.rect_green);
                    } else {
                        view.setBackground(null);
                    }
                    handler.postDelayed(this, 200);
                }
            }
        };
    }

    /**
     * Posted with no delay, so the first toggle happens on the next main-loop pass. The handler
     * holds the runnable, and through it the view, until stopBlink removes it.
     */
    private void startBlink(View view, int position) {
        stopBlink();
        blinkRunnable = createBlinkRunnable(view);
        handler.post(blinkRunnable);
    }

    public void stopBlink() {
        if (blinkRunnable != null) {
            handler.removeCallbacks(blinkRunnable);
        }
        // Cleared even when nothing was posted, so startBlink always begins with no active blink.
        blinkRunnable = null;
    }

    public List<DataHour> getHours() {
        // Returns the live list. Changing it directly bypasses the diff and notify calls, so the
        // rows on screen can fall out of step with it.
        return hours;
    }

    /**
     * Positions 1 to size-1 rebind that row and the previously highlighted one. 0, -1 or anything
     * out of range rebinds every row,
     * which also clears blinking when no row matches.
     */
    public void highlightPosition(int pos) {
        // previous is read before the field changes so that its row can rebind and clear its
        // background. For example, moving from 3 to 5 rebinds rows 3 and 5; row 3 loses the
        // highlight and row 5 starts blinking.
        int previous = highlightedPosition;
        highlightedPosition = pos;
        if (pos > 0 && pos < hours.size()) {
            if (previous >= 0 && previous < hours.size() && previous != pos) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(pos);
        } else {
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        return hours.size();
    }

    public void setSelectedTime(long selectedTime) {
        this.selectedTime = selectedTime;
    }

    public void setListener(DayTimeClickListener listener) {
        this.listener = listener;
    }

    public void setTimeZoneOffset(int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    private ItemClickListener itemListener;

    /**
     * Sets state only. Rows already bound keep their temperature visibility and click handler
     * until they are rebound.
     */
    public void setHighlight(boolean highlightEnabled, ItemClickListener listener) {
        this.highlightEnabled = highlightEnabled;
        this.itemListener = listener;
    }

    public void setHours(List<DataHour> items) {
        DiffUtil.DiffResult diff =
                DiffUtil.calculateDiff(new HourDiffCallback(items, hours), true);
        hours.clear();
        hours.addAll(items);
        diff.dispatchUpdatesTo(this);
    }
}
