package com.studio.weather.ui.settings.dailynotification;

import O0.b_2;
import O0.f_2;

/**
 * Unchecks the switch when the dialog fires. The stored setting is still off, so onSwichChanged
 * then does nothing.
 */
class SwitchResetListener implements f_2.i_2 {
    final SettingDailyNotificationActivity activity;

    SwitchResetListener(SettingDailyNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(f_2 dialog, b_2 which) {
        this.activity.switchDailyNotification.setChecked(false);
    }
}
