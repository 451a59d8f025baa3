package com.studio.weather.ui.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.studio.weather.jobs.BackgroundTestSupport.idle;

/** Opens the settings hub as the drawer does, and the screens its rows open. */
public final class SettingsHub {
    private SettingsHub() {
    }

    public static ActivityController<SettingsActivity> open() {
        com.studio.weather.ClickDebounceReset.reset();
        return Robolectric.buildActivity(SettingsActivity.class).setup();
    }

    /** Taps the hub row and starts the activity it asks for, which the manifest declares. */
    public static <T extends Activity> ActivityController<T> openScreen(int rowId, Class<T> screen) {
        SettingsActivity hub = open().get();
        hub.findViewById(rowId).performClick();
        idle();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())
                || hub.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new AssertionError("the hub row opened " + intent);
        }
        return Robolectric.buildActivity(screen, intent).setup();
    }

    public static MaterialDialog latestMaterialDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    public static void clickItem(MaterialDialog dialog, int position) {
        dialog.getListView().performItemClick(null, position, position);
        idle();
    }

    public static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }
}
