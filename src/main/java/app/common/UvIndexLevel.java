package app.common;

import android.content.Context;

import app.permissions.PermissionHelper;

/**
 * Whether the app may draw over other apps, which the lock screen and the news card need.
 */
public class UvIndexLevel {

    public static boolean isEnabled(Context context) {
        return PermissionHelper.getInstance().canDrawOverlays(context);
    }
}
