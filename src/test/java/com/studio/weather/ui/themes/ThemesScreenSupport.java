package com.studio.weather.ui.themes;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.codemap.DescriptorRegistry;
import app.eventbus.NumberParser;
import app.ui.background.BackgroundThemeFragment;
import app.weather.details.DayTimeClickListener;

import com.google.android.material.tabs.TabLayout;
import com.studio.weather.R;
import com.studio.weather.ui.main.weather.WeatherDetailsView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Drives the themes screen the way a user does: tabs, rows, the Apply button. */
final class ThemesScreenSupport {
    private ThemesScreenSupport() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<ThemesActivity> open() {
        ActivityController<ThemesActivity> controller = Robolectric.buildActivity(ThemesActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * A main page as the app builds it (a WeatherDetailsView always gets its host as the click
     * listener of its cards), put on screen over the themes screen. The cards are not tapped here,
     * so the host ignores what they ask.
     */
    static WeatherDetailsView mainPage(ThemesActivity activity) {
        WeatherDetailsView page = new WeatherDetailsView(activity, new DayTimeClickListener() {
            @Override public void openHourlyDetails(long addressId) { }
            @Override public void openDailyDetails(long addressId) { }
            @Override public void openHourlyByTime(long addressId, long time, int offsetMillis) { }
            @Override public void openMoonPhase(long addressId, int offsetMillis) { }
            @Override public void requestCurrentLocation() { }
            @Override public void openMyLocation() { }
            @Override public void openDrawerLayout() { }
            @Override public void showNetworkDialog() { }
        });
        activity.addContentView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        idle();
        return page;
    }

    /**
     * The chosen icon pack and background are process-wide state that later test classes in this
     * sandbox would start from: tests that choose one put the defaults back.
     */
    static void restoreDefaultThemes() {
        NumberParser.setIconTheme(DescriptorRegistry.defaultIconTheme().getId());
        NumberParser.setBackgroundTheme(DescriptorRegistry.defaultBackgroundTheme().getId());
        idle();
    }

    /** The list of a tab (0 icon packs, 1 backgrounds), after selecting the tab. */
    static RecyclerView tabList(ThemesActivity activity, int tab) {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        tabs.getTabAt(tab).select();
        idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f" + tab);
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_tittle)).getText().toString();
    }

    /** Taps the background row with this title and returns the detail screen it opens. */
    static BackgroundThemeFragment openBackground(ThemesActivity activity, String title) {
        RecyclerView list = tabList(activity, 1);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (title.equals(title(row))) {
                row.performClick();
                idle();
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    if (f instanceof BackgroundThemeFragment) {
                        return (BackgroundThemeFragment) f;
                    }
                }
            }
        }
        throw new AssertionError("no background " + title);
    }
}
