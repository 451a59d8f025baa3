/*
 * Lists one bar per day in a RecyclerView, each row showing a high and a low temperature around an
 * image whose height is the bar. The adapter only indexes into the list it was given; the heights
 * and offsets come precomputed in each DailyBarData item, and the holder copies them into the
 * layout params.
 */
package com.studio.weather.ui.main.weather.adapters;

import common.ErrorLogger;

import app.ui.BaseViewHolder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import chart.DailyBarData;

import com.studio.weather.R;

public class AdapterBarChartDaily extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Keeps the caller's list itself, so items added to or removed from it later show up only
     * after the adapter is notified.
     */
    public AdapterBarChartDaily(Context context, List<DailyBarData> items) {
        this.context = context;
        this.items = items;
    }

    private final Context context;
    private final List<DailyBarData> items;

    public static int minBarHeight = 150;
    public static int maxBarHeight = 180;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.view_item_bar_chart_daily, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @SuppressLint("NonConstantResourceId")
    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_temp_max)
        TextView tvTempMax;
        @BindView(R.id.iv_chartItemDaily)
        ImageView ivChartItemDaily;
        @BindView(R.id.tv_temp_min)
        TextView tvTempMin;
        @BindView(R.id.ll_container_chart_daily)
        LinearLayout llContainerChartDaily;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Both views must sit directly in a LinearLayout for the casts to work; a cast failure or
         * missing params is caught and logged, leaving that row at its layout defaults.
         */
        private void applyBarLayout(View viewChartItem,View textViewMax, DailyBarData data) {
            try {
                LinearLayout.LayoutParams layoutParams
                        = (LinearLayout.LayoutParams) viewChartItem.getLayoutParams();
                // Layout heights and margins are in pixels, so barHeight and topOffset are
                // expected in pixels too.
                layoutParams.height = data.barHeight;
                viewChartItem.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams textViewLayoutParams
                        = (LinearLayout.LayoutParams) textViewMax.getLayoutParams();
                // Pushes the high-temperature label down by the same amount the bar is shorter,
                // keeping it sitting on top of the bar.
                textViewLayoutParams.topMargin = data.topOffset;
                textViewMax.setLayoutParams(textViewLayoutParams);
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            DailyBarData barData = items.get(position);
            StringBuilder highTemperatureBuilder = new StringBuilder();
            highTemperatureBuilder
                    .append(" ")
                    .append(barData.maxTemp)
                    .append("\u1D52");
            // The leading space is trimmed off again, so a min of 12 gives "12" followed by the
            // raised-o mark.
            tvTempMin.setText((" " + barData.minTemp + "\u1D52").trim());
            tvTempMax.setText(highTemperatureBuilder.toString().trim());
            applyBarLayout(ivChartItemDaily, tvTempMax, barData);
        }

    }
}
