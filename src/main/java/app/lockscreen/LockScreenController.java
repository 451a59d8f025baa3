package app.lockscreen;

import android.content.Context;
import android.content.Intent;

import com.studio.weather.services.LockScreenService;

/**
 * Starts and stops the weather lock screen from outside its service.
 */
public class LockScreenController {

    /** Removes the lock screen now showing, if any, by stopping its service. */
    public static void stopLockScreen(Context context) {
        context.stopService(new Intent(context, LockScreenService.class));
    }
}
