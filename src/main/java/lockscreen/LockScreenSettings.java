package lockscreen;

import android.content.Context;
import android.content.Intent;

import com.studio.weather.ui.settings.SettingsActivity;

/**
 * Opens the app's settings from the lock screen (a service context, so in a new task).
 */
public class LockScreenSettings {

    public static void openSettings(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
