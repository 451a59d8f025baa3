/*
 * Shows the saved order of Home subviews in a list that can be reordered by touch, and writes the
 * adapter's current order back when the user saves. onViewCreated loads the stored order and drops
 * the radar and air quality entries when remote config says so. It then wires an ItemTouchHelper
 * built on SwipeCallback to the adapter and fills the list. The adapter reports edits through
 * onOrderChanged, which turns the save button on or off. Saving goes through saveAndClose, which
 * stores the order and then navigates back. Instances come from the nested factory, which attaches
 * an empty argument bundle.
 */
package app.home.subview;

import kotlin.collections.CollectionsKt;

import app.weather.util.SwipeCallback;

import app.weather.util.DateUtils;

import app.ui.BaseFragment;

import app.config.RemoteConfigManager2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.weather.R;
import com.studio.weather.data.models.SubViewHome;
import com.studio.weather.data.models.SubViewHomeType;
import com.studio.weather.utils.AppUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.weather.details.HomeSubViewManager;

/**
 * Fragment for reordering the Home subviews and saving the new order.
 */
public final class HomeSubViewsFragment extends BaseFragment implements SubViewHomeAdapter.SubViewChangeListener {
    /**
     * Shared factory that both the static newInstance and outside callers use to build the
     * fragment.
     */
    @NonNull
    public static final FragmentFactory factory = new FragmentFactory();

    private SubViewHomeAdapter adapter;
    private RecyclerView subViewList;
    private Toolbar toolbar;
    private AppCompatButton saveButton;

    @NonNull
    public static final HomeSubViewsFragment newInstance() {
        return HomeSubViewsFragment.factory.newInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_subviews, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = view.findViewById(R.id.toolbar);
        subViewList = view.findViewById(R.id.subview_list);
        saveButton = view.findViewById(R.id.btn_save);

        // ✅ Load saved order
        List<SubViewHome> subViews = CollectionsKt.toMutableList(HomeSubViewManager.Companion.loadSubviewOrder(this.requireContext()));

        // ✅ Remove Radar if hidden
        if (RemoteConfigManager2.factory.getInstance().isRadarHidden()) {
            // Only the first entry whose type string equals RADAR's toString is captured, so any
            // later duplicate stays in the list. The removal runs after the loop, so the list is
            // never changed while its iterator is live.
            SubViewHome radar = null;
            Iterator<SubViewHome> iterator = subViews.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    Object item = iterator.next();
                    if (Objects.equals(((SubViewHome) item).getType(), SubViewHomeType.RADAR.toString())) {
                        radar = (SubViewHome) item;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (radar != null) {
                subViews.remove(radar);
            }
        }

        // The sense is the reverse of the radar check: air quality is removed when the flag
        // reports it is not shown. As with radar, only the first match is removed.
        if (!RemoteConfigManager2.factory.getInstance().isAirQualityShown()) {
            SubViewHome airQuality = null;
            Iterator<SubViewHome> iterator2 = subViews.iterator();
            while (true) {
                if (iterator2.hasNext()) {
                    Object item2 = iterator2.next();
                    if (Objects.equals(((SubViewHome) item2).getType(), SubViewHomeType.AIR_QUALITY.toString())) {
                        airQuality = (SubViewHome) item2;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (airQuality != null) {
                subViews.remove(airQuality);
            }
        }

        // ✅ Setup Adapter
        // requireContext() throws if the fragment is not attached
        Context context = requireContext();
        // Passing this as the listener is what routes the adapter's order-change events to
        // onOrderChanged.
        adapter = new SubViewHomeAdapter(context, this);

        // ✅ Setup RecyclerView
        if (subViewList != null) {
            subViewList.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        if (subViewList != null) {
            subViewList.setAdapter(adapter);
        }
        // The touch helper wraps the same adapter, and the adapter gets a reference back through
        // setItemTouchHelper. Filtered data is pushed to the adapter only after this wiring is
        // done.
        ItemTouchHelper recyclerViewTouchHelper = new ItemTouchHelper(new SwipeCallback(adapter));
        recyclerViewTouchHelper.attachToRecyclerView(subViewList);
        this.adapter.setItemTouchHelper(recyclerViewTouchHelper);
        // ✅ Load Data
        adapter.updateSubViews(subViews);

        // ✅ Disable Save Initially
        if (saveButton != null) {
            // Save starts disabled and dimmed to 0.5 alpha, matching the "unchanged" state that
            // onOrderChanged restores.
            saveButton.setEnabled(false);
        }
        if (saveButton != null) {
            saveButton.setAlpha(0.5f);
        }

        if (saveButton != null) {
            saveButton.setOnClickListener(v -> onSaveClicked());
        }
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> onNavigateUpClicked());
        }
    }

    private void onSaveClicked() {
        saveAndClose();
    }

    private void onNavigateUpClicked() {
        androidx.activity.ComponentActivity baseActivity = getBaseActivity();
        // Up navigation reuses the back dispatcher. If there is no base activity, the tap does
        // nothing.
        if (baseActivity != null && baseActivity.getOnBackPressedDispatcher() != null) {
            baseActivity.getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onOrderChanged(boolean isChanged) {
        if (saveButton != null) {
            // A change gives full opacity and enables the button. Going back to "unchanged", for
            // example after reverting a move, gives 0.5 alpha and disables it again.
            saveButton.setAlpha(isChanged ? 1.0f : 0.5f);
        }
        if (saveButton != null) {
            saveButton.setEnabled(isChanged);
        }
    }


    private void saveAndClose() {
        // If refresh is not allowed, the click is ignored completely: nothing is saved, no message
        // is shown and the screen stays open.
        if (!AppUtils.INSTANCE.isRefreshAllowed()) {
            return;
        }
        // The adapter's current list is the new order. If it is null, persisting is skipped, but
        // the saved message still appears and the screen still closes.
        List<SubViewHome> updatedOrder = adapter.getSubViews();
        if (updatedOrder != null) {
            HomeSubViewManager.Companion.saveSubviewOrder(requireContext(), updatedOrder);
        }
        DateUtils.showMessage(getContext(), R.string.menu_saved_changes, 1);
        // requireActivity throws if the fragment has already been detached when the click arrives.
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Factory class for creating HomeSubViewsFragment instances.
     */
    public static final class FragmentFactory {
        private FragmentFactory() {}

        @NonNull
        public final HomeSubViewsFragment newInstance() {
            // The bundle stays empty, so the fragment depends on no arguments, but it still has
            // one set for recreation.
            Bundle args = new Bundle();
            HomeSubViewsFragment fragment = new HomeSubViewsFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
