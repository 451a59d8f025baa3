package base;

import android.app.Application;

/** The root of the app's Application classes. */
public abstract class BaseApplication extends Application {
}
