package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.studio.weather.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.config.RemoteConfigManager2;

/**
 * An update on the store, checked with the priority list from remote config, starts the flexible
 * flow, or the immediate one when the store allows only that.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppUpdateTest {

    /** A screen of the app's update base class, as the main screen is. */
    public static class UpdatingScreen extends UpdateActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    @After
    public void tearDown() {
        InAppUpdateUtils.setManagerFactory(c -> com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(c));
    }

    @Test
    public void availableUpdateStartsFlexibleFlow() {
        Context context = RuntimeEnvironment.getApplication();
        FakeAppUpdateManager store = new FakeAppUpdateManager(context);
        store.setUpdateAvailable(1002);
        checkForUpdateWith(context, store);

        assertTrue(store.isConfirmationDialogVisible());
        assertEquals(Integer.valueOf(AppUpdateType.FLEXIBLE), store.getTypeForUpdateInProgress());
    }

    @Test
    public void updateAllowingOnlyImmediateStartsTheImmediateFlow() {
        Context context = RuntimeEnvironment.getApplication();
        FakeAppUpdateManager store = new FakeAppUpdateManager(context);
        store.setUpdateAvailable(1002, AppUpdateType.IMMEDIATE);
        checkForUpdateWith(context, store);

        assertTrue(store.isImmediateFlowVisible());
        assertEquals(Integer.valueOf(AppUpdateType.IMMEDIATE), store.getTypeForUpdateInProgress());
    }

    /** The check a screen of the app runs, with the priority list from remote config, against this store. */
    private static void checkForUpdateWith(Context context, FakeAppUpdateManager store) {
        InAppUpdateUtils.setManagerFactory(c -> store);
        RemoteConfigManager2.obtain().init(context);
        shadowOf(Looper.getMainLooper()).idle();

        UpdatingScreen screen = Robolectric.buildActivity(UpdatingScreen.class).setup().get();
        InAppUpdateUtils.checkForUpdate(screen, RemoteConfigManager2.obtain().getAppUpdatePriority());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
