package com.studio.weather.ui.themes;

import static com.studio.weather.ui.themes.ThemesScreenSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import app.codemap.ValueConstants;
import app.eventbus.NumberParser;
import app.ui.background.BackgroundThemeFragment;

import com.studio.weather.R;
import com.studio.weather.appwidgets.WidgetProvider_4x1;
import com.studio.weather.ui.main.weather.WeatherDetailsView;
import com.weathertheme.theme.customview.themeview.ThemeBackgroundView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Apply on a free background makes it the current theme: the main page (its WeatherDetailsView,
 * on screen) repaints its background from it, and a refresh is sent to the placed widgets.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyBackgroundTest {

    @After
    public void tearDown() {
        ThemesScreenSupport.restoreDefaultThemes();
    }

    @Test
    public void applyingFreeBackgroundRepaintsMainPageAndRefreshesWidgets() throws Exception {
        ThemesActivity activity = ThemesScreenSupport.open().get();
        WeatherDetailsView page = ThemesScreenSupport.mainPage(activity);
        ImageView picture = (ImageView) ((ThemeBackgroundView) page.findViewById(R.id.iv_background)).getChildAt(0);
        AppWidgetProviderInfo widget = new AppWidgetProviderInfo();
        widget.provider = new ComponentName(activity, WidgetProvider_4x1.class);
        shadowOf(AppWidgetManager.getInstance(activity)).addBoundWidget(41, widget);

        BackgroundThemeFragment detail = ThemesScreenSupport.openBackground(activity, "Sky");
        TextView apply = detail.requireView().findViewById(R.id.tvApply);
        assertTrue(apply.isEnabled());
        apply.performClick();
        idle();

        assertEquals(2, NumberParser.getCurrentTheme().getId());
        assertFalse(apply.isEnabled());
        assertEquals(activity.getString(R.string.blf446), apply.getText().toString());
        // No forecast yet: the page shows its default icon (partly cloudy, day) at noon, from Sky.
        assertEquals(ValueConstants.primaryMainPlus4, shadowOf(picture.getDrawable()).getCreatedFromResId());
        assertNotEquals(ValueConstants.primaryMainPlus4, NumberParser.getBackgroundRes(1, 4).intValue());

        assertTrue("widget refresh", waitForWidgetUpdate(WidgetProvider_4x1.class, 41));
    }

    private static boolean waitForWidgetUpdate(Class<?> provider, int widgetId) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            idle();
            for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())
                        && intent.getComponent() != null
                        && provider.getName().equals(intent.getComponent().getClassName())) {
                    int[] ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                    return ids != null && ids.length == 1 && ids[0] == widgetId;
                }
            }
            Thread.sleep(20);
        }
        return false;
    }
}
