package app.weather.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Android 15 lets an app that draws over other apps start a foreground service from the
 * background only while one of its windows is visible. This tells whether the app already has
 * one (an activity in the foreground), so no helper overlay is needed first.
 */
public class BackgroundWindowHelper {

    public static boolean canUseBackgroundWindow(Context context) {
        ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(state);
        return state.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
