/*
 * Shows geocoded address results as tappable rows and turns a tap into an app Address handed to
 * the listener. onCreateViewHolder inflates a row whose holder binds its text view, and
 * onBindViewHolder fills that view from the AddressComponent at the row's position. It also picks
 * a text colour from the dark-background preference. A tap builds the Address from the result's
 * formatted address, the long name of its last address component, and its geometry's latitude and
 * longitude.
 */
package com.studio.weather.ui.search.adapter;

import app.preferences.AppPreferences;
import app.weather.util.WeatherUtils;

import listeners.AddressSelectListener;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.ui.search.models.AddressComponent;
import com.studio.weather.ui.search.models.Components;
import com.studio.weather.ui.search.models.Location;

import java.util.ArrayList;

public class AddressSearchAdapter extends RecyclerView.Adapter<AddressSearchAdapter.MyViewHolder> {


    private ArrayList<AddressComponent> addressComponents;
    private Context context;
    private AddressSelectListener listener;

    public AddressSearchAdapter(Context context, ArrayList<AddressComponent> addressComponents, AddressSelectListener listener) {
        this.context = context;
        this.addressComponents = addressComponents;
        this.listener = listener;
    }

    @Override
    public AddressSearchAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(context).inflate(R.layout.item_address_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final AddressComponent addressComponent = addressComponents.get(position);


        // title
        holder.tvAddress.setText(addressComponent.formatted_address);
        // The preference is read on each bind, so rows bound after it changes pick up the new
        // colour; both branches set a colour, so a recycled row never keeps the colour of its
        // previous item.
        if (AppPreferences.isDarkBackgroundEnabled(context)) {
            holder.tvAddress.setTextColor(Color.WHITE);
        } else {
            holder.tvAddress.setTextColor(context.getResources().getColor(R.color.colorText));
        }
        // The lambda captures this position's result, so the tap reports the item the row was
        // bound to.
        holder.tvAddress.setOnClickListener(view -> onAddressClicked(addressComponent, view));

    }

    private void onAddressClicked(AddressComponent address, View view) {
        String fullName = address.formatted_address;
        String name = getLastLongName(address);
        Location location = address.geometry.location;
        Address addressSelected = WeatherUtils.createAddress(fullName, name, location.lat, location.lng);
        listener.onAddressSelected(addressSelected);
    }

    /**
     * Returns the long_name of the last entry in address_components, or an empty string when that
     * list is null or empty; with three components it returns the third one's long_name.
     */
    private String getLastLongName(AddressComponent address) {

        String latLongName = "";
        if (address.address_components != null && !address.address_components.isEmpty()) {
            latLongName = address.address_components.get(address.address_components.size() - 1).long_name;
        }
        return latLongName;
    }

    @Override
    public int getItemCount() {
        return addressComponents.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvAddress)
        TextView tvAddress;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
