/*
 * Base for ad formats built on AdListenerHub that keeps a rotating list of ad ids, a load
 * timestamp and loaded/showing flags. canLoadAd decides whether a new load is needed and may
 * instead show an ad it already holds or report a failure. markLoaded and onLoadFailed record the
 * outcome by updating the flags and then notifying the hub's listeners. getCurrentAdId and
 * nextAdId walk the id list with wrap-around and remember the stripped id that canLoadAd checks
 * against AdSettings. destroy clears state, the container and all listeners.
 */
package ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import kotlin.text.StringsKt;

import com.blankj.utilcode.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import v4.AdSettings;
import app.ads.AdLogger;

public abstract class BaseAdManager extends AdListenerHub {
    private ViewGroup container;
    private Context context;
    private final Handler handler;

    /**
     * The log tag uses the runtime subclass name; the id list is copied, so later changes to the
     * caller's list have no effect here.
     */
    public BaseAdManager(Context context, List<String> list) {
        this.logTag = "[" + getClass().getSimpleName() + "] -- ";
        this.adIds = new ArrayList<>(list);
        this.lastAdId = "";
        this.context = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public abstract void releaseAd();

    public abstract void showAd();

    /**
     * A positive getTimeout limits how long a loaded ad counts as available; for example, with a
     * 3,600,000 ms timeout, an ad loaded 4,000,000 ms ago is unavailable. With the default of 0,
     * being loaded is enough.
     */
    public boolean isAvailable() {
        long timeout = getTimeout();
        boolean z_4 = false;
        if (isLoaded() && timeout > 0) {
            if (SystemClock.elapsedRealtime() - this.loadTime < timeout) {
                z_4 = true;
            }
            return isLoaded() && z_4;
        } else {
            return isLoaded();
        }
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public boolean isShowing() {
        return this.showing;
    }

    public void onPreShow() {
    }

    public final void resetIndex() {
        this.adIndex = 0;
    }

    public final void resetLoadTime() {
        this.loadTime = 0L;
    }

    public final void setAdIds(List<String> list) {
        this.adIds.clear();
        this.adIds.addAll(list);
    }

    public void setLoaded(boolean z_4) {
        this.loaded = z_4;
    }

    public void setShowing(boolean z_4) {
        this.showing = z_4;
    }

    public void setLogTag(String tag) {
        this.logTag = tag;
    }

    public void onContainerAttached(ViewGroup viewGroup) {
    }

    /**
     * Null is ignored; clearContainer is the way to drop the container.
     */
    public final void setContainer(ViewGroup viewGroup) {
        if (viewGroup != null) {
            this.container = viewGroup;
        }
    }

    public void onLoadStart() {
    }

    /**
     * The flags are cleared before listeners run, so a listener sees the manager as not loaded.
     */
    @Override // ads.AdListenerHub
    public void notifyAdFailedToLoad(int reason) {
        setLoaded(false);
        setShowing(false);
        super.notifyAdFailedToLoad(reason);
    }

    @Override // ads.AdListenerHub
    public void notifyAdLoaded() {
        setLoaded(true);
        setShowing(false);
        super.notifyAdLoaded();
    }

    public void onLoadFailed(int reason) {
        resetLoadTime();
        notifyAdFailedToLoad(reason);
    }

    /**
     * The timestamp is set before notifying, so isAvailable already holds inside listener
     * callbacks.
     */
    public final void markLoaded() {
        this.loadTime = SystemClock.elapsedRealtime();
        notifyAdLoaded();
    }

    /**
     * For example, with 3 ids, index 1 gives true and index 2 gives false; a single id always
     * gives false.
     */
    public final boolean hasNextAdId() {
        return this.adIds.size() > 1 && this.adIndex < this.adIds.size() - 1;
    }

    /**
     * Returns true only when ads are enabled, a context exists, nothing is showing, the last id is
     * not flagged as failed, no available ad is held, and the network is up. A flagged id is
     * reported through notifyAdFailedToLoadWithDefaults with mask 1, so listeners get -101. An
     * available ad is shown and reported as loaded instead of being reloaded.
     */
    public final boolean canLoadAd() {
        if (!AdSettings.instance.get().isAdsEnabled() || getContext() == null) {
            return false;
        }
        if (isShowing()) {
            onContainerAttached(getContainer());
            return false;
        }
        if (AdSettings.instance.get().isAdFailed(this.lastAdId)) {
            AdLogger.logWarning(getLogTag() + " RETURN because this id just failed to load\nid: " + this.lastAdId);
            AdListenerHub.notifyAdFailedToLoadWithDefaults(this, 0, 1, null);
            return false;
        }
        if (isAvailable()) {
            AdLogger.logInfo(getLogTag() + " Ad loaded -> show Ad immediate");
            showAd();
            notifyAdLoaded();
            return false;
        }
        if (NetworkUtils.isConnected()) {
            return true;
        }
        AdLogger.logWarning(getLogTag() + " RETURN No network connected!");
        return false;
    }

    /**
     * Removes every child view and then forgets the container, even when it was already null.
     */
    public final void clearContainer() {
        ViewGroup container = getContainer();
        if (container != null) {
            container.removeAllViews();
        }
        this.container = null;
    }

    /**
     * Order: flags and load time are cleared, pending handler work is removed, the onPreShow hook
     * and releaseAd run, the container is emptied, and all listeners are dropped.
     */
    public void destroy() {
        AdLogger.logWarning(getLogTag() + " Destroy Ad");
        setShowing(false);
        setLoaded(false);
        resetLoadTime();
        getHandler().removeCallbacksAndMessages(null);
        onPreShow();
        releaseAd();
        clearContainer();
        getListeners().clear();
    }

    public void onDismissed() {
    }

    /**
     * Wraps an out-of-range index to 0 and, as a side effect, stores the id with every
     * case-sensitive "ADMOB_" removed as lastAdId, which is the id canLoadAd checks next.
     */
    public String getCurrentAdId() {
        if (this.adIds.isEmpty()) {
            return "";
        }
        if (this.adIndex >= this.adIds.size()) {
            this.adIndex = 0;
        }
        String adId = this.adIds.get(this.adIndex);
        this.lastAdId = StringsKt.replace(adId, "ADMOB_", "", false);
        return this.lastAdId;
    }

    public long getTimeout() {
        return 0L;
    }

    public final ViewGroup getContainer() {
        return this.container;
    }

    protected final ViewGroup getContainerView() {
        return this.container;
    }

    public final int getAdIndex() {
        return this.adIndex;
    }

    public Context getContext() {
        return this.context;
    }

    public final String getLastAdId() {
        return this.lastAdId;
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * Increments and then wraps; for example, with 2 ids at index 1, the index becomes 2 and
     * getCurrentAdId resets it to 0.
     */
    public final String nextAdId() {
        this.adIndex++;
        return getCurrentAdId();
    }

    public String getLogTag() {
        return this.logTag;
    }
    private boolean loaded;
    private String logTag;
    private boolean showing;
    /**
     * elapsedRealtime of the last markLoaded; it is 0 after a failure or destroy.
     */
    private long loadTime;
    private String lastAdId;
    private ArrayList<String> adIds;
    /**
     * Position in adIds; only getCurrentAdId wraps it, so it can briefly exceed the list after
     * nextAdId or setAdIds.
     */
    private int adIndex;
}
