package com.studio.weather.ui.themes;

import static com.studio.weather.ui.themes.ThemesScreenSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.eventbus.NumberParser;
import app.ui.background.BackgroundThemeFragment;

import com.studio.weather.R;
import com.studio.weather.ui.premium.UpgradePremiumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** While unpaid, Apply on a premium background opens the upgrade dialog and leaves the theme as it was. */
@RunWith(RobolectricTestRunner.class)
public class PremiumThemeTest {

    @Test
    public void premiumBackgroundAsksForUpgradeAndIsNotApplied() {
        ThemesActivity activity = ThemesScreenSupport.open().get();
        int before = NumberParser.getCurrentTheme().getId();

        BackgroundThemeFragment detail = ThemesScreenSupport.openBackground(activity, "Landscape");
        View screen = detail.requireView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llPremium).getVisibility());
        screen.findViewById(R.id.tvApply).performClick();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.premium_theme_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(before, NumberParser.getCurrentTheme().getId());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(UpgradePremiumActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, NumberParser.getCurrentTheme().getId());
    }
}
