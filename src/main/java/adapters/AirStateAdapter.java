package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.weather.R;
import com.weather.airquality.utils.AirState;

import java.util.List;
import java.util.Locale;

/**
 * The AQI level legend: one row per level with its colour, name, AQI range and meaning.
 */
public final class AirStateAdapter extends RecyclerView.Adapter<AirStateAdapter.StateHolder> {
    private final List<AirState> states;

    public AirStateAdapter(List<AirState> states) {
        this.states = states;
    }

    @Override
    public StateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_air_state, parent, false));
    }

    @Override
    public void onBindViewHolder(StateHolder holder, int position) {
        AirState state = states.get(position);
        int min = state.getMinMaxValues().getFirst();
        int max = state.getMinMaxValues().getSecond();
        holder.color.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), state.getPrimaryColor()));
        holder.name.setText(state.getNameRes());
        holder.range.setText(max >= 500
                ? String.format(Locale.US, "%d+", min)
                : String.format(Locale.US, "%d - %d", min, max));
        holder.description.setText(state.getDescriptionRes());
    }

    @Override
    public int getItemCount() {
        return states.size();
    }

    static final class StateHolder extends RecyclerView.ViewHolder {
        final View color;
        final TextView name;
        final TextView range;
        final TextView description;

        StateHolder(View view) {
            super(view);
            color = view.findViewById(R.id.v_air_state_color);
            name = view.findViewById(R.id.tv_air_state_name);
            range = view.findViewById(R.id.tv_air_state_range);
            description = view.findViewById(R.id.tv_air_state_description);
        }
    }
}
