package app.weather.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.afollestad.materialdialogs.MaterialDialog;
import com.studio.weather.R;

import java.util.Locale;

import app.util.PrefsStore;
import common.ErrorLogger;

/**
 * Some makers stop apps that are not on their "auto start" list, which silences the scheduled
 * notifications and widget updates. On those devices the drawer shows a row that leads to the
 * maker's auto-start screen, until the user has gone through it once.
 */
public final class RunningBackgroundHelper {

    private static final String KEY_DONE = "com.storevn.weatherRUNNING_BACKGROUND_GUIDE_DONE";

    private RunningBackgroundHelper() {
    }

    /** The maker's auto-start screen, or null for makers without one. */
    private static ComponentName autoStartScreen() {
        switch (Build.MANUFACTURER.toLowerCase(Locale.ROOT)) {
            case "xiaomi":
                return new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            case "oppo":
                return new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
            case "vivo":
                return new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
            case "huawei":
            case "honor":
                return new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            default:
                return null;
        }
    }

    private static Intent autoStartIntent() {
        ComponentName screen = autoStartScreen();
        return screen == null ? null : new Intent().setComponent(screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** True when the device has a maker's auto-start screen that can be opened. */
    public static boolean isSupportedDevice(Context context) {
        Intent intent = autoStartIntent();
        return intent != null && intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isPermissionRequired(Context context) {
        return !PrefsStore.getBoolean(context, KEY_DONE, false);
    }

    /** Explains the setting; "open" goes to the maker's auto-start screen, then onDone runs. */
    public static void showPermissionGuide(Context context, MaterialDialog.SingleButtonCallback onDone) {
        new MaterialDialog.Builder(context)
                .title(R.string.running_background_title)
                .content(R.string.running_background_description)
                .negativeText(R.string.app_label_later)
                .positiveText(R.string.app_label_go_to_settings)
                .onPositive((dialog, which) -> {
                    PrefsStore.putBoolean(context, KEY_DONE, true);
                    Intent intent = autoStartIntent();
                    if (intent != null) {
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException | SecurityException e) {
                            ErrorLogger.log(e);
                        }
                    }
                    if (onDone != null) {
                        onDone.onClick(dialog, which);
                    }
                })
                .show();
    }
}
