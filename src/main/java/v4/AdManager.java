package v4;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import adunits.AppOpenAdController;
import adunits.InterstitialAdController;
import ads.BannerAdController;
import app.ads.AdLogger;
import app.config.AdsConfigPrefs;
import app.util.PrefsStore;

/**
 * The app's one entry to its ads: the bottom banner, the rectangle banner shown in dialogs and
 * pages, the interstitial and the app-open ad. Ad ids come from remote config ("ads_id_list", a
 * comma list; the last list fetched is kept in prefs by RemoteConfigManager2). Nothing loads while
 * AdSettings says ads are off (premium).
 */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    /** Kotlin-style accessors: AdManager.Companion.getInstance()/getSingleton(), AdManager.holder. */
    public static final Companion Companion = new Companion();
    public static final Companion holder = Companion;

    /** The bottom banner; adController and bannerAd are the same controller. */
    public BannerAdController adController;
    public BannerAdController bannerAd;

    private Application application;
    private final List<String> adIds = new ArrayList<>();
    private final List<String> customAdIds = new ArrayList<>();
    private BannerAdController rectangleBanner;
    private AppOpenAdController appOpenAd;
    private InterstitialAdController interstitial;
    private boolean sdkStarted;
    private boolean reloadRequired;
    private int activityHash;
    private boolean deviceFlag;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        public AdManager getInstance() {
            return INSTANCE;
        }

        public AdManager getSingleton() {
            return INSTANCE;
        }
    }

    /** Java form of Kotlin's init(application, listener = null): bit 1 of mask leaves the listener out. */
    public static AdManager init$default(AdManager manager, Application application, Object listener, int mask, Object marker) {
        return manager.init(application, (mask & 2) != 0 ? null : listener);
    }

    private static List<String> parseIds(String list) {
        List<String> ids = new ArrayList<>();
        if (list != null) {
            for (String id : list.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    // ---- set-up

    /**
     * Readies the ad code for this application without starting the SDK (that waits for consent,
     * see initSdk): ad ids from the last remote config kept in prefs, unless set already, and the
     * debug switches of AdsConfigPrefs. The listener is not used.
     */
    public AdManager init(Application application, Object listener) {
        if (application == null) {
            return this;
        }
        this.application = application;
        if (adIds.isEmpty()) {
            setAdsIdList(PrefsStore.getString(application, "ads_id_list", ""));
        }
        if (customAdIds.isEmpty()) {
            setCustomAdsIdList(PrefsStore.getString(application, "custom_ads_id_list", ""));
        }
        AdSettings settings = AdSettings.getInstance();
        settings.setCacheAdEnabled(AdsConfigPrefs.INSTANCE.isCacheAdEnabled(application));
        settings.setFullScreenModeEnabled(AdsConfigPrefs.INSTANCE.isFullScreenModeEnabled(application));
        return this;
    }

    /** Starts the Mobile Ads SDK (once consent allows ads); onInitialized runs when it is ready. */
    public AdManager initSdk(Application application, Runnable onInitialized) {
        init(application, null);
        if (sdkStarted) {
            if (onInitialized != null) {
                onInitialized.run();
            }
            return this;
        }
        sdkStarted = true;
        AdLogger.log("MobileAds.initialize");
        MobileAds.initialize(application, status -> {
            if (onInitialized != null) {
                onInitialized.run();
            }
        });
        return this;
    }

    /** Whether initSdk started the SDK (consent allowed ads). */
    public boolean isSdkStarted() {
        return sdkStarted;
    }

    /** Remote config values the ad code runs by (all in ms). */
    public static void applyRemoteConfig(long splashDelay, long progressDelay, long opaFreqCap,
                                         long interstitialFreqCap, long failureWait) {
        AdSettings settings = AdSettings.getInstance();
        settings.setDelays(splashDelay, progressDelay);
        settings.setOpaFreqCap(opaFreqCap);
        settings.setInterstitialFreqCap(interstitialFreqCap);
        settings.setFailureWait(failureWait);
    }

    public AdManager setAdsIdList(String list) {
        List<String> ids = parseIds(list);
        if (!ids.isEmpty()) {
            adIds.clear();
            adIds.addAll(ids);
            if (adController != null) {
                adController.setAdIds(adIds);
            }
            if (appOpenAd != null) {
                appOpenAd.setAdIds(adIds);
            }
            if (interstitial != null) {
                interstitial.setAdIds(adIds);
            }
            if (rectangleBanner != null) {
                rectangleBanner.setAdIds(rectangleIds());
            }
        }
        return this;
    }

    public AdManager setAdIds(String list) {
        return setAdsIdList(list);
    }

    /** Ids for the rectangle banner ("custom_ads_id_list"); when empty, the main list serves. */
    public AdManager setCustomAdsIdList(String list) {
        customAdIds.clear();
        customAdIds.addAll(parseIds(list));
        if (rectangleBanner != null) {
            rectangleBanner.setAdIds(rectangleIds());
        }
        return this;
    }

    public AdManager setCustomAdIds(String list) {
        return setCustomAdsIdList(list);
    }

    private List<String> rectangleIds() {
        return customAdIds.isEmpty() ? adIds : customAdIds;
    }

    private Context context(Context fallback) {
        if (application != null) {
            return application;
        }
        return fallback == null ? null : fallback.getApplicationContext();
    }

    public void registerActivity(int activityHash) {
        this.activityHash = activityHash;
    }

    /** Device flag of the registered activity (Redmi devices); other activities' flags are ignored. */
    public void setDeviceFlag(int activityHash, boolean flag) {
        if (activityHash == this.activityHash) {
            deviceFlag = flag;
        }
    }

    public void setDebugMode(boolean debug) {
        AdSettings.getInstance().setTestMode(debug);
    }

    // ---- bottom banner

    private void setBottomBanner(BannerAdController controller) {
        adController = controller;
        bannerAd = controller;
    }

    /** Loads the bottom banner into the container (null keeps the container it has). */
    public void loadBanner(ViewGroup container) {
        if (!AdSettings.getInstance().isAdsEnabled()) {
            return;
        }
        if (reloadRequired && adController != null) {
            destroyBanner();
        }
        reloadRequired = false;
        if (adController == null) {
            Context context = context(container == null ? null : container.getContext());
            if (context == null) {
                return;
            }
            setBottomBanner(new BannerAdController(context, adIds));
        }
        adController.loadAdaptiveBanner(container);
    }

    public void loadBanner(Activity activity, ViewGroup container) {
        if (application == null && activity != null) {
            init(activity.getApplication(), null);
        }
        loadBanner(container);
    }

    public void destroyBanner() {
        if (adController != null) {
            adController.destroy();
        }
        setBottomBanner(null);
    }

    /** The next loadBanner builds the bottom banner anew (after a language change). */
    public void setReloadRequired(boolean reloadRequired) {
        this.reloadRequired = reloadRequired;
    }

    // ---- rectangle banner (dialogs, exit dialog, address pages)

    public BannerAdController getBannerController(Activity activity) {
        if (rectangleBanner == null) {
            Context context = context(activity);
            if (context == null) {
                return null;
            }
            rectangleBanner = new BannerAdController(context, rectangleIds());
        }
        return rectangleBanner;
    }

    private void showRectangle(Context context, ViewGroup container) {
        if (!AdSettings.getInstance().isAdsEnabled() || container == null) {
            return;
        }
        BannerAdController controller = getBannerController(null);
        if (controller == null) {
            Context base = context(context != null ? context : container.getContext());
            rectangleBanner = new BannerAdController(base, rectangleIds());
            controller = rectangleBanner;
        }
        controller.loadMediumOrLarge(container, false);
    }

    public void loadBannerInto(Activity activity, ViewGroup container) {
        showRectangle(activity, container);
    }

    public void showBannerAd(Activity activity, ViewGroup container) {
        showRectangle(activity, container);
    }

    public void showInlineAd(ViewGroup container) {
        showRectangle(null, container);
    }

    public void showActivityInlineAd(Activity activity, ViewGroup container) {
        showRectangle(activity, container);
    }

    public void showNativeAd(ViewGroup container) {
        showRectangle(null, container);
    }

    public void showNativeAd(Context context, ViewGroup container) {
        showRectangle(context, container);
    }

    public void loadNativeAd(Activity activity, ViewGroup container) {
        showRectangle(activity, container);
    }

    // ---- interstitial (the listener is not used)

    private InterstitialAdController getInterstitial(Context context) {
        if (interstitial == null) {
            Context base = context(context);
            if (base == null) {
                return null;
            }
            interstitial = new InterstitialAdController(base, adIds);
        }
        return interstitial;
    }

    /** Loads an interstitial and keeps it for a later loadInterstitial. */
    public void preloadInterstitial(Object listener) {
        InterstitialAdController controller = getInterstitial(null);
        if (controller != null) {
            controller.load(null);
        }
    }

    /** Shows the interstitial kept, or loads one and shows it; nothing within the interstitial cap. */
    public void loadInterstitial(Activity activity, Object listener) {
        InterstitialAdController controller = getInterstitial(activity);
        if (controller != null && AdSettings.getInstance().canShowInterstitial()) {
            controller.load(activity);
        }
    }

    // ---- app-open ad

    /** The app-open ad controller, made on first use. */
    public AppOpenAdController getOrCreateAppOpenAdManager(Context context, Object listener) {
        if (appOpenAd == null) {
            Context base = context(context);
            if (base == null) {
                return null;
            }
            appOpenAd = new AppOpenAdController(base, adIds);
        }
        return appOpenAd;
    }

    public AppOpenAdController getAppOpenAdManager() {
        return appOpenAd;
    }

    public AppOpenAdController getAppOpenAd(Activity activity) {
        AppOpenAdController controller = getOrCreateAppOpenAdManager(activity, null);
        if (controller != null && activity instanceof AppCompatActivity) {
            controller.setActivity((AppCompatActivity) activity);
        }
        return controller;
    }

    // ---- teardown

    /** Drops every ad (premium bought, consent changed, main screen closed). */
    public void release() {
        destroyBanner();
        if (rectangleBanner != null) {
            rectangleBanner.destroy();
            rectangleBanner = null;
        }
        if (appOpenAd != null) {
            appOpenAd.release();
        }
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
    }

    public void reset() {
        release();
        reloadRequired = false;
    }

    public void clearCache() {
        release();
    }

    public void onPremiumActivated() {
        release();
    }
}
