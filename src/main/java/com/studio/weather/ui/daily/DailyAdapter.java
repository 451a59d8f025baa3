/*
 * Fills a RecyclerView with one row per entry of a day list. A null entry at position 0 becomes a
 * header row that hosts a shared subview, and every non-null entry becomes a detail row. The list
 * is kept by reference, so its owner edits it and then notifies this adapter. The time zone offset
 * and subview arrive through setters and are read only at bind time. Detail rows read the unit
 * preferences on every bind, converting temperature, wind speed, pressure and precipitation before
 * formatting them.
 */
package com.studio.weather.ui.daily;

import app.ui.BaseViewHolder;
import app.preferences.AppPreferences;
import app.weather.util.DateUtils;
import app.weather.util.WeatherFormatter;
import app.weather.util.WeatherUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.studio.weather.R;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.ui.main.weather.subviews.DailySubview;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class DailyAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context context;
    private final List<DataDay> days;
    /**
     * Prints one to three decimals, e.g. 0.0456 gives "0.046" and 2 gives "2.0". It is used only
     * for inch precipitation.
     */
    private final DecimalFormat format = new DecimalFormat("#0.0##");
    /**
     * Read when a row binds, so a new offset shows only in rows bound after the change.
     */
    private int timeZoneOffset;

    /**
     * One view instance, moved into whichever header holder binds. It stays null until setSubview
     * is called.
     */
    private DailySubview subview;

    public DailyAdapter(final Context context, final List<DataDay> days, int timeZoneOffset) {
        this.context = context;
        // Not copied: changes the caller makes to this list show up after it notifies the adapter.
        this.days = days;
        this.timeZoneOffset = timeZoneOffset;
    }

    public void setSubview(DailySubview subview) {
        this.subview = subview;
    }

    public void setTimeZoneOffset(int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 (header) only when position 0 holds null. Any non-null entry gets type 2, and a
        // null anywhere else would also get a detail row, whose bind dereferences it.
        if (position == 0) {
            if (days.get(0) == null) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the header layout that holds the subview container; every other type
        // inflates a detail row.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_daily_header, parent, false);
            return new SubviewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_daily, parent, false);
            return new ViewHolder(view);
        }
    }

    @SuppressLint("NonConstantResourceId")
    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tvTemperatureAndCondition)
        TextView tvTempAndSummary;
        @BindView(R.id.tvRainPrecip)
        TextView tvRainProbability;
        @BindView(R.id.tvHumidity)
        TextView tvHumidity;
        @BindView(R.id.tvOzone)
        TextView tvOzone;
        @BindView(R.id.tvCloudCover)
        TextView tvCloudCover;
        @BindView(R.id.tvUvIndex)
        TextView tvUvIndex;
        @BindView(R.id.tvPressure)
        TextView tvPressure;
        @BindView(R.id.tvVisibility)
        TextView tvVisibility;
        @BindView(R.id.tvPrecipitation)
        TextView tvPrecipitation;
        @BindView(R.id.ivThumbnailItem)
        ImageView ivThumbnailItem;
        @BindView(R.id.tvWind)
        TextView tvWind;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvMoonPhase)
        TextView tvMoonPhase;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding class, so those fields
            // cannot be private.
            ButterKnife.bind(this, itemView);
        }

        @Override
        @SuppressLint("DefaultLocale")
        public void bind(int position) {
            super.bind(position);

            DataDay day = days.get(position);
            ivThumbnailItem.setImageResource(WeatherFormatter.parseCompactOrDefault(day.getIcon(), 12));
            // The "EEEE" pattern gives the full weekday name. The row then reads e.g. "Monday
            // (subtitle)", and trim can only strip leading whitespace, because the text ends with
            // ")".
            String date = WeatherUtils.formatDate(day.getTime(), timeZoneOffset, "EEEE");

            String dateSubtitle = DateUtils.formatDate(context, day.getTimeReal(), timeZoneOffset);
            tvTime.setText((date + " (" + dateSubtitle + ")").trim());
            StringBuilder tempSummary = new StringBuilder();
            // Only the day's maximum is shown. It is taken as Fahrenheit: converted to Celsius
            // unless Fahrenheit is chosen, then rounded and passed through padTwoDigitsLong,
            // giving e.g. "21°C - " followed by the translated summary.
            if (!AppPreferences.isTemperatureFahrenheit(context)) {
                tempSummary.append(WeatherUtils.padTwoDigitsLong(Math.round(WeatherUtils.fahrenheitToCelsius(day.getTemperatureMax())))).append("°C");
                tempSummary.append(" - ");
            } else {
                tempSummary.append(WeatherUtils.padTwoDigitsLong(Math.round(day.getTemperatureMax()))).append("°F");
                tempSummary.append(" - ");
            }
            tempSummary.append(WeatherFormatter.translateCondition(day.getSummary(), context, false));
            tvTempAndSummary.setText(tempSummary.toString());

            StringBuilder precipation = new StringBuilder();
            precipation.append("(").append(WeatherUtils.getPrecipTypeText(context, day.getPrecipType())).append(")");
            try {
                // Turns the probability fraction into a whole percent by shifting the decimal
                // point: 0.356 becomes 35.6, and intValue truncates it to 35, giving "(type) 35%".
                // A NumberFormatException shows 0 instead.
                precipation.append(" ").append(new BigDecimal(day.getPrecipProbability()).movePointRight(2).intValue());
            } catch (NumberFormatException e) {
                precipation.append(" 0");
            }
            precipation.append("%");
            tvRainProbability.setText(precipation.toString());

            //wind
            StringBuilder wind = new StringBuilder();
            // One decimal place, e.g. 12.345 gives "12.3".
            NumberFormat formatter = new DecimalFormat("#0.0");

            // The speed is taken as mph. It is converted only for "Kmh" or "Ms"; any other
            // preference value falls to the default branch and shows mph.
            switch (AppPreferences.getWindSpeedUnit(context)) {
                case "Kmh":
                    wind.append(formatter.format(WeatherUtils.mphToKmh(day.getWindSpeed())))
                            .append(" ").append(context.getString(R.string.kmph));
                    break;
                case "Ms":
                    wind.append(formatter.format(WeatherUtils.mphToMs(day.getWindSpeed())))
                            .append(" ").append(context.getString(R.string.ms));
                    break;
                default:
                    wind.append(formatter.format(day.getWindSpeed()))
                            .append(" ").append(context.getString(R.string.mph));
            }
            wind.append(" - ").append(WeatherUtils.getWindDirectionName(day.getWindBearing(), context));
            tvWind.setText(wind.toString());

            // visibility
            tvVisibility.setText(WeatherFormatter.formatVisibility(context, day.getVisibility()));
            StringBuilder tvText = new StringBuilder();
            // Pressure is taken as hPa, so hPa and mBar print the same rounded number, and inHg
            // prints two decimals in the default locale. An unmatched unit adds no number, and
            // trim then leaves only the unit name.
            switch (AppPreferences.getPressureUnit(context)) {
                case "hPa":
                case "mBar":
                    tvText.append(Math.round(day.getPressure()));
                    break;
                case "mmHg":
                    tvText.append(Math.round(WeatherUtils.hpaToMmHg(day.getPressure())));
                    break;
                case "inHg":
                    tvText.append(String.format(Locale.getDefault(), "%.2f", WeatherUtils.hpaToInHg(day.getPressure())));
                    break;
            }
            // The label is the preference string itself, e.g. "mmHg".
            tvText.append(" ").append(AppPreferences.getPressureUnit(context));
            tvPressure.setText(tvText.toString().trim());

            // rain, snow
            if (!TextUtils.isEmpty(day.getPrecipIntensity())) {
                if (TextUtils.equals(AppPreferences.getPrecipitationUnit(context), "mm")) {
                    tvPrecipitation.setText(String.format("%s %s", WeatherUtils.inchesToMmText(Double.parseDouble(day.getPrecipIntensity())),
                            context.getString(R.string.precip_magnitude_unit_mm)));
                } else {
                    tvPrecipitation.setText(String.format("%s %s", format.format(Double.parseDouble(day.getPrecipIntensity())),
                            context.getString(R.string.length_inch)));
                }
            } else {
                // Clearing matters because holders are recycled: without it a row would keep the
                // previous day's value.
                tvPrecipitation.setText("");
            }

            // Humidity is a 0–1 fraction: 0.734 gives 73.4, which rounds to "73%".
            tvHumidity.setText(String.format("%d%%", Math.round(day.getHumidity() * 100.0)));

            //cloud cover
            try {
                // The cast truncates: "0.456" gives 45.6, which becomes 45. A null or unparsable
                // string throws inside the try and shows "0%".
                int cloudCover = (int) (Float.parseFloat(day.getCloudCover()) * 100);
                tvCloudCover.setText(String.format("%d%%", cloudCover));
            } catch (Exception e) {
                tvCloudCover.setText("0%");
            }

            tvMoonPhase.setText(WeatherUtils.getMoonPhaseLabel(day.getMoonPhase(), context));

            // Ozone is shown as the raw value, with no unit.
            tvOzone.setText(day.getOzone());
            tvUvIndex.setText(WeatherFormatter.getUvIndexLabel(context, day.getUvIndex()));
        }
    }

    /**
     * Header row holder. It has no data of its own; it only reparents the shared subview into its
     * container.
     */
    public class SubviewHolder extends BaseViewHolder {

        FrameLayout subviewContainer;

        public SubviewHolder(View itemView) {
            super(itemView);
            subviewContainer = itemView.findViewById(R.id.subviewContainer);
        }

        @Override
        public void bind(int position) {
            super.bind(position);

            if (subview != null) {
                // A view may have only one parent, and addView throws if the child still has one.
                // So the subview is detached from any earlier container first, such as a recycled
                // header holder.
                ViewParent parent = subview.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(subview);
                }
                // Clears whatever this container held from an earlier bind before adding the
                // subview.
                subviewContainer.removeAllViews();
                subviewContainer.addView(subview);
            }
        }
    }
}
