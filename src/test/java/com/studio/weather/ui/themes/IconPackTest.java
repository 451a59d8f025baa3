package com.studio.weather.ui.themes;

import static com.studio.weather.ui.themes.ThemesScreenSupport.idle;
import static com.studio.weather.ui.themes.ThemesScreenSupport.row;
import static com.studio.weather.ui.themes.ThemesScreenSupport.tabList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import androidx.recyclerview.widget.RecyclerView;

import app.codemap.ValueConstants;
import app.eventbus.NumberParser;

import com.studio.weather.R;
import com.studio.weather.ui.main.weather.WeatherDetailsView;
import com.weathertheme.theme.customview.themeview.ThemeIconImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main page's weather icon follows the icon pack chosen on the themes screen; a premium pack needs the upgrade. */
@RunWith(RobolectricTestRunner.class)
public class IconPackTest {

    @After
    public void tearDown() {
        ThemesScreenSupport.restoreDefaultThemes();
    }

    @Test
    public void pageIconFollowsChosenIconPack() {
        ThemesActivity activity = ThemesScreenSupport.open().get();
        WeatherDetailsView page = ThemesScreenSupport.mainPage(activity);
        ThemeIconImageView icon = page.findViewById(R.id.iv_summary);
        // What the page does with the current conditions: rain at 22:00.
        icon.setHour(22).setWeatherStatus("rain");
        assertEquals(ValueConstants.scriptMapDPlus8, shadowOf(icon.getDrawable()).getCreatedFromResId());

        RecyclerView packs = tabList(activity, 0);
        row(packs, 1).performClick(); // Flat, free
        idle();
        assertEquals(2, NumberParser.currentIconTheme().getId());
        assertEquals(ValueConstants.scriptMapFPlus8, shadowOf(icon.getDrawable()).getCreatedFromResId());

        row(packs, 2).performClick(); // Outline, premium
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, NumberParser.currentIconTheme().getId());
        assertEquals(ValueConstants.scriptMapFPlus8, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
