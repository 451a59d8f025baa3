package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.studio.weather.R;
import com.studio.weather.data.models.Address;

import java.util.ArrayList;
import java.util.List;

import app.preferences.AppPreferences;
import locations.LocationItem;

/**
 * Lists locations in one of two ways:
 * <ul>
 * <li>my locations (MyLocationActivity): saved addresses in swipe rows; a swipe to the left reveals
 * delete, a tap opens the address's page, and in edit mode a tap (or select all) marks rows for
 * deleting together;</li>
 * <li>a picker (SettingsActivity's location dialog): one row per LocationItem, a tap reports its
 * name and address id.</li>
 * </ul>
 * Both hold the caller's list, so the caller changes it in place and then notifies.
 */
public class LocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The my-locations rows report here. */
    public interface Listener {
        void removeLocation(Address address);

        void navigateToAddress(String addressName);
    }

    /** The picker rows report the chosen location's name and address id. */
    public interface OnLocationSelectedListener {
        void onLocationSelected(String name, long locationId);
    }

    private final Context context;
    private final List<Address> addresses;
    private final List<Address> selectedAddresses = new ArrayList<>();
    private final Listener listener;
    private boolean editMode;
    private final List<LocationItem> items;
    private final OnLocationSelectedListener selectedListener;

    public LocationAdapter(Context context, List<Address> addresses, boolean editMode, Listener listener) {
        this.context = context;
        this.addresses = addresses;
        this.editMode = editMode;
        this.listener = listener;
        this.items = null;
        this.selectedListener = null;
    }

    public LocationAdapter(Context context, ArrayList<LocationItem> items, OnLocationSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.selectedListener = listener;
        this.addresses = null;
        this.listener = null;
    }

    private boolean isPicker() {
        return items != null;
    }

    /** Marks every row; when all are marked already, unmarks them. */
    public void selectAll() {
        if (isPicker()) return;
        boolean allSelected = selectedAddresses.size() == addresses.size();
        selectedAddresses.clear();
        if (!allSelected) selectedAddresses.addAll(addresses);
        notifyDataSetChanged();
    }

    /** Leaving edit mode drops the marks. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) selectedAddresses.clear();
        notifyDataSetChanged();
    }

    /** The marked addresses; the list is live, the caller may clear it. */
    public List<Address> getSelectedAddresses() {
        return selectedAddresses;
    }

    /** After the list changed: marks of addresses no longer listed are dropped. */
    public void notifyDataChanged() {
        if (!isPicker()) {
            List<Address> kept = new ArrayList<>();
            for (Address selected : selectedAddresses) {
                for (Address address : addresses) {
                    if (address.getId() != null && address.getId().equals(selected.getId())) kept.add(address);
                }
            }
            selectedAddresses.clear();
            selectedAddresses.addAll(kept);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return isPicker() ? items.size() : addresses.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (isPicker()) {
            return new PickerHolder(inflater.inflate(R.layout.item_address_list_item, parent, false));
        }
        return new AddressHolder(inflater.inflate(R.layout.item_my_location, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PickerHolder) {
            ((PickerHolder) holder).bind(items.get(position));
        } else {
            ((AddressHolder) holder).bind(addresses.get(position));
        }
    }

    private int textColor() {
        return AppPreferences.isDarkBackgroundEnabled(context) ? Color.WHITE : ContextCompat.getColor(context, R.color.colorText);
    }

    class PickerHolder extends RecyclerView.ViewHolder {
        final TextView tvAddress;

        PickerHolder(View itemView) {
            super(itemView);
            tvAddress = itemView.findViewById(R.id.tvAddress);
        }

        void bind(LocationItem item) {
            tvAddress.setText(item.name);
            tvAddress.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            tvAddress.setOnClickListener(v -> selectedListener.onLocationSelected(item.name, Long.parseLong(item.addressId)));
        }
    }

    class AddressHolder extends RecyclerView.ViewHolder {
        final SwipeLayout swipeLayout;
        final TextView tvName;
        final CheckBox cbSelect;
        final ImageView ivDelete;

        AddressHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe_location);
            tvName = itemView.findViewById(R.id.tv_location_name);
            cbSelect = itemView.findViewById(R.id.cb_select_location);
            ivDelete = itemView.findViewById(R.id.iv_delete_location);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, itemView.findViewById(R.id.ll_delete_location));
            swipeLayout.setLeftSwipeEnabled(false);
            swipeLayout.setTopSwipeEnabled(false);
            swipeLayout.setBottomSwipeEnabled(false);
        }

        void bind(Address address) {
            tvName.setText(address.getFormattedAddress());
            tvName.setTextColor(textColor());
            cbSelect.setOnCheckedChangeListener(null);
            cbSelect.setVisibility(editMode ? View.VISIBLE : View.GONE);
            cbSelect.setChecked(selectedAddresses.contains(address));
            cbSelect.setOnCheckedChangeListener((button, checked) -> setSelected(address, checked));
            ivDelete.setOnClickListener(v -> listener.removeLocation(address));
            tvName.setOnClickListener(v -> {
                if (editMode) {
                    cbSelect.setChecked(!cbSelect.isChecked());
                } else {
                    listener.navigateToAddress(address.getFormattedAddress());
                }
            });
        }

        private void setSelected(Address address, boolean selected) {
            selectedAddresses.remove(address);
            if (selected) selectedAddresses.add(address);
        }
    }
}
