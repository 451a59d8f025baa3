package app.broadcast;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The app's in-process broadcasts (LocalBroadcastManager of the application).
 */
public final class BroadcastHelper {
    private final LocalBroadcastManager manager;

    private BroadcastHelper(Context context) {
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static BroadcastHelper getInstance(Context context) {
        return new BroadcastHelper(context);
    }

    public boolean sendIntent(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
