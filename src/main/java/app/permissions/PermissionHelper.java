/*
 * Checks and requests the app's notification, location, background-location and overlay
 * permissions, choosing the platform API by Android version. Check methods return booleans
 * directly. Request methods open a system dialog or settings screen only when given an Activity
 * and otherwise do nothing; requestOverlayPermission instead starts the screen as a new task.
 * Results come back under fixed request codes: 1109 for notifications, 1004 for every location
 * request, 1005 for location settings and 1088 for overlay, so the handling Activity must match
 * these. getInstance lazily creates one shared object.
 */
package app.permissions;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {

    private static PermissionHelper instance;

    /**
     * POST_NOTIFICATIONS exists only from API 33; older devices should go through
     * isNotificationEnabled instead.
     */
    @TargetApi(33)
    public static boolean hasNotificationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    @TargetApi(33)
    public static void requestNotificationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1109);
    }

    public boolean isNotificationEnabled(Context context) {
        // From Android 13 notifications need the runtime permission. Earlier versions only have
        // the app-level switch that NotificationManagerCompat reports.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return hasNotificationPermission(context);
        } else {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }

    public boolean hasBackgroundLocationPermission(Context context) {
        // Before Android 10 background access is not a separate permission, so foreground location
        // is enough.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return hasLocationPermission(context);
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasLocationPermission(Context context) {
        int fineLocation = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocation = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both must be granted; a user who allows only approximate location gets false.
        return fineLocation == PackageManager.PERMISSION_GRANTED
                && coarseLocation == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean canDrawOverlays(Context context) {
        // Before Android 6 overlay access is granted at install time, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    public void requestBackgroundLocationPermission(Context context) {
        // A non-Activity context makes this a silent no-op with no result callback.
        if (context instanceof Activity) {
            // From Android 11 background location must be requested on its own, after foreground
            // location is granted. Older versions accept all three permissions in one request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 1004);
            } else {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        }, 1004);
            }
        }
    }

    public void requestLocationPermission(Context context) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    1004);
        }
    }

    public void openLocationSettings(Context context) {
        try {
            if (context instanceof Activity) {
                // Failures to start the settings screen are swallowed by the catch below.
                Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                ((Activity) context).startActivityForResult(callGPSSettingIntent, 1005);
            }
        } catch (Exception ignored) {
        }
    }

    public void requestOverlayPermission(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 1088);
            } else {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK or
                // startActivity throws; no result returns on this path.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception ignored) {
        }
    }
}
