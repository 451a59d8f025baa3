package v4;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * The ad code's shared settings: whether ads may show (not for premium users), the splash
 * countdown, frequency caps, and which ad ids failed a moment ago. Time values are in ms; until
 * remote config is applied (AdManager.applyRemoteConfig) they are the app's fallback values.
 */
public final class AdSettings {
    private static final AdSettings INSTANCE = new AdSettings();

    /** Kotlin-style accessors: AdSettings.Companion.getInstance(), AdSettings.instance.get(). */
    public static final Companion Companion = new Companion();
    public static final Supplier<AdSettings> instance = () -> INSTANCE;

    private volatile boolean premium;
    private volatile boolean testMode;
    private volatile boolean testCacheAdTime;
    private volatile boolean cacheAdEnabled;
    private volatile boolean fullScreenModeEnabled;
    private volatile long delaySplash = 2000L;
    private volatile long delayProgress = 3000L;
    private volatile long interstitialFreqCap = 15L * 60 * 1000;
    private volatile long opaFreqCap = 15L * 60 * 1000;
    private volatile long failureWait = 5000L;
    /** elapsedRealtime of the last app-open ad shown from the splash; 0 before any. */
    private volatile long lastFullScreenAdTime;
    /** elapsedRealtime of the last interstitial shown; 0 before any. */
    private volatile long lastInterstitialTime;
    private final Map<String, Long> failures = new ConcurrentHashMap<>();

    private AdSettings() {
    }

    public static AdSettings getInstance() {
        return INSTANCE;
    }

    public static AdSettings getSettings() {
        return INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        public AdSettings getInstance() {
            return INSTANCE;
        }
    }

    private static String key(String adId) {
        return adId == null ? "" : adId.replace("ADMOB_", "");
    }

    // ---- whether ads show

    public boolean isAdsEnabled() {
        return !premium;
    }

    public boolean isEnabled() {
        return isAdsEnabled();
    }

    public boolean isAdsRemoved() {
        return premium;
    }

    public boolean isBottomBannerEnabled() {
        return isAdsEnabled();
    }

    /** A splash app-open ad may show once the cap has passed since the last one. */
    public boolean canShowAppOpen() {
        if (!isAdsEnabled()) {
            return false;
        }
        long last = lastFullScreenAdTime;
        return last == 0L || SystemClock.elapsedRealtime() - last >= opaFreqCap;
    }

    /** An interstitial may show once the interstitial cap has passed since the last one. */
    public boolean canShowInterstitial() {
        if (!isAdsEnabled()) {
            return false;
        }
        long last = lastInterstitialTime;
        return last == 0L || SystemClock.elapsedRealtime() - last >= interstitialFreqCap;
    }

    public void setPremiumUser(boolean premium) {
        this.premium = premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    // ---- test and debug switches

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    /** Loaded banners expire after 2 minutes instead of an hour (debug "test cache ad time"). */
    public boolean isShortTimeout() {
        return testCacheAdTime;
    }

    public void setTestCacheAdTime(boolean testCacheAdTime) {
        this.testCacheAdTime = testCacheAdTime;
    }

    public boolean isCacheAdEnabled() {
        return cacheAdEnabled;
    }

    public void setCacheAdEnabled(boolean cacheAdEnabled) {
        this.cacheAdEnabled = cacheAdEnabled;
    }

    public boolean isFullScreenModeEnabled() {
        return fullScreenModeEnabled;
    }

    public void setFullScreenModeEnabled(boolean fullScreenModeEnabled) {
        this.fullScreenModeEnabled = fullScreenModeEnabled;
    }

    // ---- timing

    public long getDelaySplash() {
        return delaySplash;
    }

    public long getDelayProgress() {
        return delayProgress;
    }

    public void setDelays(long delaySplash, long delayProgress) {
        this.delaySplash = delaySplash;
        this.delayProgress = delayProgress;
    }

    public long getInterstitialFreqCap() {
        return interstitialFreqCap;
    }

    public void setInterstitialFreqCap(long interstitialFreqCap) {
        this.interstitialFreqCap = interstitialFreqCap;
    }

    public long getOpaFreqCap() {
        return opaFreqCap;
    }

    public void setOpaFreqCap(long opaFreqCap) {
        this.opaFreqCap = opaFreqCap;
    }

    public void setFailureWait(long failureWait) {
        this.failureWait = failureWait;
    }

    /** Starts the app-open cap again: called when a splash app-open ad shows. */
    public void resetAdCounter() {
        lastFullScreenAdTime = SystemClock.elapsedRealtime();
    }

    /** Starts the interstitial cap again: called when an interstitial shows. */
    public void resetInterstitialCounter() {
        lastInterstitialTime = SystemClock.elapsedRealtime();
    }

    // ---- failed ids

    public void recordFailure(String adId) {
        failures.put(key(adId), SystemClock.elapsedRealtime());
    }

    public void recordSuccess(String adId) {
        failures.remove(key(adId));
    }

    /** True while the id's last load failed less than the failure wait ago. */
    public boolean isAdFailed(String adId) {
        Long failedAt = failures.get(key(adId));
        return failedAt != null && SystemClock.elapsedRealtime() - failedAt < failureWait;
    }
}
