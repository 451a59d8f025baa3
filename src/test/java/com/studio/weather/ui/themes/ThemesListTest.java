package com.studio.weather.ui.themes;

import static com.studio.weather.ui.themes.ThemesScreenSupport.row;
import static com.studio.weather.ui.themes.ThemesScreenSupport.tabList;
import static com.studio.weather.ui.themes.ThemesScreenSupport.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.weather.R;

import app.ui.background.BackgroundThemeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The themes screen lists the icon packs (first tab) and the backgrounds (second tab), premium ones badged. */
@RunWith(RobolectricTestRunner.class)
public class ThemesListTest {

    @Test
    public void listsIconPacksAndBackgrounds() {
        ThemesActivity activity = ThemesScreenSupport.open().get();

        RecyclerView packs = tabList(activity, 0);
        List<String> packTitles = new ArrayList<>();
        for (int i = 0; i < packs.getAdapter().getItemCount(); i++) {
            packTitles.add(title(row(packs, i)));
        }
        assertEquals(Arrays.asList("Default", "Flat", "Outline", "Colorful", "Cartoon", "Cartoon"), packTitles);
        assertEquals(View.VISIBLE, row(packs, 0).findViewById(R.id.icon_selected).getVisibility());
        assertEquals(View.GONE, row(packs, 1).findViewById(R.id.iv_premium).getVisibility());
        assertEquals(View.VISIBLE, row(packs, 2).findViewById(R.id.iv_premium).getVisibility());

        RecyclerView backgrounds = tabList(activity, 1);
        List<String> titles = new ArrayList<>();
        List<Integer> badges = new ArrayList<>();
        for (int i = 0; i < backgrounds.getAdapter().getItemCount(); i++) {
            View row = row(backgrounds, i);
            titles.add(title(row));
            badges.add(row.findViewById(R.id.iv_premium).getVisibility());
        }
        assertEquals(Arrays.asList("Classic", "Sky", "Mountain", "Desert", "Forest", "Landscape", "City", "Ocean"), titles);
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE,
                View.VISIBLE, View.VISIBLE), badges);
        assertEquals(View.VISIBLE, row(backgrounds, 0).findViewById(R.id.icon_selected).getVisibility());
    }

    @Test
    public void aRecreatedScreenKeepsOneSettingsPageUnderTheOpenedBackground() {
        ActivityController<ThemesActivity> controller = ThemesScreenSupport.open();
        ThemesScreenSupport.openBackground(controller.get(), "Sky");
        controller.recreate();
        ThemesScreenSupport.idle();

        int pages = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ThemeSettingsFragment) pages++;
        }
        assertEquals(1, pages);
        ViewGroup container = controller.get().findViewById(R.id.container);
        Fragment top = FragmentManager.findFragment(container.getChildAt(container.getChildCount() - 1));
        assertTrue(top.getClass().getSimpleName(), top instanceof BackgroundThemeFragment);
    }
}
