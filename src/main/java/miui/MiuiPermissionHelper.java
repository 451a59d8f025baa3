package miui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.afollestad.materialdialogs.MaterialDialog;
import com.studio.weather.R;

import app.util.PrefsStore;
import common.ErrorLogger;

/**
 * MIUI (Xiaomi) keeps apps from showing windows and starting from the background unless the user
 * allows it in its own permission editor. The drawer shows a row for it until the user has gone
 * through the guide once; the system offers no way to read the setting back.
 */
public final class MiuiPermissionHelper {

    private static final String KEY_DONE = "com.storevn.weatherMIUI_PERMISSION_GUIDE_DONE";

    private MiuiPermissionHelper() {
    }

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "redmi".equalsIgnoreCase(Build.BRAND)
                || "poco".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isPermissionRequired(Context context) {
        return !PrefsStore.getBoolean(context, KEY_DONE, false);
    }

    /** Explains the setting; "open" goes to MIUI's permission editor for this app, then onDone runs. */
    public static void showPermissionGuide(Context context, MaterialDialog.SingleButtonCallback onDone) {
        new MaterialDialog.Builder(context)
                .title(R.string.miui_permission_title)
                .content(R.string.miui_permission_description)
                .negativeText(R.string.app_label_later)
                .positiveText(R.string.app_label_go_to_settings)
                .onPositive((dialog, which) -> {
                    PrefsStore.putBoolean(context, KEY_DONE, true);
                    openPermissionEditor(context);
                    if (onDone != null) {
                        onDone.onClick(dialog, which);
                    }
                })
                .show();
    }

    private static void openPermissionEditor(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(details);
            } catch (ActivityNotFoundException ex) {
                ErrorLogger.log(ex);
            }
        }
    }
}
