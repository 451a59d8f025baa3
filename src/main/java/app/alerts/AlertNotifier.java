package app.alerts;

import android.content.Context;

import com.studio.weather.jobs.work_schedule.SevereAlertWork;

/** Arms or removes the periodic severe-alert check (SevereAlertWork) when the setting changes. */
public final class AlertNotifier {
    private AlertNotifier() {
    }

    public static void enableAlerts(Context context) {
        SevereAlertWork.schedule(context);
    }

    public static void disableAlerts(Context context) {
        SevereAlertWork.cancel(context);
    }
}
