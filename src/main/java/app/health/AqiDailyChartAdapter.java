/*
 * Shows a row of daily AQI values as a bar chart in a RecyclerView, one column per day. setValues
 * copies the caller's values into the adapter's own list and triggers a full rebind. Each column
 * is an inner DailyChartViewHolder that reads its value by position from that shared list. The
 * holder fills the value, weekday and date labels, and swaps the weekday for the "today" string
 * when the date matches the current one. It then sets the bar's height from value relative to max
 * and tints the bar with the value's chart color.
 */
package app.health;

import com.studio.weather.R;

import kotlin.jvm.internal.Intrinsics;

import app.ui.BaseViewHolder;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.studio.weather.data.models.AqiDailyChartValue;

import app.weather.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public final class AqiDailyChartAdapter extends RecyclerView.Adapter<BaseViewHolder> {
      /**
       * Owned by the adapter and filled only through setValues; the inner holders index into it
       * directly.
       */
      private final List<AqiDailyChartValue> values = new ArrayList<>();

      @Override public void onBindViewHolder(BaseViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            // The holder reads the item itself from the outer list, so only the position is
            // passed.
            holder.bind(position);
      }

      @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // attachToRoot is false because RecyclerView attaches item views itself; the parent is
            // still passed so the layout's own layout params are resolved.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aqi_chart_day, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
            return new DailyChartViewHolder(inflate);
      }


      /**
       * The list is cleared and refilled instead of replaced, so later changes to the caller's
       * list do not reach the adapter. An empty list leaves no columns.
       */
      public final void setValues(List<AqiDailyChartValue> data) {
            Intrinsics.checkNotNullParameter(data, "data");

            this.values.clear();
            this.values.addAll(data);
            notifyDataSetChanged();
      }

      @Override public int getItemCount() {
            return this.values.size();
      }

      /** @noinspection WeakerAccess*/
      public final class DailyChartViewHolder extends BaseViewHolder {
            /**
             * Pixel height a bar reaches when the value equals its max; it is read once per holder
             * from a dimension resource.
             */
            private int chartMaxHeight;
            private ViewGroup container;
            private TextView valueText;
            private TextView dayText;
            private TextView dateText;
            private TextView barView;

            public DailyChartViewHolder(View view) {
                  super(view);
                  Intrinsics.checkNotNullParameter(view, "view");
                  this.chartMaxHeight = view.getResources().getDimensionPixelOffset(R.dimen.daily_chart_max_height);
                  this.container = (ViewGroup) view.findViewById(R.id.container);
                  this.valueText = (TextView) view.findViewById(R.id.tv_value);
                  this.dayText = (TextView) view.findViewById(R.id.tv_date_title);
                  this.dateText = (TextView) view.findViewById(R.id.tv_date);
                  this.barView = (TextView) view.findViewById(R.id.bar);
                  // Every column gets the same minimum height, whatever its bar height: the full
                  // bar height plus a fixed 16dp and 70dp, taken as 86dp in pixels on the current
                  // screen.
                  int n = ConvertUtils.dp2px(16f) + this.chartMaxHeight + ConvertUtils.dp2px(70f);
                  if (this.container != null) {
                        this.container.setMinimumHeight(n);
                  }
            }

            @Override public void bind(int position) {
                  super.bind(position);
                  AqiDailyChartValue aqiDailyChartValue = values.get(position);

                  // The month/day string is computed once and reused for both the date label and
                  // the today check.
                  String dateStr = DateUtils.formatWithPattern(aqiDailyChartValue.getTime(), aqiDailyChartValue.getOffset(), "MM/dd");
                  TextView textView = this.valueText;
                  if (textView != null) {
                        textView.setText(aqiDailyChartValue.getDisplayValue());
                  }
                  TextView textView2 = this.dayText;
                  if (textView2 != null) {
                        textView2.setText(DateUtils.formatWithPattern(aqiDailyChartValue.getTime(), aqiDailyChartValue.getOffset(), "EEE"));
                  }
                  TextView textView3 = this.dateText;
                  if (textView3 != null) {
                        textView3.setText(dateStr);
                  }
                  // The check compares only month and day in the value's own offset, so it takes
                  // the item's time and the current time through the same formatting.
                  if (Intrinsics.areEqual(dateStr, DateUtils.formatWithPattern(System.currentTimeMillis(), aqiDailyChartValue.getOffset(), "MM/dd"))) {
                        TextView textView4 = this.dayText;
                        if (textView4 != null) {
                              textView4.setText(itemView.getContext().getString(R.string.today));
                        }
                  }

                  // The bar's height is changed only when its params are LinearLayout params;
                  // otherwise this stays null and the bar keeps its inflated height.
                  ViewGroup.LayoutParams layoutParams = null;

                  View view = this.barView;
                  ViewGroup.LayoutParams layoutParams2 = view != null ? view.getLayoutParams() : null;
                  if (layoutParams2 instanceof LinearLayout.LayoutParams) {
                        layoutParams = layoutParams2;
                  }

                  LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) layoutParams;
                  // The percentage is cut to a whole number before scaling. For example, value 50
                  // and max 200 give 25, and with a 300px chart the bar is 25 * 300 / 100 = 75px.
                  // Value 1 and max 300 give 0.33, which truncates to 0, so the bar has no height.
                  if (layoutParams3 != null) {
                        // bar height is the value's percentage of the maximum, scaled to the chart height
                        layoutParams3.height = (int) ((float) aqiDailyChartValue.getValue() / aqiDailyChartValue.getMax() * 100) * this.chartMaxHeight / 100;

                  }
                  if (this.barView != null) {
                        this.barView.setBackgroundTintList(ColorStateList.valueOf(aqiDailyChartValue.getChartColor()));
                  }
            }
      }
}
