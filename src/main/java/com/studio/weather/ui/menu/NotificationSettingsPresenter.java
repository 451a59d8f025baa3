/*
 * Stores notification toggles in AppPreferences and asks the attached view to refresh when a
 * notification-toggle NotificationEvent arrives on the EventBus. attachView and detach must be
 * called in pairs, since each one registers or unregisters this presenter with the default bus.
 */
package com.studio.weather.ui.menu;

import app.events.NotificationType;

import app.events.NotificationEvent;

import app.ui.BasePresenter;

import android.content.Context;

import app.settings.units.UnitSettingsPresenter;

import app.preferences.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationSettingsPresenter extends BasePresenter<UnitSettingsPresenter> {

    private final Context context;

    NotificationSettingsPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void detach() {
        super.detach();
        EventBus.getDefault().unregister(this);
    }

    public void attachView(UnitSettingsPresenter view) {
        super.attach(view);
        EventBus.getDefault().register(this);
    }

    /**
     * Writes only when the requested value differs from the stored one, so passing the current
     * state leaves the preference untouched.
     */
    void setDailyNotificationEnabled(boolean isEnabled) {
        if (AppPreferences.isDailyNotificationEnabled(context) != isEnabled) {
            AppPreferences.setDailyNotificationEnable(context, isEnabled);
        }
    }

    void setDailyNewsEnabled(boolean isEnabled) {
        if (isEnabled != AppPreferences.isLockScreenEnabled(context)) {
            AppPreferences.setLockScreenEnable(context, isEnabled);
        }
    }

    /**
     * Runs on the main thread, so the view callback can touch UI. Other NotificationType values
     * are ignored, and nothing happens while no view is attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NotificationEvent event) {
        NotificationType type = event.type;
        if ((type == NotificationType.DAILY_NOTIFICATION_ENABLE
                || type == NotificationType.TOMORROW_NOTIFICATION_ENABLE
                || type == NotificationType.ONGOING_NOTIFICATION_ENABLE
                || type == NotificationType.DAILY_NEWS_ENABLE
                || type == NotificationType.WEATHER_WARNING_ENABLE)
                && getView() != null) {
            getView().onSettingsChanged();
        }
    }

    /**
     * Follows the same compare-then-write rule as the daily notification setter.
     */
    void setOngoingNotificationEnabled(boolean isEnabled) {
        if (AppPreferences.isOngoingNotificationEnabled(context) != isEnabled) {
            AppPreferences.setOngoingNotificationEnable(context, isEnabled);
        }
    }
}
