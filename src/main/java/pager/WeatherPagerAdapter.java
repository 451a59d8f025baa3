package pager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.studio.weather.data.models.Address;
import com.studio.weather.ui.main.MainActivity;
import com.studio.weather.ui.main.weather.AddressFragment;
import com.studio.weather.ui.main.weather.WeatherDetailsView;

import java.util.ArrayList;
import java.util.Map;

/**
 * The main screen's pages: one AddressFragment per address, in list order. The list is the
 * activity's own instance, changed in place; the page views live in the activity's map, keyed by
 * address id, and the fragments attach them.
 */
public class WeatherPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Address> addresses;
    private Map<Long, WeatherDetailsView> weatherViews;

    public WeatherPagerAdapter(FragmentManager fragmentManager, Context context, ArrayList<Address> addresses,
                               Map<Long, WeatherDetailsView> weatherViews, MainActivity host) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.addresses = addresses;
        this.weatherViews = weatherViews;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return AddressFragment.newInstance(addresses.get(position).getId(), position);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    /** Every page is rebuilt on a data change, so a changed list never shows a stale address. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /** The map the activity holds now (it swaps in a new one when it prunes its views). */
    public void setWeatherViews(Map<Long, WeatherDetailsView> weatherViews) {
        this.weatherViews = weatherViews;
    }

    /** Gives the page at position the header height (the banner's height above the pages). */
    public void updatePageOffset(int position, int headerHeight) {
        if (position < 0 || position >= addresses.size() || weatherViews == null) {
            return;
        }
        WeatherDetailsView view = weatherViews.get(addresses.get(position).getId());
        if (view != null) {
            view.setPaddingTop(headerHeight);
        }
    }

    /** Rebuilds every page; the fragments re-attach the views kept in the map. */
    public void reset() {
        notifyDataSetChanged();
    }

    /** Takes the page views out of their fragments' containers, then rebuilds the pages. */
    public void clearPages() {
        if (weatherViews != null) {
            for (WeatherDetailsView view : weatherViews.values()) {
                if (view != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        }
        notifyDataSetChanged();
    }
}
