package helpers;

import android.app.Activity;

import app.location2.AppOpenAdManager;
import app.ui.BaseActivity;

/** The app's answer to a return from the background: the app-open ad, when its rules allow one. */
public final class BackgroundResumeHandler {
    private BackgroundResumeHandler() {
    }

    /** True when an ad was shown, so the activity itself is not told about the resume. */
    public static boolean handleReturnFromBackground(Activity activity) {
        return activity instanceof BaseActivity && AppOpenAdManager.INSTANCE.showAdOnResume((BaseActivity) activity);
    }
}
