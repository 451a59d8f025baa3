/*
 * Foreground widget service that posts an ongoing notification when created and can be stopped
 * through a local broadcast. onCreate first asks the overridable createForegroundNotification for
 * the notification's fields, then builds and posts the notification, then registers the stop
 * receiver. The field must be set before posting because startForegroundNotification reads it. A
 * subclass opts into broadcast stopping by returning a non-empty action from getActionName. When
 * that action arrives, stopWidgetService sends a refresh broadcast, removes the notification and
 * stops the service.
 */
package app.services.base;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.studio.weather.R;
import com.studio.weather.services.OngoingNotificationService;
import com.studio.weather.utils.AppUtils;

import java.util.Objects;

import app.weather.util.DateUtils;

public abstract class WidgetControlCenterService extends BaseWidgetService {

    public static final Companion Companion = new Companion();
    private static final String CHANNEL_ID = "weather_widgets_control_center";
    private static final String CHANNEL_NAME = "Weather widgets control center";
    private boolean isStarted;
    private ForegroundNotification mForegroundNotification;

    // Stops the service when the subclass's action is broadcast locally.
    private final BroadcastReceiver mActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Objects.equals tolerates an intent without an action, which then simply does not
            // match.
            if (intent != null && Objects.equals(intent.getAction(), getActionName())) {
                stopWidgetService();
            }
        }
    };

    private final void configureChannel(NotificationCompat.Builder builder) {
        // Notification channels exist only from API 26, so older levels skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ForegroundNotification foregroundNotification = this.mForegroundNotification;
            String channelId = foregroundNotification.getChannelId();
            ForegroundNotification foregroundNotification2 = this.mForegroundNotification;
            String channelName = foregroundNotification2.getChannelName();
            // An existing channel with this id is reused untouched, so a different name or
            // importance in a later ForegroundNotification never reaches a channel that was
            // already created.
            if (NotificationManagerCompat.from(this).getNotificationChannel(channelId) == null) {
                ForegroundNotification foregroundNotification3 = this.mForegroundNotification;
                NotificationChannel channel = new NotificationChannel(channelId, channelName, foregroundNotification3.getImportance());
                channel.setSound(null, null);
                channel.enableVibration(false);
                channel.enableLights(false);
                NotificationManagerCompat.from(this).createNotificationChannel(channel);
            }
            builder.setChannelId(channelId);
        }
    }

    private final void registerActionReceiver() {
        try {
            // With the default empty action nothing is registered, and any exception thrown while
            // registering is swallowed.
            if (getActionName().length() > 0) {
                IntentFilter intentFilter = new IntentFilter(getActionName());
                LocalBroadcastManager.getInstance(this).registerReceiver(this.mActionReceiver, intentFilter);
            }
        } catch (Exception ignored) {
        }
    }

    private final void unregisterActionReceiver() {
        try {
            // Same guard as registration, so the default empty action never attempts an
            // unregister.
            if (getActionName().length() > 0) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mActionReceiver);
            }
        } catch (Exception ignored) {
        }
    }

    public String getActionName() {
        return "";
    }

    /**
     * Subclasses may override this to supply their own id, channel or texts. The default uses the
     * shared control-center channel.
     */
    public ForegroundNotification createForegroundNotification() {
        String channelName = CHANNEL_NAME;
        String channelId = CHANNEL_ID;
        String title = getString(R.string.my_location);
        String content = getString(R.string.setting_widget_drag_to_move_remove);
        return new ForegroundNotification(111, channelName, channelId, 3, title, content);
    }

    @SuppressLint("WrongConstant")
    public final void startForegroundNotification() {
        try {
            PendingIntent activity = PendingIntent.getActivity(this, 0, AppUtils.createMainActivityIntent(this), AppUtils.getPendingIntentFlags());
            Context applicationContext = getApplicationContext();
            ForegroundNotification foregroundNotification = this.mForegroundNotification;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(applicationContext, foregroundNotification.getChannelId())
                    .setContentTitle(foregroundNotification.getTitle())
                    .setContentText(foregroundNotification.getContent())
                    .setContentIntent(activity).setOngoing(true).setPriority(NotificationCompat.PRIORITY_DEFAULT).setSmallIcon(R.drawable.ic_icon_logo_google_p_v);
            // From API 31 this asks the system to show the notification at once instead of
            // deferring it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);
            }
            // Runs before build and startForeground so that the channel exists when the
            // notification is posted.
            configureChannel(builder);
            startForeground(this.mForegroundNotification.getNotificationId(), builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not posting succeeded. The ongoing-notification service is refreshed
        // only when it is already running.
        if (DateUtils.isServiceRunning(this, OngoingNotificationService.class)) {
            OngoingNotificationService.sendRefreshBroadcast(this);
        }
    }

    /**
     * Removes the notification and leaves the foreground state, but unlike stopWidgetService it
     * does not stop the service.
     */
    public void stopForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(1);
        } else {
            stopForeground(true);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mForegroundNotification = createForegroundNotification();
        startForegroundNotification();
        registerActionReceiver();
        this.isStarted = true;
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first, so the coroutine job is already cancelled and the handler
        // thread already quitting when the receiver is unregistered.
        super.onDestroy();
        unregisterActionReceiver();
    }
}
