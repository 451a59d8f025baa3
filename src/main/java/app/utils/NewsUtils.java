package app.utils;

import android.content.Context;

import app.common.UvIndexLevel;
import app.location2.DailyNewsManager;
import app.permissions.PermissionHelper;

/**
 * Gates of the daily weather news card.
 */
public class NewsUtils {

    /** The news card is turned on and may be drawn over other apps. */
    public static boolean isNewsActive(Context context) {
        return DailyNewsManager.isNewsEnabled(context) && UvIndexLevel.isEnabled(context);
    }

    /** The app may post its notifications (the news service shows one while it works). */
    public static boolean isNotificationsAllowed(Context context) {
        return PermissionHelper.getInstance().isNotificationEnabled(context);
    }
}
