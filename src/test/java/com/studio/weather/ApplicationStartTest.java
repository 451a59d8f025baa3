package com.studio.weather;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.studio.weather.initializer.ApplicationModulesInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import database.AppDatabase2;

/** The process starts as the manifest declares it: the application class, then the startup provider's chain. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {
    @Test
    public void manifestApplicationRunsItsStartupInitializers() {
        Application app = RuntimeEnvironment.getApplication();
        // The host starts the manifest's providers; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.studio.weather.androidx-startup");

        assertTrue(app instanceof BaseApplication);
        assertSame(app, BaseApplication.getInstance());
        assertTrue(AppInitializer.getInstance(app).isEagerlyInitialized(ApplicationModulesInitializer.class));
        assertNotNull(AppDatabase2.getInstance().getAddressRepository().getSavedAddresses());
    }
}
