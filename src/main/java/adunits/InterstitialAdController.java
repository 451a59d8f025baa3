package adunits;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import ads.BaseAdManager;
import app.ads.AdLogger;
import app.events.DataChangedEvent;
import app.events.EventType;
import v4.AdSettings;

/**
 * The interstitial, loaded through the ad-id rotation the banner uses (a no fill tries the next id
 * after (index + 1) * 2 s; once every id failed, the index starts again). A load given an activity
 * shows the ad there once loaded, if the interstitial cap allows; a load without one keeps the ad
 * for a later load. INTERSTITIAL_LOADING is posted true when a request goes out and false when
 * loading ends: failed, kept, or the shown ad closed.
 */
public class InterstitialAdController extends BaseAdManager {
    private InterstitialAd interstitialAd;
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    public InterstitialAdController(Context context, List<String> adIds) {
        super(context, adIds);
    }

    /** In test mode the AdMob test interstitial unit replaces the rotation's id, as for the banner. */
    @Override
    public String getCurrentAdId() {
        return AdSettings.getInstance().isTestMode() ? "ca-app-pub-3940256099942544/1033173712" : super.getCurrentAdId();
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd != null;
    }

    /** Loads an interstitial, or takes the one kept; with an activity, shows it there. */
    public void load(Activity activity) {
        activityRef = new WeakReference<>(activity);
        loadCurrentId();
    }

    private void loadCurrentId() {
        // As the banner does, the id about to load is taken first, so canLoadAd checks it.
        getCurrentAdId();
        if (!canLoadAd()) {
            return;
        }
        setShowing(true);
        resetLoadTime();
        String adId = getCurrentAdId();
        postLoading(true);
        AdLogger.logDebug(getLogTag() + " Start load Interstitial id " + adId);
        InterstitialAd.load(getContext(), adId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                AdLogger.logInfo(getLogTag() + " Interstitial loaded - id: " + adId);
                AdSettings.getInstance().recordSuccess(adId);
                interstitialAd = ad;
                markLoaded();
                showAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                AdLogger.logWarning(getLogTag() + " Interstitial\nErrorCode: " + error.getCode() + "\nid: " + adId);
                AdSettings.getInstance().recordFailure(adId);
                if (hasNextAdId()) {
                    nextAdId();
                    getHandler().postDelayed(() -> {
                        releaseAd();
                        loadCurrentId();
                    }, (getAdIndex() + 1) * 2000L);
                } else {
                    resetIndex();
                    onLoadFailed(error.getCode());
                }
            }
        });
    }

    /** Loading ended without an ad (failed, or the id just failed). */
    @Override
    public void notifyAdFailedToLoad(int reason) {
        super.notifyAdFailedToLoad(reason);
        postLoading(false);
    }

    /** Shows the loaded ad in the load's activity if the interstitial cap allows; else keeps it. */
    @Override
    public void showAd() {
        Activity activity = activityRef.get();
        if (interstitialAd == null || activity == null || activity.isFinishing()
                || !AdSettings.getInstance().canShowInterstitial()) {
            postLoading(false);
            return;
        }
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                setShowing(true);
                AdSettings.getInstance().resetInterstitialCounter();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                releaseAd();
                postLoading(false);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                releaseAd();
                postLoading(false);
            }
        });
        ad.show(activity);
    }

    @Override
    public void releaseAd() {
        setShowing(false);
        interstitialAd = null;
    }

    private static void postLoading(boolean loading) {
        DataChangedEvent event = new DataChangedEvent(EventType.INTERSTITIAL_LOADING);
        event.setValue(loading);
        EventBus.getDefault().post(event);
    }
}
