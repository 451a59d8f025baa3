package utils;

import android.content.Context;
import android.os.Build;

import com.afollestad.materialdialogs.MaterialDialog;
import com.studio.weather.R;

import app.permissions.PermissionHelper;
import app.preferences.AppPreferences;

/**
 * The main screen's background-location prompt: needed from Android 10 while the current-location
 * setting is on and location is granted only in the foreground, so widgets and notifications can
 * follow the device.
 */
public final class BackgroundPermissionHelper {

    private BackgroundPermissionHelper() {
    }

    public static boolean isNeeded(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && AppPreferences.isCurrentLocationEnabled(context)
                && PermissionHelper.getInstance().hasLocationPermission(context)
                && !PermissionHelper.getInstance().hasBackgroundLocationPermission(context);
    }

    /** Explains the need; "allow" asks for the permission and then runs onAllowed. */
    public static void request(Context context, MaterialDialog.SingleButtonCallback onAllowed) {
        new MaterialDialog.Builder(context)
                .title(R.string.location_permission)
                .content(R.string.background_location_permission_description)
                .negativeText(R.string.dialog_location_permission_cancel)
                .positiveText(R.string.dialog_location_permission_allow)
                .onPositive((dialog, which) -> {
                    PermissionHelper.getInstance().requestBackgroundLocationPermission(context);
                    if (onAllowed != null) {
                        onAllowed.onClick(dialog, which);
                    }
                })
                .show();
    }
}
