/*
 * Loads and shows an AdMob app-open ad, rotating through a list of ad unit ids when a load fails,
 * and ties the ad to a splash countdown. loadNextAd picks the current id, starts a load and starts
 * a CountDownTimer. A load that succeeds while the countdown runs and the manager is not paused, a
 * timer tick that sees an ad, timer expiry, or running out of ids all end in onSplashTimeout,
 * which tries to show the ad and otherwise reports dismissal to the AdCallback. The full-screen
 * callback clears show state after the ad shows, is dismissed or fails to show, and then preloads
 * the next ad. AdListener2 listeners are held as weak references keyed by hash code, and the
 * shared state flags are volatile.
 */
package ads;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.studio.ads.models.CountingState;
import com.studio.ads.models.LoadingState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.blankj.utilcode.util.CollectionUtils;
import common.ErrorLogger;
import v4.AdSettings;
import v4.DrawableIds;
import v4.LayoutIds;
import v4.StringIds;
import v4.ViewIds;
import app.ads.AdLogger;
import app.ads.LoadingFragment;

public class AppOpenAdManager {
    /**
     * Holds the loaded ad until it is shown, the ids run out, or release runs; isAdLoaded also
     * requires it to be under 3 hours old.
     */
    private AppOpenAd appOpenAd;
    private View customView;
    private Dialog dialog;
    private int imageResId;
    private Context appContext;
    private final String logTag;
    private final Handler handler;
    private final List<String> adIds;
    /**
     * Keyed by String.valueOf(listener.hashCode()), so a second listener with an equal hash code
     * is not added.
     */
    private final Map<String, WeakReference<AdListener2>> listeners;
    private AdCallback callback;
    private CountDownTimer splashTimer;
    private String currentAdId;
    /**
     * elapsedRealtime of the last successful load; it is set to 0 after a failed load or once the
     * ad has shown, and isFresh measures age from it.
     */
    private long lastLoadTime;
    private WeakReference<AppCompatActivity> activityRef;
    /**
     * While set, show refuses to display and a finished load does not end the countdown early.
     */
    private volatile boolean paused;

    private volatile boolean isShowingAd;
    /**
     * Set only when onSplashTimeout starts a show; it tells the full-screen callback that
     * callback.onAdDismissed is still owed and that the AdSettings ad counter should be reset.
     */
    private volatile boolean pendingShow;
    private volatile CountingState countingState;
    private volatile LoadingState loadingState;

    LoadingFragment loadingFragment;
    /**
     * Size of adIds, set in the constructor and setAdIds; it caps how many failed loads move on to
     * the next id.
     */
    private int adCount;
    /**
     * Consecutive load failures in the current rotation; it goes back to 0 on success or once
     * every id has failed.
     */
    private int retryCount;
    private int currentIndex;
    private ProgressDialog progressDialog;

    public AppOpenAdManager(Context context, List<String> list, AdCallback adCallback) {
        this.logTag = "[" + AppOpenAdManager.class.getSimpleName() + "] ";
        this.adIds = new ArrayList<>();

        this.handler = new Handler(Looper.getMainLooper());
        this.listeners = new HashMap<>();
        this.paused = false;
        this.isShowingAd = false;
        this.pendingShow = false;
        this.lastLoadTime = 0L;
        this.countingState = CountingState.NONE;
        this.loadingState = LoadingState.NONE;

        this.currentIndex = 0;
        this.retryCount = 0;
        // The application context outlives any activity; setActivity later replaces it with the
        // activity's Application.
        appContext = context.getApplicationContext();
        adIds.addAll(list);
        adCount = adIds.size();

        callback = adCallback;
    }

    /**
     * Wraps the index back to 0 once it passes the end; with 3 ids and currentIndex 3, id 0 is
     * chosen. An empty list leaves currentAdId unchanged, and callers then treat a null or empty
     * id as a reason to stop.
     */
    private void selectCurrentAdId() {
        // get new adId every new load
        if (CollectionUtils.isEmpty(adIds)) {
            AdLogger.logWarning(logTag + "mAdsIds is EMPTY");
            return;
        }

        if (this.currentIndex >= adIds.size()) {
            this.currentIndex = 0;
        }
        currentAdId = adIds.get(currentIndex);
    }

