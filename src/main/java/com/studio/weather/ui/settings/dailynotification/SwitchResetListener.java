/*
 * Dialog button callback that unchecks the daily notification switch, used when enabling was
 * attempted without notification permission.
 */
package com.studio.weather.ui.settings.dailynotification;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class SwitchResetListener implements MaterialDialog.SingleButtonCallback {
    final SettingDailyNotificationActivity activity;

    SwitchResetListener(SettingDailyNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        this.activity.switchDailyNotification.setChecked(false);
    }
}
