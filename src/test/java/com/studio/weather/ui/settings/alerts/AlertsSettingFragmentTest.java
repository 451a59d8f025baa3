package com.studio.weather.ui.settings.alerts;

import static com.studio.weather.jobs.BackgroundTestSupport.addAddress;
import static com.studio.weather.jobs.BackgroundTestSupport.app;
import static com.studio.weather.jobs.BackgroundTestSupport.idle;
import static com.studio.weather.jobs.BackgroundTestSupport.repository;
import static com.studio.weather.ui.settings.SettingsHub.clickItem;
import static com.studio.weather.ui.settings.SettingsHub.latestMaterialDialog;
import static com.studio.weather.ui.settings.SettingsHub.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.studio.weather.R;
import com.studio.weather.ui.settings.SettingsActivity;
import com.studio.weather.ui.settings.SettingsHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.preferences.AppPreferences;

/**
 * Severe alerts, opened from the settings hub: turning them on arms the periodic check, and the
 * chosen places are the ones GetDataSevereAlertsWork walks.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertsSettingFragmentTest {

    @Test
    public void switchArmsTheAlertWorkAndPickedLocationsAreSaved() throws Exception {
        Application app = app();
        // Work is recorded but not run (the data work would go to the network).
        Configuration configuration = new Configuration.Builder()
                .setExecutor(command -> { })
                .setTaskExecutor(new SynchronousExecutor())
                .build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        long hanoi = addAddress(repository(app), "Hanoi", 21.0285, 105.8542);
        long paris = addAddress(repository(app), "Paris", 48.8566, 2.3522);
        SettingsActivity hub = SettingsHub.open().get();
        hub.findViewById(R.id.btnSevereAlerts).performClick();
        idle();

        hub.findViewById(R.id.rlSevereAlerts).performClick();
        idle();
        assertTrue(AppPreferences.isSevereAlertsEnabled(app));
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("SevereAlertWork").get();
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        hub.findViewById(R.id.fl_locationsSevereAlerts).performClick();
        clickItem(latestMaterialDialog(), 1);
        press(latestMaterialDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(hanoi, paris), AppPreferences.getSevereAlertsLocations(app));
    }
}
