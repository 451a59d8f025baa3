package pager;

import android.content.Context;

import com.studio.weather.data.models.Address;

import java.util.List;

import app.address.AddressRepository;
import app.widget.WidgetPrefs;
import app.widget.WidgetUpdater;

/**
 * Steps a widget through the saved addresses (the list the widgets draw from), wrapping at both
 * ends, stores the new address for the widget and asks its provider to redraw it.
 */
public class WidgetPager {
    private final AddressRepository repository;

    public WidgetPager(AddressRepository repository) {
        this.repository = repository;
    }

    public void showNext(Context context, int appWidgetId) {
        move(context, appWidgetId, 1);
    }

    public void showPrevious(Context context, int appWidgetId) {
        move(context, appWidgetId, -1);
    }

    private void move(Context context, int appWidgetId, int step) {
        if (repository == null) {
            return;
        }
        List<Address> addresses = repository.getNonAdsActiveAddresses();
        int size = addresses.size();
        if (size == 0) {
            return;
        }
        // A widget without a stored position (-1) counts as showing the first address.
        int position = Math.max(WidgetPrefs.getAddressPosition(context, appWidgetId), 0);
        position = ((position + step) % size + size) % size;
        WidgetPrefs.saveWidgetAddress(context, appWidgetId, addresses.get(position).getId(), position);
        WidgetUpdater.findProviderForWidget(context, appWidgetId);
    }
}
