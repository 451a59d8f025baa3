package startup;

import android.app.Activity;

import androidx.startup.AppInitializer;

import com.studio.weather.initializer.ApplicationModulesInitializer;

/**
 * Run by the launcher before its base activity sets itself up: makes sure the app modules that
 * androidx.startup initializes (theme manager, air quality, database) are ready. The startup
 * provider normally did it already; AppInitializer runs each initializer at most once.
 */
public final class AppStarter {

    private AppStarter() {
    }

    public static void start(Activity activity) {
        AppInitializer.getInstance(activity.getApplicationContext())
                .initializeComponent(ApplicationModulesInitializer.class);
    }
}
