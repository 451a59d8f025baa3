package app.utils;

import android.content.Context;
import android.os.PowerManager;

/** Whether the system setting the app sends the user to (battery optimization exemption) is on. */
public final class SettingsChecker {
    private SettingsChecker() {
    }

    public static boolean isEnabled(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }
}