    /**
     * Does nothing when a fresh ad is already held, a load is in flight, or there is no network,
     * so repeated calls never start overlapping requests.
     */
    private void loadAd() {
        if (isAdLoaded()) {
            AdLogger.logWarning(logTag + "RETURN when Ads isLoaded");
            return;
        }
        if (isLoading()) {
            AdLogger.logWarning(logTag + "RETURN when Ads isLoading");
            return;
        }
        if (!NetworkUtils.isConnected()) {
            AdLogger.logWarning(logTag + "RETURN when no network connected!");
            return;
        }
        // Thuc hien load lấy adId theo index (currentIndex)
        // Xoay vong tron adId

        AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                super.onAdLoaded(appOpenAd);
                AdLogger.logWarning(logTag + "\n---\n[Admob - AppOpenAd] onAdLoaded - isCounting: " + isCounting() +
                        ", mIsPause: " + paused + "\nadsId: " + currentAdId + "\n---");

                // Starts the 3-hour freshness window used by isAdLoaded.
                lastLoadTime = SystemClock.elapsedRealtime();
                AppOpenAdManager.this.appOpenAd = appOpenAd;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    AppOpenAdManager.this.appOpenAd.setImmersiveMode(true);
                }
                // The callback is attached before any listener is told of the load, so a show
                // started from those notifications still reports back here.
                AppOpenAdManager.this.appOpenAd.setFullScreenContentCallback(fullScreenCallback);
                loadingState = LoadingState.FINISHED;
                // A success resets the retry budget, so the next failure chain can again try every
                // id.
                retryCount = 0;

                for (WeakReference<AdListener2> weakReference : listeners.values()) {
                    if (weakReference.get() != null) {
                        weakReference.get().onAdLoaded();
                    }
                }
                if (callback != null) {
                    callback.onAdLoaded();
                }

