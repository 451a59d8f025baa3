package app.ui.themes;

import kotlin.jvm.internal.Intrinsics;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class ThemeTabsAdapter extends FragmentStateAdapter {
    private FirstTabFragment firstPage;
    private ThemesFragment secondPage;

    /**
     * Both pages are created once here; createFragment replaces them with a fresh instance on
     * every call.
     */
    public ThemeTabsAdapter(FragmentActivity fa) {
        super(fa);
        Intrinsics.checkNotNullParameter(fa, "fa");
        this.firstPage = FirstTabFragment.companion.newInstance();
        this.secondPage = ThemesFragment.Companion.newInstance();
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public Fragment createFragment(int position) {
        // Any position other than 0 maps to the second page.
        return position == 0
                ? (this.firstPage = FirstTabFragment.companion.newInstance())
                : (this.secondPage = ThemesFragment.Companion.newInstance());
    }
}
