package app.ui.themes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.PremiumManager;
import app.codemap.DescriptorRegistry;
import app.config.RemoteConfigManager2;
import app.eventbus.NumberParser;
import app.preferences.AppPreferences;
import app.styleable.ThemeEvent;
import app.widget.WidgetUpdater;

import com.studio.weather.R;
import com.studio.weather.data.models.PremiumFeatures;
import com.studio.weather.services.OngoingNotificationService;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import themes.Slot;

/**
 * First tab of the theme settings: the icon packs. A tap applies the pack at once, unless it is a
 * premium pack and the user has not paid, which opens the upgrade dialog instead.
 */
public final class FirstTabFragment extends ThemeBaseFragment {

    public static final Companion companion = new Companion();

    private RecyclerView recyclerView;
    private IconPackAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new IconPackAdapter(NumberParser.getIconPackages(), NumberParser.currentIconTheme(), pack -> {
            onIconPackClicked(pack);
            return Unit.INSTANCE;
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /** The same three conditions as the badge of IconPackAdapter. */
    private boolean isLocked(Context context, Slot pack) {
        return RemoteConfigManager2.getInstance().isPremiumFeature(PremiumFeatures.THEMES)
                && !PremiumManager.get(context).isPremium()
                && DescriptorRegistry.isVisible(pack.getId());
    }

    @SuppressLint("NotifyDataSetChanged")
    private void onIconPackClicked(Slot pack) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (isLocked(context, pack)) {
            // The adapter marked the tapped pack already; the applied one stays marked.
            adapter.setSelectedIconPack(NumberParser.currentIconTheme());
            adapter.notifyDataSetChanged();
            showUpgradeDialog();
            return;
        }
        NumberParser.setIconTheme(pack.getId());
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(ThemeEvent.APPLY_ICON_THEME);
        WidgetUpdater.updateAllWidgets(context);
        if (AppPreferences.isOngoingNotificationEnabled(context)) {
            OngoingNotificationService.startOnMainThread(context);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh(boolean isPremium) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public FirstTabFragment newInstance() {
            FirstTabFragment fragment = new FirstTabFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }
    }
}
