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

    /**
     * Prepares a card dialog's window before setContentView: no title bar, a transparent window
     * background (the layout draws the card) and a window that wraps its content.
     */
    public static void setupWindow(Dialog dialog) {
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        android.view.Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setLayout(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