                // While the splash countdown runs and the manager is not paused, the timer is
                // cancelled and the show attempt happens at once instead of on the next tick.
                if (!paused && isCounting()) {
                    splashTimer.cancel();
                    onSplashTimeout();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                int errorCode = loadAdError.getCode();
                String errorMessage = loadAdError.getMessage();
                // The message gets a leading newline only when it is non-empty, for the log line
                // below.
                errorMessage = !TextUtils.isEmpty(errorMessage) ? "\nErrorMessage: " + errorMessage : errorMessage;

                lastLoadTime = 0L;
                AdLogger.logWarning(logTag + "\n---\n[Admob - AppOpenAd] adsId: " + currentAdId + "\nError Code: " +
                        errorCode + errorMessage + "\n---");

                // With adCount ids, up to adCount - 1 failures move on to the next id. For
                // example, with 3 ids, failures at index 0 and 1 retry (retryCount becomes 1, then
                // 2), and a failure at index 2 gives up. With a single id there is no retry.
                if (retryCount < adCount - 1) {
                    retryCount++;
                    currentIndex++;
                    // loadingState must leave LOADING before the retry, because loadAd returns
                    // early while it is LOADING.
                    resetLoadingState();
                    // During the countdown loadNextAd is used; its startCounting call returns at
                    // once because counting is already under way.
                    if (isCounting()) {
                        loadNextAd();
                    } else {
                        preload();
                    }
                } else {
                    // Every id has failed: rotation restarts from the first id, and any held ad is
                    // dropped before listeners are told.
                    resetIndexes();
                    resetLoadingState();

                    for (WeakReference<AdListener2> weakReference : listeners.values()) {
                        if (weakReference.get() != null) {
                            weakReference.get().onAdLoadFailed(errorCode);
                        }
                    }

                    // Ends the splash wait now instead of at timer expiry; with no ad,
                    // onSplashTimeout reports dismissal.
                    if (isCounting()) {
                        splashTimer.cancel();
                        onSplashTimeout();
                    }
                }
            }
        };

        // Strips the "ADMOB_" prefix from the stored id; in test mode a fixed unit id replaces it.
        String id = currentAdId.replaceAll("ADMOB_", "");
        if (AdSettings.getInstance().isTestMode()) {
            id = "ca-app-pub-3940256099942544/9257395921";
        }

        AdLogger.logWarning(logTag + "\n---\n[Admob - AppOpenAd] init adsId: " + currentAdId + "\n---");
        // With no context nothing is requested and loadingState stays NONE.
        if (appContext != null) {
            loadingState = LoadingState.LOADING;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(appContext, id, request, appOpenAdLoadCallback);
        }
    }

    private boolean isLoading() {
        return this.loadingState == LoadingState.LOADING;
    }

    /**
     * COUNT_FINISHED keeps startCounting from creating another timer until reset runs. If no ad
     * can be shown (including when there is no activity reference), the callback is told of
     * dismissal and overlays are removed now. If the ad is shown, pendingShow defers that
     * dismissal to the full-screen callback.
     */
    private void onSplashTimeout() {
        countingState = CountingState.COUNT_FINISHED;

        WeakReference<AppCompatActivity> weakReference = activityRef;
        AppCompatActivity activity = weakReference != null ? weakReference.get() : null;
        isShowingAd = showIfReady(activity);
        if (!isShowingAd) {
            if (callback != null) {
                callback.onAdDismissed();
            }
            dismissDialogs();
        } else {
            pendingShow = true;
        }
    }

    /**
     * Runs after a show starts and keeps isShowingAd, pendingShow, the loading overlay and the
     * next preload in step with the ad's full-screen lifecycle.
     */
    private final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            for (WeakReference<AdListener2> weakReference : listeners.values()) {
                if (weakReference.get() != null) {
                    weakReference.get().onAdFullScreenDismissed();
                }
            }
            // Only a show started by onSplashTimeout reports dismissal to the callback; a show
            // from show(activity, true) does not.
            if (pendingShow && callback != null) {
                callback.onAdDismissed();
            }
            isShowingAd = false;
            pendingShow = false;
            dismissDialogs();
            // The shown ad was already cleared in onAdShowedFullScreenContent, so this load is not
            // blocked by isAdLoaded.
            preload();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            AdLogger.logWarning(logTag + "\n---\n[Admob - AppOpenAd] AdFailedToShow: " + adError.getMessage() + "\n---");
            if (pendingShow && callback != null) {
                callback.onAdDismissed();
            }
            dismissDialogs();
            isShowingAd = false;
            pendingShow = false;
            for (WeakReference<AdListener2> weakReference : listeners.values()) {
                if (weakReference.get() != null) {
                    weakReference.get().onAdFullScreenDismissed();
                }
            }
            // reload OPA if it failed to show, unless error code 3 or the app is in background
            if (!(adError.getCode() == 3) && !adError.getMessage().equals("The ad can not be shown when app is not in foreground")) {
                // Cleared so that loadAd's isAdLoaded guard lets the reload proceed.
                AppOpenAdManager.this.appOpenAd = null;
                preload();
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // The AdSettings ad counter is reset only for a splash-started show.
            if (pendingShow) {
                AdSettings.getInstance().resetAdCounter();
            }
            // An app-open ad is shown only once, so it is dropped and its load time cleared as
            // soon as it appears.
            AppOpenAdManager.this.appOpenAd = null;
            lastLoadTime = 0L;

            for (WeakReference<AdListener2> weakReference : listeners.values()) {
                if (weakReference.get() != null) {
                    weakReference.get().onAdShowed();
                }
            }
            if (callback != null) {
                callback.onAdShowed();
            }
        }
    };

    /**
     * Two passes, because removing entries while iterating the HashMap would throw
     * ConcurrentModificationException.
     */
    private void removeNullListeners() {
        try {
            List<String> keysToRemove = new ArrayList<>();

            // pass 1: collect keys to remove without mutating the underlying collection
            for (Map.Entry<String, WeakReference<AdListener2>> entry : listeners.entrySet()) {
                if (entry.getValue().get() == null) {
                    keysToRemove.add(entry.getKey());
                }
            }

            // pass 2: remove entries from the underlying collection
            for (String key : keysToRemove) {
                listeners.remove(key);
            }
        } catch (Exception ignore) {
        }
    }

    private void resetCountingState() {
        countingState = CountingState.NONE;
    }

    private void resetIndexes() {
        retryCount = 0;
        currentIndex = 0;

        appOpenAd = null;
    }

    private void resetLoadingState() {
        loadingState = LoadingState.NONE;
    }

    /**
     * Runs only from NONE, so after COUNT_FINISHED a new countdown needs reset() first. The timer
     * lasts delaySplash + delayProgress ms and ticks every 100 ms; for example, 3000 + 2000 gives
     * 5000 ms and about 50 ticks.
     */
    private void startCounting() {
        if (countingState != CountingState.NONE) { // da & dang counting not allow it's create CountDownTimer
            return;
        }

        countingState = CountingState.COUNTING;
        pendingShow = false; // reset pendingShow
        long delaySplash = AdSettings.getInstance().getDelaySplash();
        long delayProgress = AdSettings.getInstance().getDelayProgress();
        AdLogger.logWarning(logTag + "\nDELAY_SPLASH: " + delaySplash + " - " + "DELAY_PROGRESS: " + delayProgress);

        splashTimer = new CountDownTimer(delaySplash + delayProgress, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Checks only that an ad object exists, not isAdLoaded's freshness window, and
                // ends the wait early unless paused.
                if ((appOpenAd != null) && !paused) {
                    splashTimer.cancel();
                    onSplashTimeout();
                }
            }

            @Override
            public void onFinish() {
                // Expiry always calls onSplashTimeout, even when paused; show then refuses, so the
                // callback gets dismissal.
                onSplashTimeout();
            }
        }.start();
    }

    /**
     * j is in hours: isFresh(3) allows 3 * 3600000 = 10,800,000 ms since lastLoadTime.
     */
    private boolean isFresh(long j) {
        return SystemClock.elapsedRealtime() - this.lastLoadTime < (j * 3600000);
    }

    /**
     * The dialog fields are cleared only when their dialog was showing; loadingFragment keeps its
     * reference. Any exception is printed, not rethrown.
     */
    private void dismissDialogs() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (loadingFragment != null && loadingFragment.isAdded()) {
                loadingFragment.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Public
    public boolean hasCustomView() {
        return customView != null;
    }

    /**
     * If ads are disabled, there is no id, or AdSettings forbids an app-open ad, control goes
     * straight to onSplashTimeout, so the caller never waits for the timer. Otherwise the load
     * starts before the countdown; if loadAd returns early because an ad is already held, the
     * first timer tick shows it.
     */
    public void loadNextAd() {
        selectCurrentAdId();

        if (!AdSettings.getInstance().isAdsEnabled()||TextUtils.isEmpty(currentAdId)||!AdSettings.getInstance().canShowAppOpen()) {
            AdLogger.logWarning(logTag + "RETURN when can't show OPA");
            onSplashTimeout();
            return;
        }

        loadAd();
        startCounting();
    }

    public boolean isCounting() {
        return this.countingState == CountingState.COUNTING;
    }

    public boolean isAdLoaded() {
        return appOpenAd != null && isFresh(3L);
    }

    public boolean isShowingAd() {
        return isShowingAd;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Same id selection and guards as loadNextAd, but it skips the canShowAppOpen check and starts
     * no countdown.
     */
    public void preload() {
        selectCurrentAdId();
        if (!AdSettings.getInstance().isAdsEnabled()||TextUtils.isEmpty(currentAdId)) {
            AdLogger.logWarning(logTag + "RETURN when isFullVersion | isEmpty(mCurrentAdsId)");
            return;
        }

        AdLogger.logWarning(logTag + "preLoad");

        loadAd();
    }

    /**
     * Lets the next loadNextAd start a new countdown and a new load; the held ad and the rotation
     * index are untouched.
     */
    public void reset() {
        resetCountingState();
        resetLoadingState();
    }

    /**
     * The activity is held weakly so the manager does not keep it alive; its Application becomes
     * the load context.
     */
    public void setActivity(AppCompatActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.appContext = activity.getApplication();
    }

    /**
     * Null is ignored. currentIndex and retryCount are kept; selectCurrentAdId wraps the index if
     * the new list is shorter.
     */
    public void setAdIds(List<String> action) {
        if (action != null) {
            adIds.clear();
            adIds.addAll(action);
            adCount = adIds.size();
        }
    }

    public void setCustomView(View view) {
        this.customView = view;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public void setImageResId(int resId) {
        this.imageResId = resId;
    }

    /**
     * The splash path: it also requires AdSettings.canShowAppOpen.
     */
    public boolean showIfReady(AppCompatActivity activity) {
        return show(activity, false);
    }

    /**
     * isResume true bypasses canShowAppOpen, but a fresh ad and an unpaused manager are always
     * required. The overlay appears and listeners hear onAdWillShowFullScreen before
     * appOpenAd.show. An exception is logged, clears isShowingAd, removes the overlay and yields
     * false.
     */
    public boolean show(AppCompatActivity activity, boolean isResume) {
        if (activity == null) return false;
        try {
            AdLogger.logWarning(logTag + "\n" + "shownWhenResume: " + isResume + "\ncanShowOPA: " + AdSettings.getInstance().canShowAppOpen());
            if (isAdLoaded() && !paused && (isResume || AdSettings.getInstance().canShowAppOpen())) {
                showLoadingDialog(activity);

                for (WeakReference<AdListener2> weakReference : listeners.values()) {
                    if (weakReference.get() != null) {
                        weakReference.get().onAdWillShowFullScreen();
                    }
                }
                isShowingAd = true;

                appOpenAd.show(activity);
                AdLogger.logWarning(logTag + "show AppOpenAds");
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            isShowingAd = false;
            dismissDialogs();
        }
        return false;
    }

    // Operation on Main Thread
    public void showLoadingDialog(AppCompatActivity activity) {
        try {
            if ((dialog != null && dialog.isShowing())
                    || (progressDialog != null && progressDialog.isShowing())
                    || (loadingFragment != null && loadingFragment.isVisible())) return;

            if (imageResId == 0 && customView == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setTitle(activity.getString(StringIds.loadingTitle));
                progressDialog.setMessage(activity.getString(StringIds.loadingMessage));

                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                if (customView == null) {
                    // The inflated view is kept in customView, so later calls reuse it and
                    // hasCustomView returns true from then on.
                    customView = activity.getLayoutInflater().inflate(LayoutIds.loadingView, null);
                    ImageView imageView = customView.findViewById(ViewIds.loadingImage);

                    if (imageResId != 0) {
                        imageView.setImageResource(imageResId);
                    } else {
                        imageView.setImageResource(DrawableIds.defaultLoadingImage);
                    }
                    imageView.setAlpha(0.93f);
                } else {
                    try {
                        // A View can have only one parent, so a reused view is detached from its
                        // previous parent before the new fragment adds it.
                        if (customView.getParent() != null) {
                            ((ViewGroup) customView.getParent()).removeView(customView);
                        }
                    } catch (Exception ignored) {
                    }
                }

                // show the custom view in a fragment over the activity content
                loadingFragment = new LoadingFragment(customView);
                FragmentUtils.add(activity.getSupportFragmentManager(), loadingFragment, android.R.id.content, false, false);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * listener must not be null, because hashCode is called on it. An existing entry with the same
     * key is kept, and cleared weak references are pruned on each call.
     */
    public void addListener(AdListener2 listener) {
        final String key = String.valueOf(listener.hashCode());
        if (!listeners.containsKey(key)) {
            listeners.put(key, new WeakReference<>(listener));
        }
        removeNullListeners();
    }

    /**
     * Cancels the countdown and pending handler work, resets both states and the rotation
     * (dropping the held ad), and removes overlays; listeners and the callback stay registered.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (splashTimer != null) {
            splashTimer.cancel();
        }

        resetLoadingState();
        resetCountingState();
        resetIndexes();

        dismissDialogs();
    }
}
