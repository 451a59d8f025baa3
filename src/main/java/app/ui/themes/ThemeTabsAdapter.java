package app.ui.themes;

import runtime.Preconditions;

import pager.FragmentPageAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class ThemeTabsAdapter extends FragmentPageAdapter {
    private FirstTabFragment firstPage;
    private ThemesFragment secondPage;

    /**
     * Both pages are created once here, so createFragment hands out the same two instances on
     * every call.
     */
    public ThemeTabsAdapter(FragmentActivity fa) {
        super(fa);
        Preconditions.checkNotNullParameter(fa, "fa");
        this.firstPage = FirstTabFragment.companion.newInstance();
        this.secondPage = ThemesFragment.Companion.newInstance();
    }

    @Override
    public int j() {
        return 2;
    }

    @Override
    public Fragment createFragment(int position) {
        // Any position other than 0 maps to the second page.
        return position == 0 ? this.firstPage : this.secondPage;
    }
}
