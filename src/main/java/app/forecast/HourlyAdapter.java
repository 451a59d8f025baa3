/*
 * Shows a list of forecast time rows, formatted for a stored time zone offset: hourly items show a
 * clock time and other items show a weekday name. Callers push data with replaceItems, or change
 * only the offset with setTimeZoneOffset, and both rebind every row. Each row's container passes
 * taps to the listener with the item's id.
 */
package app.forecast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.preferences.AppPreferences;
import app.ui.BaseViewHolder;

import com.studio.weather.R;
import com.studio.weather.data.models.ItemTime;

import app.weather.util.ViewUtils;

import app.weather.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Suppressed because both update methods rebind the whole list instead of reporting finer changes.
 */
@SuppressLint("NotifyDataSetChanged")
public final class HourlyAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;

    /**
     * Holds the rows that are bound by position; replaceItems refills it from the caller's list
     * rather than keeping that list.
     */
    private final ArrayList<ItemTime> items;

    private final ItemClickListener clickListener;

    /**
     * Passed to DateUtils.format for every row. It starts as the device's raw offset in
     * milliseconds, which leaves out daylight saving time.
     */
    private int timeZoneOffset;

    public HourlyAdapter(Context context, ItemClickListener listener) {
        super();
        this.context = context;
        this.clickListener = listener;
        this.items = new ArrayList<>();
        this.timeZoneOffset = TimeZone.getDefault().getRawOffset();
    }

    public final Context getContext() {
        return this.context;
    }

    public final ItemClickListener getClickListener() {
        return this.clickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.list_item_hourly, parent, false);
        return new HourlyAdapter.HourViewHolder(view);
    }

    /**
     * The offset is set before notifying, so the rows rebound by notifyDataSetChanged already use
     * it; an empty list clears the display.
     */
    public final void replaceItems(List<ItemTime> data, int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
        this.items.clear();
        this.items.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * Every visible row is rebound because each formatted time depends on the offset.
     */
    public final void setTimeZoneOffset(int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Caches the row's views; each may be null when the layout lacks that id, hence the null
     * checks in bind.
     */
    public final class HourViewHolder extends BaseViewHolder {
        private ViewGroup container;
        private TextView hourView;
        private TextView amPmView;

        public HourViewHolder(final View view) {
            super(view);
            this.container = (ViewGroup)view.findViewById(R.id.container);
            this.hourView = (TextView)view.findViewById(R.id.hour);
            this.amPmView = (TextView)view.findViewById(R.id.am_pm);
        }

        @Override
        public void bind(final int position) {
            super.bind(position);
            final ItemTime item = HourlyAdapter.this.items.get(position);
            // Hidden first because a recycled holder may still show the marker from an earlier
            // 12-hour row.
            if (this.amPmView != null) {
                ViewUtils.hide(this.amPmView);
            }

            if (item.isHourly()) {
                if (this.hourView != null) {
                    this.hourView.setText(DateUtils.format(item.getTime(), HourlyAdapter.this.timeZoneOffset, "HH:mm"));
                }

                // In 12-hour mode the 24-hour text set above is replaced and the marker from
                // pattern "a" is shown beside it; e.g. a 15:30 item reads "03:30" with its marker.
                if (AppPreferences.is12HourFormat(HourlyAdapter.this.getContext())) {
                    if (this.hourView != null) {
                        this.hourView.setText(DateUtils.format(item.getTime(), HourlyAdapter.this.timeZoneOffset, "hh:mm"));
                    }

                    if (this.amPmView != null) {
                        this.amPmView.setText(DateUtils.format(item.getTime(), HourlyAdapter.this.timeZoneOffset, "a"));
                    }

                    if (this.amPmView != null) {
                        ViewUtils.show(this.amPmView);
                    }
                }
            } else if (this.hourView != null) {
                // Items that are not hourly show the full weekday name instead of a time.
                this.hourView.setText(DateUtils.format(item.getTime(), HourlyAdapter.this.timeZoneOffset, "EEEE"));
            }

            if (this.container != null) {
                // Set again on each bind, so a recycled row reports the item now at its position.
                this.container.setOnClickListener((view) -> {
                    HourlyAdapter.this.getClickListener().onItemSelected(item.getItemId());
                });
            }

        }
    }
}
