package app.compat;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

/**
 * A framework notification builder on the given channel (channels exist from Android 8).
 */
public class NotificationBuilderFactory {

    @SuppressWarnings("deprecation")
    public static Notification.Builder create(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Notification.Builder(context, channelId);
        }
        return new Notification.Builder(context);
    }
}
