/*
 * Shows background themes in a two-column grid and keeps that grid current. Entries and the
 * initial selection come from NumberParser.INSTANCE when the view is created. Tapping an entry
 * asks the host ThemesActivity to push a BackgroundThemeFragment for it. The grid is fully redrawn
 * when an APPLY_BACKGROUND_THEME event arrives on EventBus or PremiumManager reports a premium
 * change, so badges are worked out again. EventBus registration spans onCreate to onDestroy, while
 * the adapter exists only once a view has been created.
 */
package app.ui.themes;

import app.eventbus.NumberParser;

import app.ui.background.BackgroundThemeFragment;

import com.studio.weather.R;
import com.studio.weather.ui.themes.ThemesActivity;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.styleable.ThemeEvent;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import backgrounds.Identifiable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for displaying and managing theme selection.
 */
public final class ThemesFragment extends ThemeBaseFragment {

    /**
     * Created through the marker constructor with null. It gives a static newInstance entry point.
     */
    public static final ThemesFragmentCompanion Companion = new ThemesFragmentCompanion(null);
    private RecyclerView recyclerView;
    private BackgroundThemeAdapter adapter;

    /**
     * Runs from onCreateView, so recyclerView is set before onViewCreated reads it.
     */
    private final void bindViews(View view) {
        View findViewById = view.findViewById(R.id.recycler_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.recyclerView = (RecyclerView) findViewById;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        NumberParser handler = NumberParser.INSTANCE;
        // The list is read once per view creation. The adapter keeps this same list reference
        // afterwards.
        List<Identifiable> backgroundPackages = handler.getBackgroundPackages();
        // opens the detail screen of the clicked theme
        final class ThemeClickAction extends Lambda implements Function1 {
            ThemeClickAction() {
                super(1);
            }

            public final void onThemeClicked(Identifiable theme) {
                Intrinsics.checkNotNullParameter(theme, "it");
                FragmentActivity activity = ThemesFragment.this.getActivity();
                // When the host is not a ThemesActivity the tap does nothing, because the cast
                // yields null.
                ThemesActivity themesActivity = activity instanceof ThemesActivity ? (ThemesActivity) activity : null;
                if (themesActivity != null) {
                    // Opening the detail screen does not change the adapter's selection field
                    // here. The adapter's own click action already did that before calling this.
                    themesActivity.addFragment(BackgroundThemeFragment.Companion.newInstance(theme));
                }
            }

            @Override
            public Object invoke(Object p0) {
                onThemeClicked((Identifiable) p0);
                return Unit.INSTANCE;
            }
        }
        this.adapter = new BackgroundThemeAdapter(backgroundPackages, handler.getSelectedBackground(),
                        new ThemeClickAction());

        RecyclerView recyclerView = this.recyclerView;
        // Reaching this throw means onViewCreated ran without onCreateView binding the views.
        if (recyclerView == null) {
            Intrinsics.throwUninitializedProperty("recyclerView");
            recyclerView = null;
        }
        Context context = getContext();
        // A span count of 2 lays entries out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedProperty("recyclerView");
            recyclerView2 = null;
        }
        recyclerView2.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public final void onEvent(ThemeEvent message) {
        Intrinsics.checkNotNullParameter(message, "event");
        // Every other ThemeEvent value is ignored. The adapter is null before the first
        // onViewCreated, hence the check.
        if (message == ThemeEvent.APPLY_BACKGROUND_THEME) {
            RecyclerView.Adapter adapter = this.adapter;
            if (adapter != null) {
                // Rows are re-bound with whatever selection the adapter already holds. This event
                // does not set a new one.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(boolean isPremium) {
        // The isPremium argument is not used. A full redraw makes each row ask PremiumManager
        // again when it updates its badge.
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The isRegistered check keeps the fragment from registering twice with the default
        // EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_theme, viewGroup, false);
        Intrinsics.checkNotNull(view);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Companion object for creating instances of the fragment.
     */
    public static final class ThemesFragmentCompanion {


        public final ThemesFragment newInstance() {
            Bundle args = new Bundle();
            // The arguments bundle is empty. The fragment reads its data from NumberParser, not
            // from arguments.
            ThemesFragment fragment = new ThemesFragment();
            fragment.setArguments(args);
            return fragment;
        }


        private ThemesFragmentCompanion() {
        }

        public ThemesFragmentCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }


}
