/*
 * ViewPager2 adapter with exactly two pages: position 0 shows FirstTabFragment and position 1
 * shows ThemesFragment.
 */
package app.ui.themes;

import kotlin.jvm.internal.Intrinsics;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class ThemeTabsAdapter extends FragmentStateAdapter {

    /**
     * createFragment makes a fresh instance of a page on every call.
     */
    public ThemeTabsAdapter(FragmentActivity fa) {
        super(fa);
        Intrinsics.checkNotNullParameter(fa, "fa");
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public Fragment createFragment(int position) {
        // Any position other than 0 gives ThemesFragment. getItemCount of 2 limits positions to 0
        // and 1.
        return position == 0
                ? FirstTabFragment.companion.newInstance()
                : ThemesFragment.Companion.newInstance();
    }
}
