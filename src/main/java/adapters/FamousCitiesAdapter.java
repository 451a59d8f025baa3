package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.weather.R;
import com.studio.weather.data.models.FamousCity;

import java.util.List;

import app.preferences.AppPreferences;
import app.weather.util.WeatherUtils;
import listeners.AddressSelectListener;

/**
 * The famous-cities grid of the search screen: a tap turns the city into an address and hands it
 * to the listener. Cities already saved are marked.
 */
public class FamousCitiesAdapter extends RecyclerView.Adapter<FamousCitiesAdapter.CityHolder> {

    private final Context context;
    private final List<FamousCity> cities;
    private final AddressSelectListener listener;

    public FamousCitiesAdapter(Context context, List<FamousCity> cities, AddressSelectListener listener) {
        this.context = context;
        this.cities = cities;
        this.listener = listener;
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityHolder(LayoutInflater.from(context).inflate(R.layout.item_famous_city, parent, false));
    }

    @Override
    public void onBindViewHolder(CityHolder holder, int position) {
        FamousCity city = cities.get(position);
        holder.tvName.setText(city.getAddress_name());
        holder.tvName.setTextColor(AppPreferences.isDarkBackgroundEnabled(context) ? Color.WHITE : ContextCompat.getColor(context, R.color.colorText));
        holder.tvName.setSelected(city.getSelected());
        holder.itemView.setOnClickListener(v -> listener.onAddressSelected(
                WeatherUtils.createAddress(city.getAddress_name(), city.getCountry_name(), city.getLatitude(), city.getLongitude())));
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        CityHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_famous_city_name);
        }
    }
}
