package openads;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

import ads.AdCallback;
import adunits.AppOpenAdController;
import v4.AdManager;

/**
 * The splash app-open ad: starts the countdown that shows an ad if one loads in time, and tells the
 * splash owner once when the splash may end (after the ad closes, or at once when none shows).
 */
public final class OpenAdsHelper {

    /** The splash owner (the main screen). */
    public interface Callback {
        void onAdOPACompleted();
    }

    private static WeakReference<Callback> callbackRef;
    private static volatile boolean pending;

    private OpenAdsHelper() {
    }

    public static void startLoading(AppCompatActivity activity, Callback callback) {
        AppOpenAdController controller = AdManager.getInstance().getAppOpenAd(activity);
        if (controller == null) {
            if (callback != null) {
                callback.onAdOPACompleted();
            }
            return;
        }
        pending = true;
        callbackRef = new WeakReference<>(callback);
        controller.setCallback(new AdCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdDismissed() {
                complete();
            }

            @Override
            public void onAdShowed() {
            }
        });
        controller.reset();
        controller.resume();
        controller.loadNextAd();
    }

    private static void complete() {
        if (!pending) {
            return;
        }
        pending = false;
        Callback callback = callbackRef == null ? null : callbackRef.get();
        if (callback != null) {
            callback.onAdOPACompleted();
        }
    }

    /** The splash has ended: later app-open events no longer reach the splash owner. */
    public static void markCompleted(Context context) {
        pending = false;
        callbackRef = null;
        AppOpenAdController controller = AdManager.getInstance().getAppOpenAdManager();
        if (controller != null) {
            controller.setCallback(null);
        }
    }

    public static void resume() {
        AppOpenAdController controller = AdManager.getInstance().getAppOpenAdManager();
        if (controller != null) {
            controller.resume();
        }
    }

    public static void pause() {
        AppOpenAdController controller = AdManager.getInstance().getAppOpenAdManager();
        if (controller != null) {
            controller.pause();
        }
    }

    public static boolean isShowingAd() {
        AppOpenAdController controller = AdManager.getInstance().getAppOpenAdManager();
        return controller != null && controller.isShowingAd();
    }

    /** True from startLoading until the splash may end. */
    public static boolean isAdPending() {
        return pending;
    }
}
