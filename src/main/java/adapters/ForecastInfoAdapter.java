package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.weather.util.DateUtils;

import com.studio.weather.R;
import com.studio.weather.ui.dialogs.forecast_info.IndexedWeatherValue;
import com.studio.weather.ui.dialogs.forecast_info.TimedValue;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the forecast dialog's list style: the day, the value and, for indexed values (UV index,
 * wind direction), their badge and status text.
 */
public class ForecastInfoAdapter extends RecyclerView.Adapter<ForecastInfoAdapter.ViewHolder> {
    private final Context context;
    private final List<TimedValue> items = new ArrayList<>();
    private final DecimalFormat format = new DecimalFormat("#.#");
    private int timeZoneOffset;

    public ForecastInfoAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows; the times are epoch milliseconds shown in the given offset. */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<TimedValue> data, int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_forecast_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TimedValue item = items.get(position);
        holder.dateText.setText(DateUtils.format(item.getTimestamp(), timeZoneOffset, "EEEE, dd/MM"));
        holder.valueText.setText(format.format(item.getValue().doubleValue()));
        if (item instanceof IndexedWeatherValue) {
            IndexedWeatherValue indexed = (IndexedWeatherValue) item;
            holder.statusText.setText(indexed.getStatus());
            holder.statusText.setVisibility(View.VISIBLE);
            if (indexed.getIndex() > 0) {
                holder.badgeView.setImageResource(indexed.getIndex());
                holder.badgeView.setVisibility(View.VISIBLE);
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }
        } else {
            holder.statusText.setVisibility(View.GONE);
            holder.badgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView dateText;
        final TextView valueText;
        final TextView statusText;
        final ImageView badgeView;

        ViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_forecast_date);
            valueText = itemView.findViewById(R.id.tv_forecast_value);
            statusText = itemView.findViewById(R.id.tv_forecast_status);
            badgeView = itemView.findViewById(R.id.iv_forecast_badge);
        }
    }
}
