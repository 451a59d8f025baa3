package com.studio.weather.receivers;

import app.preferences.AppPreferences;

import app.widget.WidgetUpdater;

import app.notification.NotificationScheduler;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.blankj.utilcode.util.LogUtils;

public class ExactAlarmPermissionReceiver extends BroadcastReceiver
{

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // canScheduleExactAlarms exists only from Android 12. Here the state is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            boolean canDial = alarmManager.canScheduleExactAlarms();
            LogUtils.e("ExactAlarmPermissionReceiver - state: " + (canDial ?"Enable":"Disable"));
        }

        // Alarms are rebuilt for each enabled notification, because scheduling depends on the
        // permission that just changed.
        if (AppPreferences.isDailyNotificationEnabled(context)) {
            NotificationScheduler.updateDailyAlarms(context);
        }
        if (AppPreferences.isTomorrowNotificationEnabled(context))
            NotificationScheduler.rescheduleNotifications(context);
        WidgetUpdater.updateWidgets(context);

    }


}
