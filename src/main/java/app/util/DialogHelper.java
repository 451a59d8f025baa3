package app.util;

import android.app.Activity;
import android.app.Dialog;

/** Shows dialogs only over a living activity. */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void show(Dialog dialog, Activity activity) {
        if (isActivityAlive(activity)) {
            dialog.show();
        }
    }
}
